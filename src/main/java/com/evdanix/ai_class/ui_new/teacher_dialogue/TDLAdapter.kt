/*
 * Binds a list of teacher-dialogue course beans into RecyclerView rows showing the teacher avatar,
 * course name, date and time, booking count, an optional courseware entry and a state icon. Each
 * bind reads the bean at the given position. Based on the bean's states value, it points the
 * content area's click at the listener, at live playback or at replay playback. Red-envelope and
 * courseware clicks go to the listener with codes 86 and 82. The list is read directly, so the
 * caller must notify the adapter after changing it.
 */
package com.evdanix.ai_class.ui_new.teacher_dialogue

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.ai_class.R
import com.evdanix.ai_class.hepler.AiClassHelper
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemClickListener
import com.evdanix.library.duia_utils.ImageLoadUtils
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.TeacherDialogueBean
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.helper.DraweeImageLoader
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.UrlUtils
import com.facebook.drawee.view.SimpleDraweeView

import java.io.File
import java.util.ArrayList

/**
 * 名师对话列表adapter
 */

class TDLAdapter(private val mContext: Context, var skuId: Int, var mDataArrayList: ArrayList<TeacherDialogueBean>, private val listener: OnItemClickListener<TeacherDialogueBean>) : RecyclerView.Adapter<TDLAdapter.ViewHolder>() {

    /**
     * Inflates the row against the parent for its layout params without attaching it, since
     * RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TDLAdapter.ViewHolder {
        return TDLAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ai_item_teacher_dialogue_list, parent, false), viewType)
    }

    override fun onBindViewHolder(holder: TDLAdapter.ViewHolder, position: Int) {
        // Position is expected to be below getItemCount, which is the list size.
        val bean = mDataArrayList.get(position)

        // Rows are recycled, so both branches set visibility; without the else a reused row could
        // keep the previous bean's red-envelope icon.
        if (bean.redpackNotice == 1) {
            holder.iv_td_red_envelope.visibility = View.VISIBLE
            ViewClickHelper.setClickListener(holder.iv_td_red_envelope) {
                listener.OnItemClick(0, bean, 86)
            }
        } else {
            holder.iv_td_red_envelope.visibility = View.GONE
        }

        /**名师头像
         *
         * */
        ImageLoadUtils.loadImage(mContext, holder.dv_td_teacher, Uri.parse(UrlUtils.buildUrl(bean.smallImg)), holder.dv_td_teacher.layoutParams.width, holder.dv_td_teacher.layoutParams.height,
                mContext.resources.getDrawable(R.drawable.ai_v489_def_teacher_dialogue_face),
                mContext.resources.getDrawable(R.drawable.ai_v489_def_teacher_dialogue_face), false, 0, 0, 0)

        /**课程名 */
        holder.tv_td_course_name.text = bean.name
        /**上课时间*/
        val s = if (DateUtils2.isCurrentYear(bean.classDate)) "MM.dd" else "yyyy.MM.dd"
        // With classDate in the current year the pattern is "MM.dd", giving something like "03.15
        // 19:00-20:00"; for other years the year is prefixed. Start and end times are shown as
        // stored.
        holder.tv_td_time.text = "${DateUtils2.format(bean.classDate, s)} ${bean.classStartTime}-${bean.classEndTime}"
        /**预约数 */
        holder.tv_td_sub_num.text = "${bean.subscribCount}预约"

        /**课件下载 */
        if (StringUtils2.isNotEmpty(bean.pptUrl) && bean.pptUrl.endsWith(".pdf")) {
            // Reached only when pptUrl is non-empty and ends in ".pdf", a case-sensitive check.
            holder.v_td_course_ware.visibility = View.VISIBLE
            // statePdf 1 shows the downloading image; any other value shows the arrow image.
            if (bean.statePdf == 1) {// 下载中
                DraweeImageLoader.setResourceImage(holder.sdv_td_course_ware, R.drawable.ai_v468_item_kejian_downing)
            } else {
                DraweeImageLoader.setImage(holder.sdv_td_course_ware, R.drawable.ai_v468_item_lesson_arror)
            }
            // Clicking the courseware area hands the bean to the listener with code 82.
            ViewClickHelper.setClickListener(holder.v_td_course_ware) {
                listener.OnItemClick(0, bean, 82)
            }
        } else {
            holder.v_td_course_ware.visibility = View.GONE
        }

        /**课程状态*/
        if (bean.states == 0) {// 预约
            // In the booking state, the button image depends on subscribeStatus, with 1 meaning
            // already booked.
            holder.iv_td_course_type.setImageResource(R.drawable.ai_v542_ic_td_live)

            /**按钮状态 */
            if (bean.subscribeStatus == 1) {
                DraweeImageLoader.setImage(holder.iv_td_state, R.drawable.ai_v542_ic_td_subed)
            } else {
                DraweeImageLoader.setImage(holder.iv_td_state, R.drawable.ai_v542_ic_td_sub)
            }
            // The content click only reports code 83 to the listener.
            ViewClickHelper.setClickListener(holder.v_td_content) {
                listener.OnItemClick(0, bean, 83)
            }
        } else if (bean.states == 1) {// 直播
            holder.iv_td_course_type.setImageResource(R.drawable.ai_v542_ic_td_live)
            // The live state uses an animated image, loaded through setResourceImage rather than
            // setImage.
            DraweeImageLoader.setResourceImage(holder.iv_td_state, R.drawable.ai_v542_gif_living)

            /**item点击 */
            ViewClickHelper.setClickListener(holder.v_td_content) {

                // Live playback needs the room id for its type: type 1 needs ccRoomId and type 2
                // needs genseeId. A missing id or any other type shows the failure toast instead.
                if ((bean.type == 1 && StringUtils2.isNotEmpty(bean.ccRoomId)) || (bean.type == 2 && StringUtils2.isNotEmpty(bean.genseeId))) {
                    // Records the statistic with tag "3" before starting live playback.
                    AiClassHelper.MockExamTongJi("${bean.id}", "3")// 直播统计
                    AiClassFrameHelper.playMockLiving(bean.classStartTime, bean.classEndTime, bean.classId, bean.id, bean.type, bean.ccRoomId, bean.playPass, bean.genseeId, bean.name, bean.authorityUserId, bean.teacherName, bean.liveRoomSignature, 1, true, bean.redpackNotice, skuId)
                } else {
                    ToastHelper.show("打开直播失败！")
                }
            }

        } else if (bean.states == 2) {// 回放
            holder.iv_td_course_type.setImageResource(R.drawable.ai_v542_ic_td_record)
            DraweeImageLoader.setImage(holder.iv_td_state, R.drawable.ai_v542_ic_td_replay)
            ViewClickHelper.setClickListener(holder.v_td_content) {
                // Builds the local replay path. Type 1 passes filePath unchanged. For type 2 with
                // a non-empty filePath, record.xml is appended unless already present, so "/a/b"
                // becomes "/a/b/record.xml". All other cases pass an empty string.
                val path = if (bean.type == 1) {
                    bean.filePath
                } else if (bean.type == 2 && StringUtils2.isNotEmpty(bean.filePath)) {
                    if (bean.filePath.contains("record.xml")) {
                        bean.filePath
                    } else {
                        "${bean.filePath}${File.separator}record.xml"
                    }
                } else {
                    ""
                }

                // Records the statistic with tag "4" before starting the replay.
                AiClassHelper.MockExamTongJi("${bean.id}", "4")//回放统计
                // The downloaded flag is true only for downState 12 or 400, and it is passed along
                // with the derived path.
                AiClassFrameHelper.playMockRecord(bean.classStartTime, bean.classEndTime, bean.classId, bean.id, bean.type, bean.ccRoomId, bean.videoId, bean.ccLiveId, bean.playPass, bean.genseeId, bean.name, bean.authorityUserId, bean.teacherName, bean.liveRoomSignature, true, skuId, bean.downState == 12 || bean.downState == 400, path)
            }
        }
    }

    override fun getItemCount(): Int {
        // One row per bean in the list.
        return mDataArrayList.size
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so they follow a row's place in the list rather than the bean it
        // shows.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Every row returns the same view type, so all rows share one layout and one holder pool.
        return 8
    }

    /**
     * Looks up each child view once per inflated row, so binding does no view searches.
     */
    class ViewHolder(var view: View, var viewType: Int) : RecyclerView.ViewHolder(view) {
        /**main 数据*/
        var dv_td_teacher: SimpleDraweeView = view.findViewById(R.id.dv_td_teacher)// 老师头像
        var iv_td_course_type: ImageView = view.findViewById(R.id.iv_td_course_type)// 课程类型
        var tv_td_time: TextView = view.findViewById(R.id.tv_td_time)// 课程时间
        var tv_td_course_name: TextView = view.findViewById(R.id.tv_td_course_name)// 课程名
        var tv_td_sub_num: TextView = view.findViewById(R.id.tv_td_sub_num)// 预约人数
        var v_td_course_ware: View = view.findViewById(R.id.v_td_course_ware)// 课件
        var sdv_td_course_ware: SimpleDraweeView = view.findViewById(R.id.sdv_td_course_ware)// 课件动态图
        var iv_td_state: SimpleDraweeView = view.findViewById(R.id.iv_td_state)// 预约状态按钮
        var v_td_content: View = view.findViewById(R.id.v_td_content)// 内容
        var iv_td_red_envelope: View = view.findViewById(R.id.iv_td_red_envelope)// 红包
    }
}
