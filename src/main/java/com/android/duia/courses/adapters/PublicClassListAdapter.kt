/*
 * Binds a flat list of PublicClassBean rows to a RecyclerView: rows flagged isGroup become date
 * headers, the rest become class cards, and one footer position always follows the data.
 * getItemViewType picks the type by position, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder re-derives the type and casts the holder to match. Card taps and action-button
 * taps go to the OnPublicClassItemClickedListener held in listener, which each ClassHolder
 * receives when created. A card's layout and button depend on the bean's states and state fields.
 */
package com.android.duia.courses.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import com.android.duia.courses.R
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.uitls.CalendarExtension.Companion.dateStr
import com.android.duia.courses.uitls.CalendarExtension.Companion.weekCN
import com.android.duia.courses.uitls.CourseUtils
import com.android.duia.courses.uitls.PicUrlUtils
import com.android.duia.courses.widget.LivingStateView
import com.evdanix.library.duia_utils.StringUtils
import com.evdanix.tool_core.utils.StringUtils2
import com.facebook.drawee.view.SimpleDraweeView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class PublicClassListAdapter(
    var context: Context,
    var data: ArrayList<PublicClassBean>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only when a ClassHolder is created, so setting it after holders exist leaves those
     * holders with the old value.
     */
    var listener: OnPublicClassItemClickedListener? = null

    companion object {
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_ITEM = 2
        const val VIEW_TYPE_NO_MORE = 3
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Position data.size is the footer slot added by getItemCount; checking it first keeps
            // data[position] in range.
            data.size == position -> VIEW_TYPE_NO_MORE
            data[position].isGroup -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.ssx_course_item_public_class_date, parent, false)
                return HeaderHolder(view)
            }
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.ssx_course_item_public_class, parent, false)
                return ClassHolder(view, listener)
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.ssx_course_item_no_more, parent, false)
                return NoMoreHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra slot for the no-more footer; both branches give data.size + 1, e.g. 5 beans
        // give 6 positions and an empty list gives 1, the footer alone.
        return if (data.size != 0) data.size + 1 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // The footer needs no binding, so only headers and cards are rendered.
        when (getItemViewType(i)) {
            VIEW_TYPE_HEADER -> {
                (holder as HeaderHolder).render(i, data[i])
            }
            VIEW_TYPE_ITEM -> {
                (holder as ClassHolder).render(i, data[i], data.size)
            }
        }
    }

    class NoMoreHolder(view: View) : RecyclerView.ViewHolder(view)

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var date = view.findViewById<TextView>(R.id.ssx_course_tv_item_public_class_date_header)

        fun render(position: Int, data: PublicClassBean) {
            val calendar = Calendar.getInstance()
            // startDate is handed to Date(), which reads it as milliseconds since the epoch.
            calendar.time = Date(data.startDate)
            // Calendar.MONTH is zero-based, hence the + 1; values below 10 get a leading zero, so
            // March 5 gives month "03" and day "05".
            val month =
                if (calendar[Calendar.MONTH] + 1 >= 10) calendar[Calendar.MONTH] + 1 else "0" + (calendar[Calendar.MONTH] + 1)
            val day =
                if (calendar[Calendar.DATE] >= 10) calendar[Calendar.DATE] else "0" + calendar[Calendar.DATE]
            // When dateStr() is empty the prefix is dropped, giving "03月05日 " followed by
            // weekCN(); otherwise dateStr() and a space go in front.
            if (StringUtils.isEmpty(calendar.dateStr()))
                date.text = "${month}月${day}日 ${calendar.weekCN()}"
            else date.text =
                "${calendar.dateStr()} ${month}月${day}日 ${calendar.weekCN()}"
        }
    }

    class ClassHolder(
        view: View,
        private var listener: OnPublicClassItemClickedListener? = null
    ) :
        RecyclerView.ViewHolder(view) {

        private var title = view.findViewById<TextView>(R.id.ssx_course_tv_item_public_class_title)
        private var period = view.findViewById<TextView>(R.id.ssx_course_tv_item_public_class_period)
        private var subscribeNum =
            view.findViewById<TextView>(R.id.ssx_course_tv_item_public_class_subscribe_num)
        private var teacherName =
            view.findViewById<TextView>(R.id.ssx_course_tv_item_public_class_teacher_name)
        private var action = view.findViewById<TextView>(R.id.ssx_course_iv_item_public_class_action)
        private var teacherAvatar =
            view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_public_class_teacher_avatar)
        private var item = view.findViewById<View>(R.id.ssx_course_v_item_public_class_bg)
        private val ivRedPacket = view.findViewById<ImageView>(R.id.ssx_course_iv_red_packet)
        private val livingStateView = view.findViewById<LivingStateView>(R.id.ssx_course_v_living_state)


        fun render(
            position: Int,
            data: PublicClassBean,
            total: Int
        ) {
            title.text = data.title
            period.text = "${data.startTime}-${data.endTime}"
            subscribeNum.text = "${data.subscribeNum}人预约"
            // Falls back to a fixed teacher name when the bean has none.
            teacherName.text = if (data.teacherName != null) data.teacherName else "示例学堂老师"
            // states selects one of three layouts; any other value changes none of the views in
            // this block, so they keep what an earlier bind set on this recycled holder, while the
            // avatar and listeners below are still set.
            when (data.states) {
                0 -> {
                    // With states 0 the title sits 22 dp from the top and the living-state view is
                    // hidden; the red-packet icon follows redpackNotice.
                    title.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        topMargin = StringUtils2.dip2px(22f)
                    }
                    livingStateView.isVisible = false
                    ivRedPacket.visibility = getRedPacketVisibility(data.redpackNotice)
                    // state 1 shows the greyed booked label; each branch also writes appointment
                    // back into the bean, so binding changes the data.
                    if (data.state == 1) {
                        action.setBackgroundResource(R.drawable.ssx_course_shape_frame_grey)
                        action.setTextColor(itemView.context.resources.getColor(R.color.surface_grey_300))
                        action.text = "已预约"
                        data.appointment = true
                    } else {
                        action.setBackgroundResource(R.drawable.ssx_course_shape_frame_green)
                        action.setTextColor(itemView.context.resources.getColor(R.color.primary_green_600))
                        action.text = "预约"
                        data.appointment = false
                    }
                }
                1 -> {
                    // states 1 moves the title down to 50 dp for the visible LivingStateView,
                    // which takes over the red-packet cue from ivRedPacket.
                    title.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        topMargin = StringUtils2.dip2px(50f)
                    }
                    livingStateView.isVisible = true
                    livingStateView.showRedPacket = data.redpackNotice == 1
                    ivRedPacket.isVisible = false
                    action.setBackgroundResource(R.drawable.ssx_course_shape_green_bg)
                    action.setTextColor(itemView.context.resources.getColor(R.color.ssx_course_white))
                    action.text = "上课"
                }
                // states 2 uses the 22 dp margin and a green outline button labelled for replay.
                2 -> {
                    title.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        topMargin = StringUtils2.dip2px(22f)
                    }
                    ivRedPacket.isVisible = false
                    livingStateView.isVisible = false
                    action.setBackgroundResource(R.drawable.ssx_course_shape_frame_green)
                    action.setTextColor(itemView.context.resources.getColor(R.color.primary_green_600))
                    action.text = "回放"
                }
            }
            teacherAvatar.setImageURI(PicUrlUtils.getPicUrl(data.teacherOriImg))
            action.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Every non-zero states value goes to jump2Living; for states 0 a booked class
                    // only shows a toast and an unbooked one calls subscribeClass.
                    if (data.states != 0) {
                        listener?.jump2Living(data)
                    } else {
                        if (data.state == 1) {
                            Toast.makeText(
                                action.context,
                                "您已预约该课程！",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // position is the one captured at bind time, not looked up when the
                            // click happens.
                            listener?.subscribeClass(data, position)
                        }
                    }
                }
            })
            // The card background goes through CourseUtils.preventRepeatedClick rather than a
            // plain setOnClickListener.
            CourseUtils.preventRepeatedClick(item, object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener?.classItemClicked(data)
                }
            })
        }

        /**
         * Only redpackNotice 1 shows the icon; every other value, 0 included, hides it.
         */
        private fun getRedPacketVisibility(redpackNotice: Int): Int {
            return when (redpackNotice) {
                1 -> View.VISIBLE
                else -> View.GONE
            }
        }

    }

    /**
     * Called for booking (subscribeClass), for the action button on any non-zero states
     * (jump2Living) and for card taps (classItemClicked).
     */
    interface OnPublicClassItemClickedListener {
        fun subscribeClass(publicClass: PublicClassBean, position: Int)
        fun jump2Living(publicClass: PublicClassBean)
        fun classItemClicked(publicClass: PublicClassBean)
    }
}
