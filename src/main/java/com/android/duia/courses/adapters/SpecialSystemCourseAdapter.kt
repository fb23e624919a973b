/*
 * Shows a list of GoodsBean courses in a RecyclerView, with one footer row after the last course.
 * The adapter chooses a row type by position and inflates a SpecialSystemHolder for each course.
 * The holder's render fills the row from the bean: icon, prices, start status, action button and
 * up to three teachers. The action button's label and colour depend on purchase state and cost,
 * and its clicks go to the OnSpecialSystemItemClickedListener set on the adapter. A free claim
 * writes a pending state into the bean's payResult; the next render reads it to keep the button
 * disabled, or clears it once the result is anything else.
 */
package com.android.duia.courses.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.duia.courses.R
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.model.PayResult
import com.android.duia.courses.model.Result
import com.android.duia.courses.uitls.PicUrlUtils
import com.evdanix.frame.AccountManager
import com.facebook.drawee.view.SimpleDraweeView

import java.util.Calendar
import java.util.Date

/**
 * The adapter reads data directly on every call, so counts and rows follow the list as it stands
 * whenever RecyclerView asks.
 */
class SpecialSystemCourseAdapter(var context: Context, var data: ArrayList<GoodsBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each holder gets this listener once, in onCreateViewHolder, so it must be set before rows
     * are created; a later assignment does not reach holders that already exist.
     */
    var listener : OnSpecialSystemItemClickedListener? = null

    /**
     * Row types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        const val VIEW_TYPE_NORMAL = 1
        const val VIEW_TYPE_FOOTER = 2
    }

    /**
     * Both branches give data.size + 1. The extra slot is the footer, so an empty list still shows
     * one footer row and nothing else.
     */
    override fun getItemCount(): Int {
        return if (data.size != 0) {
            data.size + 1
        } else {
            1
        }
    }

    /**
     * The footer is the position equal to data.size, one past the last course. For 3 courses,
     * positions 0–2 are normal and 3 is the footer.
     */
    override fun getItemViewType(position: Int) =
            when (position) {
                data.size -> {
                    VIEW_TYPE_FOOTER
                }
                else -> {
                    VIEW_TYPE_NORMAL
                }
            }

    /**
     * Footer rows use NoMoreHolder from PublicClassListAdapter, and course rows receive the
     * listener as it is at this moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            VIEW_TYPE_FOOTER -> {
                PublicClassListAdapter.NoMoreHolder(LayoutInflater.from(this.context).inflate(R.layout.ssx_course_item_no_more, parent, false))
            }
            else -> {
                SpecialSystemHolder(LayoutInflater.from(this.context).inflate(R.layout.ssx_course_item_special_system_course,parent,false),listener)
            }
        }
    }

    /**
     * Footer rows are left as inflated and only course rows are bound. The cast relies on
     * onCreateViewHolder having built a SpecialSystemHolder for the normal type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            VIEW_TYPE_NORMAL -> {
                (holder as SpecialSystemHolder).render(position,data[position])
            }
        }
    }

    /**
     * Looks up every row view once, when the holder is created. render then runs on each bind and
     * must set every view it touches, because the holder is reused for other courses.
     */
    class SpecialSystemHolder(view: View,private var listener : OnSpecialSystemItemClickedListener? = null) : RecyclerView.ViewHolder(view) {
        private val titleTag = itemView.findViewById<ImageView>(R.id.ssx_course_iv_item_tag)
        private val title = itemView.findViewById<TextView>(R.id.ssx_course_tv_item_title)
        private val status = itemView.findViewById<TextView>(R.id.ssx_course_tv_item_status)
        private val paidNum = itemView.findViewById<TextView>(R.id.ssx_course_tv_item_subscribe_num)
        private val price = itemView.findViewById<TextView>(R.id.ssx_course_v_item_price)
        private val realPrice = itemView.findViewById<TextView>(R.id.ssx_course_v_item_price_real)
        private val teacher1 = itemView.findViewById<TextView>(R.id.ssx_course_tv_item_teacher_name)
        private val teacher2 = itemView.findViewById<TextView>(R.id.ssx_course_tv_item_teacher_name1)
        private val teacher3 = itemView.findViewById<TextView>(R.id.ssx_course_tv_item_teacher_name2)
        private val teacherAvatar1 = itemView.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_teacher_avatar)
        private val teacherAvatar2 = itemView.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_teacher_avatar1)
        private val teacherAvatar3 = itemView.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_teacher_avatar2)
        private val action = itemView.findViewById<TextView>(R.id.ssx_course_tv_item_action)

        @SuppressLint("SetTextI18n")
        fun render(position: Int, data: GoodsBean) {
            // courseType 0 picks one icon, and any other value picks the other.
            titleTag.setImageResource(if (data.courseType == 0) R.drawable.ssx_course_ic_system_class else R.drawable.ssx_course_ic_special_course)
            title.text = data.name
            paidNum.text = "${data.respStuNum}人购买"
            // A whole-number price drops its decimal part: 199.0f shows as ¥199, while 199.5f
            // keeps its fraction as ¥199.5.
            val priceText: String = if (data.costPrice - data.costPrice.toInt() == 0f) {
                "¥${data.costPrice.toInt()}"
            } else {
                "¥${data.costPrice}"
            }
            // costPrice goes into the realPrice view, and realPrice, struck through, goes into the
            // price view.
            realPrice.text = priceText
            val realPriceText: String = if (data.realPrice - data.realPrice.toInt() == 0f) {
                "¥${data.realPrice.toInt()}"
            } else {
                "¥${data.realPrice}"
            }
            val beautyPriceStr = SpannableStringBuilder(realPriceText)
            val span = StrikethroughSpan()
            // The price view is hidden when the two values are equal, so only one amount shows;
            // its text is still set below.
            if (data.costPrice == data.realPrice) {
                price.visibility = View.GONE
            } else {
                price.visibility = View.VISIBLE
            }
            // The strikethrough covers the whole string, from index 0 to its length.
            beautyPriceStr.setSpan(span, 0, realPriceText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            price.text = beautyPriceStr
            // Before classStart (epoch millis) the row shows the session number and the start
            // date. From that moment on it shows the in-progress text.
            if (System.currentTimeMillis() < data.classStart) {
                val calendar = Calendar.getInstance()
                calendar.time = Date(data.classStart)
                // Values under 10 become text with a leading zero: enrollNum 3 becomes "03", while
                // 12 stays the number 12.
                val enrollNum: Any = if ((data.enrollNum) >= 10) data.enrollNum else "0" + data.enrollNum
                // Calendar.MONTH is zero-based, so a March start reads 2, becomes 3, then "03".
                // Calendar.getInstance uses the device's default time zone, so the day shown
                // follows that zone.
                val defaultMonth = calendar.get(Calendar.MONTH) + 1
                val month: Any = if (defaultMonth >= 10) defaultMonth else "0" + defaultMonth
                val defaultDay = calendar.get(Calendar.DAY_OF_MONTH)
                val day: Any = if (defaultDay >= 10) defaultDay else "0" + defaultDay
                status.text = "第${enrollNum}期即将开课，${month}月${day}日"
            } else {
                status.text = "课程进行中"
            }
            // The background is reset on every bind before being tinted, mutated so that the tint
            // stays on this row. The cast needs this resource to inflate as a GradientDrawable, or
            // it throws ClassCastException.
            action.setBackgroundResource(R.drawable.ssx_course_shape_green_bg)
            val actionBackground = action.background.mutate() as GradientDrawable
            when {
                // The order of the branches matters here. An active purchase wins over price, so a
                // bought, unexpired course shows the study label even when costPrice > 0.
                data.purchased && !data.expired -> {
                    action.isEnabled = true
                    action.text = "学习"
                    actionBackground.setColor(itemView.context.resources.getColor(R.color.primary_green_500))
                }
                // A costPrice of zero or below falls through to the free-claim branch.
                data.costPrice > 0 -> {
                    action.text = "购买"
                    actionBackground.setColor(itemView.context.resources.getColor(R.color.primary_green_500))
                }
                else -> {
                    // Free course: keep the button disabled while a claim is still in progress
                    action.isEnabled = data.payResult?.result?.let {
                        when (it) {
                            Result.ONGOING -> false
                            else -> {
                                // Any result other than ONGOING is consumed here. payResult is set
                                // to null, so later binds treat the course as unclaimed and the
                                // button is enabled.
                                data.payResult = null
                                true
                            }
                        }
                    } ?: run {
                        // A null payResult, or one whose result is null, is also cleared, and the
                        // button is enabled.
                        data.payResult = null
                        true
                    }
                    action.text = "免费领取"
                    actionBackground.setColor(itemView.context.resources.getColor(R.color.secondary_orange))
                }
            }
            // Only a non-null list updates the teacher views. Entries beyond the third are
            // ignored, and a null nickName shows a fixed placeholder name.
            data.teacherList?.let {
                when(it.size) {
                    0 -> {
                        teacher1.visibility = View.GONE
                        teacher2.visibility = View.GONE
                        teacher3.visibility = View.GONE
                        teacherAvatar1.visibility = View.GONE
                        teacherAvatar2.visibility = View.GONE
                        teacherAvatar3.visibility = View.GONE
                    }
                    1 -> {
                        teacher1.text = it[0].nickName ?: "示例课堂老师"
                        teacher1.visibility = View.VISIBLE
                        teacher2.visibility = View.GONE
                        teacher3.visibility = View.GONE
                        teacherAvatar1.visibility = View.VISIBLE
                        teacherAvatar2.visibility = View.GONE
                        teacherAvatar3.visibility = View.GONE
                        teacherAvatar1.setImageURI(PicUrlUtils.photosize_50(it[0].smallImg))
                    }
                    2 -> {
                        teacher1.text = it[0].nickName ?: "示例课堂老师"
                        teacher2.text = it[1].nickName ?: "示例课堂老师"
                        teacher1.visibility = View.VISIBLE
                        teacher2.visibility = View.VISIBLE
                        teacher3.visibility = View.GONE
                        teacherAvatar1.visibility = View.VISIBLE
                        teacherAvatar2.visibility = View.VISIBLE
                        teacherAvatar3.visibility = View.GONE
                        teacherAvatar1.setImageURI(PicUrlUtils.photosize_50(it[0].smallImg))
                        teacherAvatar2.setImageURI(PicUrlUtils.photosize_50(it[1].smallImg))
                    }
                    else -> {
                        teacher1.text = it[0].nickName ?: "示例课堂老师"
                        teacher2.text = it[1].nickName ?: "示例课堂老师"
                        teacher3.text = it[2].nickName ?: "示例课堂老师"
                        teacher1.visibility = View.VISIBLE
                        teacher2.visibility = View.VISIBLE
                        teacher3.visibility = View.VISIBLE
                        teacherAvatar1.visibility = View.VISIBLE
                        teacherAvatar2.visibility = View.VISIBLE
                        teacherAvatar3.visibility = View.VISIBLE
                        teacherAvatar1.setImageURI(PicUrlUtils.photosize_50(it[0].smallImg))
                        teacherAvatar2.setImageURI(PicUrlUtils.photosize_50(it[1].smallImg))
                        teacherAvatar3.setImageURI(PicUrlUtils.photosize_50(it[2].smallImg))
                    }
                }
            }
            // The handler captures position and data from this bind, so callbacks receive those
            // values even if the list shifts before the row is bound again.
            action.setOnClickListener {
                if (data.purchased && !data.expired) {
                    listener?.go2ClassStudy(position, data)
                } else {
                    // A direct claim needs charge 0, activityType 7, activityStatus 2 and a
                    // startDate in the past. These differ from the costPrice test that chose the
                    // label, so a row labelled free may still open the detail page.
                    if (data.charge == 0 && data.activityType == 7 && data.startDate < System.currentTimeMillis() && data.activityStatus == 2) {
                        // When the user is logged in the button is disabled at once; when logged
                        // out it stays enabled. payResult is set before getDirectly runs, so a
                        // render during the claim sees the pending state.
                        action.isEnabled = !AccountManager.isLoggedIn()
                        data.payResult = PayResult.ONGOING
                        listener?.getDirectly(position,data)
                    } else {
                        listener?.goDetailPage(position,data)
                    }
                }
            }
            // Tapping anywhere else on the row always opens the detail page, whatever the purchase
            // state.
            itemView.setOnClickListener {
                listener?.goDetailPage(position,data)
            }
        }
    }

    /**
     * Each callback receives the position and bean captured by the bind that installed the click
     * handler.
     */
    interface OnSpecialSystemItemClickedListener {
        fun go2ClassStudy(position: Int, typeGoodsBean: GoodsBean)
        fun goDetailPage(position: Int, typeGoodsBean: GoodsBean)
        fun getDirectly(position: Int, typeGoodsBean: GoodsBean)
    }
}
