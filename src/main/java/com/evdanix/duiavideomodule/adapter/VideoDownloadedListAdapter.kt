/*
 * Adapts a list of downloaded chapters and their lectures to a pinned-header expandable list, with
 * an edit mode in which chapter and lecture rows show check images. Group rows, the pinned header
 * and lecture rows all flip isCheck flags on the same DownChapters and Lecture objects and keep
 * checkCount in step. After each toggle they report the new total through
 * OnItemActionListener.onItemCheck. Outside edit mode, tapping a lecture row reports its position,
 * id and download path through onItemClick. Data, edit-mode and check changes call
 * notifyDataSetChanged and usually also listView.notifyDataChanged, so the rows and the pinned
 * header are redrawn together.
 */
package com.evdanix.duiavideomodule.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.duiavideomiddle.base.appContext
import com.evdanix.duiavideomiddle.bean.DownChapters
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.view.HeaderExpandableAdapter
import com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView
import com.evdanix.duiavideomodule.R
import com.evdanix.tool_core.base.BaseUiListeners
import com.evdanix.tool_core.helper.ViewClickHelper

/**
 * The list view is kept so the adapter can notify it after changes and ask whether a group is
 * expanded when binding the pinned header.
 */
class VideoDownloadedListAdapter(var listView: HeaderPinnedExpandableListView)
    : HeaderExpandableAdapter() {

    /**
     * Read only while binding, so assigning it directly without isEdit(Boolean) leaves rows
     * already on screen unchanged until they are next bound.
     */
    var isEdit = false
    /**
     * Changed by whole-chapter toggles (plus or minus the lectures whose check changes) and by
     * single-lecture toggles (plus or minus 1). It is reset only by recreating the adapter.
     */
    var checkCount = 0
    /**
     * Stays null until setOnItemCheckListener is called, and every callback is made with a safe
     * call, so events before that are dropped.
     */
    private var itemClickListener: OnItemActionListener? = null

    var mGroupList = mutableListOf<DownChapters>()
    /**
     * Copies the references into the adapter's own list instead of replacing it, so the check
     * flags set later change the caller's DownChapters and Lecture objects.
     */
    fun setUpdateData(mGroupList: List<DownChapters>) {
        this.mGroupList.clear()
        this.mGroupList.addAll(mGroupList)
        notifyDataSetChanged()
    }

    /**
     * Notifies both the adapter and the list view, the same pair used after chapter toggles, so
     * rows and header switch check visibility together.
     */
    fun isEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
        listView.notifyDataChanged()
    }


    override fun getGroupCount() = mGroupList.size

    /**
     * Indexes the list directly, so a group position outside 0 until getGroupCount() throws.
     */
    override fun getChildrenCount(groupPosition: Int) = mGroupList[groupPosition].lectures.size

    override fun getGroup(groupPosition: Int) = mGroupList?.get(groupPosition) ?: 0

    override fun getChild(groupPosition: Int, childPosition: Int): Any = mGroupList?.let { it[groupPosition].lectures[childPosition] } ?: 0

    /**
     * Ids are positions: a group's id is its index, and a child's id is its index within its
     * chapter, so the second lecture of every chapter has id 1.
     */
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun hasStableIds() = true

    /**
     * Binds a chapter row, reusing the holder stored in the view's tag, and sets a new click
     * listener on the state image each time the row is bound.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: GroupViewHolder
        // Lookups are done once per inflated view and cached in the tag; a recycled convertView is
        // assumed to carry a GroupViewHolder.
        if (convertView == null) {
            holder = GroupViewHolder()
            view = LayoutInflater.from(appContext)
                    .inflate(R.layout.video_mdd_itemg, parent, false)
            holder.iv_downpop_group_icon = view.findViewById(R.id.iv_mdd_group_icon) as ImageView?
            holder.tv_downpop_group_title = view.findViewById(R.id.tv_mdd_group_title) as TextView?
            holder.iv_downpop_group_state = view.findViewById(R.id.iv_mdd_group_state) as ImageView?
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as GroupViewHolder
        }

        if (isExpanded) {
            holder.iv_downpop_group_icon?.setImageResource(R.drawable.video_down_zhankai)
        } else {
            holder.iv_downpop_group_icon?.setImageResource(R.drawable.video_down_shouhui)
        }
        // The click listener set below captures this chapter and holder, so after recycling, the
        // listener of a reused view acts on the chapter bound most recently.
        val chapter = mGroupList[groupPosition];
        holder.tv_downpop_group_title?.setText(mGroupList[groupPosition].chapterName.toString())
        // Outside edit mode the state image is GONE, so it takes no space in the row.
        if (isEdit) {
            holder.iv_downpop_group_state?.visibility = View.VISIBLE
        } else {
            holder.iv_downpop_group_state?.visibility = View.GONE
        }



        if (chapter.isCheck){
            holder.iv_downpop_group_state?.setImageResource(R.drawable.video_mc_edit_check)
        }else{
            holder.iv_downpop_group_state?.setImageResource(R.drawable.video_mc_edit_nomarl)
        }
        ViewClickHelper.setOnClickListener(holder.iv_downpop_group_state,  BaseUiListeners.ClickListener {

                    // Checking a chapter checks every lecture and adds the lectures not yet checked.
                    // For example, a chapter with 3 lectures, 1 already checked, raises checkCount by 2.
                    chapter.isCheck = !chapter.isCheck
                    if (chapter.isCheck){
                        checkCount += chapter.lectures.count { !it.isCheck }
                        for (lecture in chapter.lectures){
                            lecture.isCheck = true
                        }
                        holder.iv_downpop_group_state?.setImageResource(R.drawable.video_mc_edit_check)
                    }else{
                        checkCount -= chapter.lectures.count { it.isCheck }
                        for (lecture in chapter.lectures){
                            lecture.isCheck = false
                        }
                        holder.iv_downpop_group_state?.setImageResource(R.drawable.video_mc_edit_nomarl)
                    }
                    // The listener receives the updated total before either view is refreshed.
                    itemClickListener?.onItemCheck(checkCount,isEdit)
                    // Both refreshes are needed so the lecture rows show their new check images
                    // and the pinned header shows the chapter's new state.
                    notifyDataSetChanged()
                    listView.notifyDataChanged()



        }
        )





        // Every chapter-row bind also notifies the list view, not only binds after a change.
        listView.notifyDataChanged()
        return view
    }

    /**
     * Binds a lecture row: check image or study state depending on edit mode, name, length, study
     * label, and two click listeners rebound on every bind.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ChildViewHolder
        if (convertView == null) {
            holder = ChildViewHolder()
            view = LayoutInflater.from(appContext)
                    .inflate(R.layout.video_mdd_itemc, parent, false)
            holder.checkButton = view.findViewById(R.id.iv_mdd_c_state) as ImageView?
            holder.lectureName = view.findViewById(R.id.tv_mdd_c_lecturename) as TextView?
            holder.tv_downpop_c_time = view.findViewById(R.id.tv_mdd_c_time) as TextView?
            holder.tv_mdd_c_studystate = view.findViewById(R.id.tv_mdd_c_studystate) as TextView?
            holder.video_mdd_cl_item = view.findViewById(R.id.video_mdd_cl_item) as ConstraintLayout?
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ChildViewHolder
        }


        // The check image becomes INVISIBLE rather than GONE outside edit mode, so it keeps its
        // space while the study state shows.
        if (isEdit) {
            holder.checkButton?.visibility = View.VISIBLE
            holder.tv_mdd_c_studystate?.visibility = View.GONE
        } else {
            holder.checkButton?.visibility = View.INVISIBLE
            holder.tv_mdd_c_studystate?.visibility = View.VISIBLE
        }

        // A lecture shows as checked if either it or its chapter is flagged; for example, a
        // chapter with isCheck true and a lecture with isCheck false still draws the checked
        // image.
        if (mGroupList[groupPosition].isCheck || mGroupList[groupPosition].lectures[childPosition].isCheck){
            holder.checkButton?.setImageResource(R.drawable.video_mc_edit_check)
        }else{
            holder.checkButton?.setImageResource(R.drawable.video_mc_edit_nomarl)
        }


        holder.lectureName?.setText(mGroupList[groupPosition].lectures[childPosition].lectureName)
        holder.tv_downpop_c_time?.setText(mGroupList[groupPosition].lectures[childPosition].videoLength)
        // Only a progress of exactly 100 gets the learned label and finish icon; 99 or any other
        // value gets the waiting label.
        if (mGroupList[groupPosition].lectures[childPosition].progress == 100) {
            holder.tv_mdd_c_studystate?.setText("已学")
            holder.tv_mdd_c_studystate?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_pp_studytate_finish, 0, 0, 0);
        } else {
            holder.tv_mdd_c_studystate?.setText("待学")
            holder.tv_mdd_c_studystate?.setCompoundDrawablesWithIntrinsicBounds(appContext.resources.getDrawable(R.drawable.video_pp_studystate_wait), null, null, null);
        }


        // Toggles the lecture and reports the total; unlike the row click below, this listener
        // does not check isEdit itself.
        ViewClickHelper.setOnClickListener(holder.checkButton, BaseUiListeners.ClickListener {
            clickChildItem(mGroupList, groupPosition, childPosition, holder.checkButton)
            itemClickListener?.onItemCheck(checkCount,isEdit);
        }
        )
        // In edit mode a tap anywhere on the row toggles like the check image; otherwise it passes
        // the lecture's id and downPath to onItemClick.
        ViewClickHelper.setOnClickListener(holder.video_mdd_cl_item, BaseUiListeners.ClickListener {

            if (isEdit){
                clickChildItem(mGroupList, groupPosition, childPosition, holder.checkButton)
                itemClickListener?.onItemCheck(checkCount,isEdit);
            }else{
                itemClickListener?.onItemClick(groupPosition, childPosition,mGroupList[groupPosition].lectures[childPosition].id,mGroupList[groupPosition].lectures[childPosition].downPath);
            }


        }
        )

        return view
    }

    /**
     * Flips one lecture, moves checkCount by exactly 1 and sets the image at once, then updates
     * the chapter flag. For example, a chapter with 2 lectures, 1 checked: checking the other
     * raises checkCount by 1 and marks the chapter checked.
     */
    private fun clickChildItem(groupList: List<DownChapters>, groupPosition: Int, childPosition: Int, checkButton: ImageView?) {
        groupList[groupPosition].lectures[childPosition].isCheck = !groupList[groupPosition].lectures[childPosition].isCheck
        if (groupList[groupPosition].lectures[childPosition].isCheck){
            checkCount++
            checkButton?.setImageResource(R.drawable.video_mc_edit_check)
        }else{
            // Unchecking any lecture clears its chapter's flag, so the chapter cannot stay checked
            // with a lecture unchecked.
            checkCount--
            groupList[groupPosition].isCheck = false
            checkButton?.setImageResource(R.drawable.video_mc_edit_nomarl)
        }

        // the whole chapter counts as checked once none of its lectures is left unchecked
        val firstOrNull = groupList[groupPosition].lectures.firstOrNull { !it.isCheck }
        if (firstOrNull == null){
            groupList[groupPosition].isCheck = true
            // The list view is notified only in this branch; the unchecking path relies on
            // notifyDataSetChanged below alone.
            listView.notifyDataChanged()
        }

        notifyDataSetChanged()
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true
    /**
     * Inflated from the same layout as group rows so setGroupViewData can find the same view ids
     * in it.
     */
    override fun getHeaderView(parent: ViewGroup?): View {
        return LayoutInflater.from(appContext).inflate(R.layout.video_mdd_itemg, parent, false)
    }

    /**
     * Negative positions skip binding, leaving the header showing whatever it showed before.
     */
    override fun onUpdateHeaderView(firstVisibleGroupPosition: Int, headerView: View?) {
        if (firstVisibleGroupPosition>-1){
            setGroupViewData(headerView, listView.isGroupExpanded(firstVisibleGroupPosition), firstVisibleGroupPosition)
        }

    }

    /**
     * Repeats the group-row binding on the header view, looking views up on every call instead of
     * using a holder, and replaces its click listeners each time.
     */
    private fun setGroupViewData(headerView: View?, listViewIsExpand: Boolean, firstVisibleGroupPosition: Int) {
        val iv_group_icon = headerView?.findViewById<ImageView>(R.id.iv_mdd_group_icon)
        val tv_group_title = headerView?.findViewById<TextView>(R.id.tv_mdd_group_title)
        val iv_group_state = headerView?.findViewById<ImageView>(R.id.iv_mdd_group_state)
        val cl_group_item = headerView?.findViewById<LinearLayout>(R.id.ll_mdd_group_item)
        if (listViewIsExpand) {
            iv_group_icon?.setImageResource(R.drawable.video_down_zhankai)
        } else {
            iv_group_icon?.setImageResource(R.drawable.video_down_shouhui)
        }
        // The click listener below captures this chapter object but reads lectures again through
        // mGroupList at the same position.
        val chapter = mGroupList[firstVisibleGroupPosition];
        tv_group_title?.setText(mGroupList[firstVisibleGroupPosition].chapterName.toString())
        if (isEdit) {
            iv_group_state?.visibility = View.VISIBLE
        } else {
            iv_group_state?.visibility = View.GONE
        }



        if (chapter.isCheck){
            iv_group_state?.setImageResource(R.drawable.video_mc_edit_check)
        }else{
            iv_group_state?.setImageResource(R.drawable.video_mc_edit_nomarl)
        }
        ViewClickHelper.setOnClickListener(iv_group_state,  BaseUiListeners.ClickListener {

            chapter.isCheck = !chapter.isCheck
            if (chapter.isCheck){
                // This matches the group row toggle: only lectures whose check changes are added or
                // removed.
                checkCount += mGroupList[firstVisibleGroupPosition].lectures.count { !it.isCheck }
                for (lecture in mGroupList[firstVisibleGroupPosition].lectures){
                    lecture.isCheck = true
                }
                iv_group_state?.setImageResource(R.drawable.video_mc_edit_check)
            }else{
                checkCount -= mGroupList[firstVisibleGroupPosition].lectures.count { it.isCheck }
                for (lecture in mGroupList[firstVisibleGroupPosition].lectures){
                    lecture.isCheck = false
                }
                iv_group_state?.setImageResource(R.drawable.video_mc_edit_nomarl)
            }
            // Same order as the group-row toggle: report the total first, then refresh rows and
            // header.
            itemClickListener?.onItemCheck(checkCount,isEdit)
            notifyDataSetChanged()
            listView.notifyDataChanged()



        }
        )
        // the header row itself does nothing when clicked
        ViewClickHelper.setOnClickListener(cl_group_item,  BaseUiListeners.ClickListener{

        })





    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnItemCheckListener(listener: OnItemActionListener) {
        itemClickListener = listener
    }

    /**
     * Fields are nullable because each lookup is cast with as ImageView? or as TextView?, and the
     * binding code uses safe calls throughout.
     */
    class ChildViewHolder {
        var lectureName: TextView? = null
        var video_mdd_cl_item: ConstraintLayout? = null
        var checkButton: ImageView? = null
        var tv_downpop_c_time: TextView? = null
        var tv_mdd_c_studystate: TextView? = null
    }

    class GroupViewHolder {
        var iv_downpop_group_icon: ImageView? = null
        var tv_downpop_group_title: TextView? = null
        var iv_downpop_group_state: ImageView? = null
    }


    /**
     * onItemClick fires only from a lecture row tapped outside edit mode; onItemCheck fires after
     * every chapter or lecture toggle with the running checkCount.
     */
    interface OnItemActionListener {
        fun onItemClick(groupPosition: Int, childPosition: Int,lectureId:Long,cachePath:String)
        fun onItemCheck(count: Int,isEdit:Boolean)
    }


}
