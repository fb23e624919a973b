/*
 * Adapts a list of chapters, each holding its lectures, into a two-level list with a pinned
 * header. It shows the current chapter and lecture in the style colour and shows each lecture's
 * download state as an icon or a progress ring. Taps queue downloads through VideoDownUtils, one
 * lecture or a whole chapter at a time, and a tap on the ring deletes a lecture's download. Click
 * handlers write isAllDown and downState straight into the shared Chapters and lecture objects and
 * then rely on rebinding to redraw. OnChildClickListener is called only for lectures whose
 * downState is 400, so it must be set before such a row is tapped.
 */
package com.evdanix.duiavideomodule.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.base.appContext
import com.evdanix.duiavideomiddle.bean.Chapters
import com.evdanix.duiavideomiddle.bean.Course
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.listener.LottieChangeColorListener
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomiddle.view.CircleProgressBar
import com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView
import com.evdanix.duiavideomiddle.view.HeaderExpandableAdapter
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ViewClickHelper

/**
 * Every constructor value sits in a public var, so the owner can swap the data or the current ids
 * and then call notifyDataSetChanged.
 */
class TableDownVideoAdapter(context: Context, lecture: List<Chapters>, currentLectureId: Long, currentChapterId: Long, course: Course,listView:HeaderPinnedExpandableListView) : HeaderExpandableAdapter() {
    private var context: Context  = context
    /**
     * Each Chapters entry is one group, and its lectures list supplies that group's children;
     * click handlers change flags on these same objects.
     */
    var lecture: List<Chapters> = lecture
    var currentLectureId: Long = currentLectureId
    /**
     * A group whose id equals this value gets the style colour; tapping a lecture whose downState
     * is 400 overwrites it with that lecture's chapter id.
     */
    var currentChapterId: Long = currentChapterId
    var course: Course = course
    var listView: HeaderPinnedExpandableListView = listView
    /**
     * The handlers dereference this with !!, so it must be set before a lecture with downState 400
     * is tapped.
     */
    private var listener: OnChildClickListener? = null

    override fun getGroupCount(): Int {
        return lecture.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return lecture[groupPosition].lectures.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return lecture[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return lecture[groupPosition].lectures[childPosition]
    }

    /**
     * Ids are the positions themselves, so child ids start again at 0 in every group.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getHeaderView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(
            R.layout.video_item_tabledown_group,
            parent,
            false
        )
    }

    /**
     * Only a non-negative position is handled. The pinned header copies the group row's rule: the
     * download icon is hidden once the chapter's isAllDown is true, and the divider line is always
     * hidden.
     */
    override fun onUpdateHeaderView(firstVisibleGroupPosition: Int, headerView: View) {
        if(firstVisibleGroupPosition>-1){
            val downIcon = headerView.findViewById<ImageView>(R.id.table_content_down)
            if(lecture[firstVisibleGroupPosition].isAllDown){
                downIcon.visibility = View.GONE
            }else{
                downIcon.visibility = View.VISIBLE
            }
            val downLine = headerView.findViewById<ImageView>(R.id.table_content_lined)
            downLine.visibility = View.GONE
        }
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    internal class GroupViewHolder {
        var parent_text: TextView? = null
        var parent_image: ImageView? = null
        var parent_downicon: ImageView? =null
    }

    /**
     * Rows are inflated once and then reused through the tag holder. Each bind resets the title,
     * arrow, colour and icon, because a recycled view still carries the previous group's state.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var holder: GroupViewHolder? = null

        if (convertView == null) {
            convertView = LayoutInflater.from(appContext).inflate(R.layout.video_item_tabledown_group, parent, false)
            holder = GroupViewHolder()
            holder!!.parent_text = convertView.findViewById(R.id.table_content_title)
            holder!!.parent_image = convertView.findViewById(R.id.table_content_arrow)
            holder!!.parent_downicon = convertView.findViewById(R.id.table_content_down)

            convertView.tag = holder
        } else {
            holder = convertView.tag as GroupViewHolder
        }
         holder!!.parent_text?.text = lecture[groupPosition].chapterName.toString()
        if (isExpanded) {
            holder!!.parent_image?.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.video_down_zhankai))
        } else {
            holder.parent_image?.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.video_down_shouhui))
        }
        if (lecture[groupPosition].id == currentChapterId) {
            holder.parent_text!!.setTextColor(context.resources.getColor(R.color.style_color))
        } else {
            holder.parent_text!!.setTextColor(context.resources.getColor(R.color.video_pp_chaptername_txt))
        }
        // The icon image is set on every bind because the visibility rule below only hides or
        // shows it.
        holder.parent_downicon!!.setImageResource(R.drawable.video_table_down_load)
        if(lecture[groupPosition].isAllDown){
            holder.parent_downicon?.visibility = View.GONE
        }else{
            holder.parent_downicon?.visibility = View.VISIBLE
        }
        // The listener is replaced on each bind, so it captures this bind's groupPosition. A tap
        // sets isAllDown and queues only those lectures whose downState parses to 0, so lectures
        // in any other state are not queued again.
        ViewClickHelper.setOnClickListener(holder.parent_downicon) {
            lecture[groupPosition].isAllDown = true
            DuiaDownManager.addDownToast="本章课程已加入下载队列"
            for(lec in lecture[groupPosition].lectures){
                val state = lec.downState.toInt()
                if(state==0){
                    VideoDownUtils.addVideoDown(lecture[groupPosition].courseId, course.title, course.image, 3, lec.chapterId, lecture[groupPosition].chapterName, lecture[groupPosition].chapterOrder, lec.id, lec.lectureName, lec.lectureOrder, 1, 1, 2, null)
                }
            }
            // INVISIBLE keeps the icon's space for now; the next bind turns it GONE because
            // isAllDown is now true.
            holder!!.parent_downicon!!.visibility = View.INVISIBLE
        }
        return convertView!!
    }

    internal class ChildViewHolder {
        var chidren_text: TextView? = null
        var chidren_image: LottieAnimationView? = null
        var item: ConstraintLayout? = null
        var downIcon :ImageView? =null
        var downProgress:CircleProgressBar? =null
    }

    /**
     * Child rows reuse a tag holder in the same way as group rows. Highlight, animation, download
     * state and all three click handlers are rebound on every call.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {


        var convertView = convertView
        val holder: ChildViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(appContext).inflate(R.layout.video_item_tabledown_child, parent, false)
            holder = ChildViewHolder()
            holder!!.chidren_text = convertView.findViewById(R.id.table_content_content_text)
            holder!!.chidren_image = convertView.findViewById(R.id.video_iv_tabpop_playing)
            holder!!.item = convertView.findViewById(R.id.table_content_cl)
            holder!!.downIcon = convertView.findViewById(R.id.table_title_down)
            holder!!.downProgress = convertView.findViewById(R.id.video_table_down_c_ipb)
            //更新主题颜色
            if (holder.chidren_image != null) {
                // The colour listener is added only when the view is inflated, so a recycled view
                // never gets a second one.
                LottieChangeColorListener(holder.chidren_image!!).addListener()
            }
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as ChildViewHolder
        }

        // The lecture whose id equals currentLectureId gets the style colour and the visible
        // playing animation; every other lecture is drawn white with the animation gone.
        if (currentLectureId == lecture[groupPosition].lectures[childPosition]!!.id) {
            holder.chidren_text!!.setTextColor(AppContextHelper.get().resources.getColor(R.color.style_color))
            holder.chidren_image?.visibility = View.VISIBLE
        } else {
            holder.chidren_text?.setTextColor(AppContextHelper.get().resources.getColor(R.color.white))
            holder.chidren_image?.visibility = View.GONE
        }
        // The animation is loaded and started on each bind, including rows where it is hidden.
        holder.chidren_image?.setAnimation("video_project_play.json")
        holder.chidren_image?.playAnimation()
        holder.chidren_text?.text = lecture[groupPosition].lectures[childPosition]!!.lectureName
        // downState holds a number as text, and toInt throws NumberFormatException on anything
        // else. States 100, 200 and 300 all draw the progress ring, 400 and 500 each set their own
        // icon, and any other value, including 0, shows the plain download icon.
        val state = lecture[groupPosition].lectures[childPosition]!!.downState.toInt()
        when (state) {
            100, 200, 300 ->{
                holder.downProgress?.visibility = View.VISIBLE
                holder.downIcon!!.visibility = View.INVISIBLE
                holder.downProgress?.setDefaultColor(AppContextHelper.get().resources.getColor(R.color.video_dp_table_progressd))
                holder.downProgress?.setProgressColor(AppContextHelper.get().resources.getColor(R.color.style_color))
                val currentSize = lecture[groupPosition].lectures[childPosition]!!.downposition
                Log.e("Video"," currentSize\${currentSize}   end:\${mGroupList[groupPosition].lectures[childPosition]!!.downvideolength} ")
                if(currentSize>0){
                    // Multiplying before dividing keeps the percentage: a downposition of 250 with
                    // a downvideolength of 1000 gives 250*100/1000 = 25. A downposition of zero or
                    // below skips the division and shows 0.
                    val proessSize = (currentSize*100/lecture[groupPosition].lectures[childPosition]!!.downvideolength).toInt()
                    holder.downProgress?.setProgress(proessSize)
                }else{
                    holder.downProgress?.setProgress(0)
                }
            }
            400->{
                holder.downProgress?.visibility = View.GONE
                holder.downIcon?.visibility = View.VISIBLE
                holder.downIcon?.setImageResource(R.drawable.video_down_finish)
            }
            500->{
                holder.downProgress?.visibility = View.GONE
                holder.downIcon!!.visibility = View.VISIBLE
                holder.downIcon!!.setImageResource(R.drawable.video_table_down_fail)
            }
            else->{
                holder.downProgress?.visibility = View.GONE
                holder.downIcon?.visibility = View.VISIBLE
                holder.downIcon?.setImageResource(R.drawable.video_table_down_load)
            }
        }
        // The whole row reacts only to state 400. It records this group's id as the current
        // chapter and passes the positions on. The state is read at click time, so changes made
        // since the bind count.
        ViewClickHelper.setOnClickListener(holder.item) {
            val state = lecture[groupPosition].lectures[childPosition]!!.downState.toInt()
            if(state==400){
                currentChapterId = lecture[groupPosition].id
                listener!!.onChildClick(groupPosition, childPosition)
            }
        }
        // A tap on the icon acts like a row tap for state 400. For state 0 it queues this single
        // lecture, and it does nothing for any other state.
        ViewClickHelper.setOnClickListener(holder.downIcon){
            val state = lecture[groupPosition].lectures[childPosition]!!.downState.toInt()
            if(state==400){
                currentChapterId = lecture[groupPosition].id
                listener!!.onChildClick(groupPosition, childPosition)
            }else{
                val state2 = lecture[groupPosition].lectures[childPosition]!!.downState.toInt()
                if(state2==0){
                    DuiaDownManager.addDownToast="已加入下载队列"
                    VideoDownUtils.addVideoDown(lecture[groupPosition].courseId, course.title, course.image, 3, lecture[groupPosition].id, lecture[groupPosition].chapterName, lecture[groupPosition].chapterOrder, lecture[groupPosition].lectures[childPosition]!!.id, lecture[groupPosition].lectures[childPosition]!!.lectureName, lecture[groupPosition].lectures[childPosition]!!.lectureOrder, 1, 1, 2, null)
                }
            }
        }
        // A tap on the ring deletes the lecture's download, sets downState back to "0" and clears
        // the chapter's isAllDown so the group and header icons show again. notifyDataSetChanged
        // then rebinds every row, and the rebind picks the same icon set here.
        ViewClickHelper.setOnClickListener(holder.downProgress){
            VideoDownUtils.deleteNormalVideoByLectureId(lecture[groupPosition].lectures[childPosition]!!.courseId.toLong(),lecture[groupPosition].lectures[childPosition]!!.id)
            lecture[groupPosition].lectures[childPosition]!!.downState ="0"
            lecture[groupPosition].isAllDown = false
            holder.downIcon!!.setImageResource(R.drawable.video_table_down_load)
            notifyDataSetChanged()
        }
        return convertView!!

    }


    /**
     * Passing null clears the callback, after which a tap on a lecture with downState 400 fails at
     * the !! dereference.
     */
    fun setOnChildClickListener(listener: OnChildClickListener?) {
        this.listener = listener
    }


    /**
     * Receives the positions of a tapped lecture whose downState is 400; the receiver reads the
     * lecture from the adapter's lecture list.
     */
    interface OnChildClickListener {
        fun onChildClick(groupPosition: Int, childPosition: Int)
    }
}
