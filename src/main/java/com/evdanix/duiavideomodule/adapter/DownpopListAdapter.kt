/*
 * Binds a two-level list of chapters and their lectures into a pinned-header expandable list in
 * one of two modes, chosen by isDownload. Download mode shows per-lecture download icons or a
 * circular progress ring. Catalog mode shows play state, study state and learner counts. Rows
 * reuse views through holders stored as view tags, while the pinned header is a separately
 * inflated group layout filled by setGroupViewData from onUpdateHeaderView. Group, button and ring
 * clicks queue or delete downloads through VideoDownUtils and write downState and isAllDown back
 * into the shared mGroupList, while lecture clicks update currentChapterId and currentLectureId,
 * notify childItemListener and rebind every row.
 */
package com.evdanix.duiavideomodule.adapter

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.duiavideomiddle.base.appContext
import com.evdanix.duiavideomiddle.bean.Chapters
import com.evdanix.duiavideomiddle.bean.Course
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.listener.LottieChangeColorListener
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomiddle.view.CircleProgressBar
import com.evdanix.duiavideomiddle.view.HeaderExpandableAdapter
import com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView
import com.evdanix.duiavideomodule.R
import com.evdanix.tool_core.base.BaseUiListeners
import com.evdanix.tool_core.helper.ViewClickHelper

/**
 * @description 视频播放弹窗的目录
 */
class DownpopListAdapter(
    private var mGroupList: List<Chapters>,
    private var course: Course?,
    private var isDownload: Boolean,
    private var currentLectureId: Long,
    private val listView: HeaderPinnedExpandableListView
) :
    HeaderExpandableAdapter() {
    /**
     * Receives lecture selections; while null, clicks still update local state and rebind but
     * report nothing.
     */
    private var childItemListener: ChildItemListener? = null
    /**
     * Chapter whose title gets style_color in catalog mode. It is set by setCurrentChapterId, by
     * binding the child row of currentLectureId, and by a lecture click; at 0 no chapter matches
     * unless one has id 0.
     */
    private var currentChapterId = 0L
    /**
     * Position of the last bound group whose chapter matched currentChapterId; lecture clicks
     * clear isPlayChapter on that chapter, so with no match yet the first chapter is the one
     * cleared.
     */
    private var lastGroupPosition: Int = 0
    /**
     * Overwritten by every getGroupView call, so it holds the state of whichever group was bound
     * last.
     */
    private var listViewIsExpand:Boolean=false//listview是否展开
    /**
     * Click handlers read mGroupList when they fire, so after this call they index the new list by
     * the positions they were bound with.
     */
    fun setUpdateData(mGroupList: List<Chapters>) {
        this.mGroupList = mGroupList
        listView.notifyDataChanged()
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int {
        return mGroupList.size
    }

    /**
     * A chapter with an empty lectures list shows as a group with no rows.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return mGroupList[groupPosition].lectures.size
    }

    override fun getGroup(groupPosition: Int): Chapters {
        return mGroupList[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Lecture {
        return mGroupList[groupPosition].lectures[childPosition]
    }

    /**
     * Ids are the positions themselves, so with hasStableIds true an id stays tied to a chapter
     * only while the chapter order is unchanged.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Child ids repeat across groups (every first lecture gets 0); only the pair with the group id
     * tells rows apart.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Caches a group row's three views so a recycled convertView skips findViewById.
     */
    class GroupViewHolder {
        var iv_downpop_group_icon: ImageView? = null
        var tv_downpop_group_title: TextView? = null
        var iv_downpop_group_state: ImageView? = null
    }

    /**
     * Fills a scrolling group row: expand icon, download-all icon with its click handler in
     * download mode, and a title colored by currentChapterId in catalog mode. The pinned header
     * uses setGroupViewData instead.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        listViewIsExpand=isExpanded
        var convertView = convertView
        val holder: GroupViewHolder
        // A new row inflates video_downpop_itemg once and keeps its holder as the tag; a recycled
        // row reads the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(appContext)
                .inflate(R.layout.video_downpop_itemg, parent, false)
            holder = GroupViewHolder()
            holder.iv_downpop_group_icon = convertView.findViewById<View>(R.id.iv_downpop_group_icon) as ImageView?
            holder.tv_downpop_group_title = convertView.findViewById<View>(R.id.tv_downpop_group_title) as TextView?
            holder.iv_downpop_group_state = convertView.findViewById<View>(R.id.iv_downpop_group_state) as ImageView?
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as GroupViewHolder
        }
        // Expanded groups show video_down_zhankai, collapsed ones video_down_shouhui.
        if (isExpanded) {
            holder.iv_downpop_group_icon?.setImageResource(R.drawable.video_down_zhankai)
        } else {
            holder.iv_downpop_group_icon?.setImageResource(R.drawable.video_down_shouhui)
        }
        // Image and visibility are set on every bind because a recycled row may carry another
        // group's state.
        holder.iv_downpop_group_state?.setImageResource(R.drawable.video_down_xiazai)
        // Once isAllDown is true the icon is INVISIBLE, keeping its space; catalog mode uses GONE
        // so the icon takes no space.
        if (isDownload) {
            if (mGroupList[groupPosition].isAllDown) {
                holder.iv_downpop_group_state?.setVisibility(View.INVISIBLE)
            } else {
                holder.iv_downpop_group_state?.setVisibility(View.VISIBLE)
            }
            // A new listener replaces the old one on each bind, so a recycled row's icon acts on
            // the group it was bound to last.
            ViewClickHelper.setOnClickListener(holder.iv_downpop_group_state, object : BaseUiListeners.ClickListener {
                override fun onClick(v: View) {
                    // isAllDown is set before queuing, so the icon stays hidden on later binds
                    // although no lecture's downState changes here.
                    mGroupList[groupPosition].isAllDown=true
                    for (lecture in mGroupList[groupPosition].lectures) {
                        // Only lectures whose downState parses to 0 are queued; for states 0, 400,
                        // 0 two lectures are queued. toInt throws NumberFormatException on a
                        // non-numeric string.
                        when (lecture.downState.toInt()) {
                            0 -> {
                                Log.e(
                                    "VideoPlayerTimeTask",
                                    "imgUrl:" + course!!.image + "  courseName:" + course!!.title + "  "
                                )
                                // The toast text is stored in DuiaDownManager before each
                                // addVideoDown call.
                                DuiaDownManager.addDownToast = "本章课程已加入下载队列"
                                VideoDownUtils.addVideoDown(
                                    mGroupList[groupPosition].courseId,
                                    course!!.title,
                                    course!!.image,
                                    3,
                                    mGroupList[groupPosition].id,
                                    mGroupList[groupPosition].chapterName,
                                    mGroupList[groupPosition].chapterOrder,
                                    lecture.id,
                                    lecture.lectureName, lecture.lectureOrder, 1, 1, 2, null
                                )
                            }
                        }
                    }
                    holder.iv_downpop_group_state?.setVisibility(View.INVISIBLE)
                }
            })
        } else {
            holder.iv_downpop_group_state?.setVisibility(View.GONE)
        }
        // Title color is only chosen in catalog mode; download mode leaves it as the layout or the
        // last bind set it.
        if (!isDownload) {
            if (mGroupList[groupPosition].id == currentChapterId) {
                // Remembered so a later lecture click can clear isPlayChapter on this chapter.
                lastGroupPosition = groupPosition
                holder.tv_downpop_group_title?.setTextColor(appContext.resources.getColor(R.color.style_color))
            } else {
                holder.tv_downpop_group_title?.setTextColor(appContext.resources.getColor(R.color.video_pp_noplay_txt))
            }
        }
        holder.tv_downpop_group_title?.text = mGroupList[groupPosition].chapterName.toString()
        // Runs on every group bind, not only when setUpdateData supplies new data.
        listView.notifyDataChanged()
        return convertView!!
    }

    /**
     * Fills the pinned header view, which has no holder, so its views are looked up on every call.
     * It applies the same icon, visibility and color rules as getGroupView, and also makes a
     * header tap expand or collapse the group in catalog mode.
     */
    private fun setGroupViewData(mView: View?, isExpanded: Boolean, groupPosition: Int) {
        val iv_downpop_group_icon = mView?.findViewById<View>(R.id.iv_downpop_group_icon) as ImageView?
        val tv_downpop_group_title = mView?.findViewById<View>(R.id.tv_downpop_group_title) as TextView?
        val iv_downpop_group_state = mView?.findViewById<View>(R.id.iv_downpop_group_state) as ImageView?
        val video_cl_downpop_gitem=mView?.findViewById<LinearLayout>(R.id.video_cl_downpop_gitem)
        if (isExpanded) {
            iv_downpop_group_icon?.setImageResource(R.drawable.video_down_zhankai)
        } else {
            iv_downpop_group_icon?.setImageResource(R.drawable.video_down_shouhui)
        }
        iv_downpop_group_state?.setImageResource(R.drawable.video_down_xiazai)


        // Same visibility and queue-all rules as the scrolling group rows.
        if (isDownload) {
            if (mGroupList[groupPosition].isAllDown) {
                iv_downpop_group_state?.setVisibility(View.INVISIBLE)
            } else {
                iv_downpop_group_state?.setVisibility(View.VISIBLE)
            }
            ViewClickHelper.setOnClickListener(iv_downpop_group_state, object : BaseUiListeners.ClickListener {
                override fun onClick(v: View) {
                    // Marks the chapter before queuing, so the header icon stays hidden on its
                    // next update.
                    mGroupList[groupPosition].isAllDown=true
                    for (lecture in mGroupList[groupPosition].lectures) {
                        when (lecture.downState.toInt()) {
                            0 -> {
                                DuiaDownManager.addDownToast = "本章课程已加入下载队列"
                                VideoDownUtils.addVideoDown(
                                    mGroupList[groupPosition].courseId,
                                    course!!.title,
                                    course!!.image,
                                    3,
                                    mGroupList[groupPosition].id,
                                    mGroupList[groupPosition].chapterName,
                                    mGroupList[groupPosition].chapterOrder,
                                    lecture.id,
                                    lecture.lectureName, lecture.lectureOrder, 1, 1, 2, null
                                )
                            }
                        }
                    }
                    iv_downpop_group_state?.setVisibility(View.INVISIBLE)
                }
            })
        } else {
            iv_downpop_group_state?.setVisibility(View.GONE)
        }
        // isExpanded is the value passed to this update, read from listView.isGroupExpanded in
        // onUpdateHeaderView; a tap toggles against that value.
        ViewClickHelper.setOnClickListener(video_cl_downpop_gitem, object : BaseUiListeners.ClickListener {
            override fun onClick(v: View) {
                if (!isDownload) {
                    if (isExpanded) {
                        listView.collapseGroup(groupPosition)
                    } else {
                        listView.expandGroup(groupPosition)
                    }
                }
            }
        })
        // As in getGroupView, the matching chapter's position is recorded for the isPlayChapter
        // reset.
        if (!isDownload) {
            if (mGroupList[groupPosition].id == currentChapterId) {
                lastGroupPosition = groupPosition
                tv_downpop_group_title?.setTextColor(appContext.resources.getColor(R.color.style_color))
            } else {
                tv_downpop_group_title?.setTextColor(appContext.resources.getColor(R.color.video_pp_noplay_txt))
            }
        }
        // The header title adds a trailing space after chapterName, unlike the row title.
        tv_downpop_group_title?.text = mGroupList[groupPosition].chapterName + " "
    }

    /**
     * Caches a lecture row's views, including both separator lines and the circular download
     * progress.
     */
    class ChildViewHolder {
        var item: ConstraintLayout? = null
        var downButton: ImageView? = null
        var lectureName: TextView? = null
        var tv_downpop_c_time: TextView? = null
        var tv_projectpop_c_playstate: TextView? = null
        var tv_projectpop_c_studystate: TextView? = null
        var tv_downpop_c_personnum: TextView? = null
        var tv_downpop_c_downloadstate: TextView? = null
        var video_iv_downpop_playing: LottieAnimationView? = null
        var video_downpop_line: ImageView? = null
        var video_pp_line: ImageView? = null
        var downprogress: CircleProgressBar? = null
    }

    /**
     * Fills a lecture row in one of the two modes, then sets the download button, progress ring
     * and row click listeners on each bind. The listeners capture this bind's positions and
     * holder.
     */
    override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView = convertView
        val holder: ChildViewHolder
        // The Lottie color listener is added only when a row is inflated, so reused rows don't
        // stack listeners.
        if (convertView == null) {
            convertView = LayoutInflater.from(appContext)
                .inflate(R.layout.video_downpop_itemc, parent, false)
            holder = ChildViewHolder()
            holder.item = convertView.findViewById(R.id.video_cl_downpop_item)
            holder.downButton = convertView.findViewById(R.id.iv_downpop_c_state)
            holder.lectureName = convertView.findViewById(R.id.tv_downpop_c_lecturename)
            holder.tv_downpop_c_time = convertView.findViewById(R.id.tv_downpop_c_time)
            holder.tv_projectpop_c_playstate = convertView.findViewById(R.id.tv_projectpop_c_playstate)
            holder.tv_projectpop_c_studystate = convertView.findViewById(R.id.tv_projectpop_c_studystate)
            holder.tv_downpop_c_personnum = convertView.findViewById(R.id.tv_downpop_c_personnum)
            holder.tv_downpop_c_downloadstate = convertView.findViewById(R.id.tv_downpop_c_downloadstate)
            holder.video_iv_downpop_playing = convertView.findViewById(R.id.video_iv_downpop_playing)
            holder.video_downpop_line = convertView.findViewById(R.id.video_downpop_line)
            holder.video_pp_line = convertView.findViewById(R.id.video_pp_line)
            holder.downprogress = convertView.findViewById<CircleProgressBar>(R.id.video_downpop_c_ipb)
            holder.video_iv_downpop_playing?.let { LottieChangeColorListener(it).addListener() }
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as ChildViewHolder
        }
        // Download mode hides the play, study, learner and download-state labels and the
        // animation, and swaps video_pp_line for video_downpop_line.
        if (isDownload) {//下载页面
            holder.tv_projectpop_c_playstate?.visibility = View.GONE
            holder.tv_projectpop_c_studystate?.visibility = View.GONE
            holder.tv_downpop_c_personnum?.visibility = View.GONE
            holder.tv_downpop_c_downloadstate?.visibility = View.GONE
            holder.video_iv_downpop_playing?.visibility = View.GONE
            holder.video_downpop_line?.visibility = View.VISIBLE
            holder.video_pp_line?.visibility = View.GONE
            // The lecture's downState decides whether the ring or the button is shown, and which
            // icon the button uses.
            val state = mGroupList[groupPosition].lectures[childPosition].downState.toInt()
            when (state) {
                // States 100, 200 and 300 show the ring in place of the button, with progress as a
                // percentage of the video length.
                100, 200, 300 -> {
                    holder.downprogress?.visibility = View.VISIBLE
                    holder.downButton?.visibility = View.GONE
                    holder.downprogress?.setDefaultColor(appContext.resources.getColor(R.color.video_dp_prgress_default))
                    holder.downprogress?.setProgressColor(appContext.resources.getColor(R.color.style_color))
                    val downposition = mGroupList[groupPosition].lectures[childPosition].downposition
                    val videolength = mGroupList[groupPosition].lectures[childPosition].downvideolength
                    Log.e("Video", " currentSize" + downposition + "   end:" + videolength + " ")
                    // A position of 0 or less shows 0 without dividing.
                    if (downposition > 0) {
                        // Multiplying before dividing gives the percentage: position 250 of length
                        // 1000 gives 250 * 100 / 1000 = 25.
                        val a = downposition * 100 / mGroupList[groupPosition].lectures[childPosition].downvideolength
                        holder.downprogress?.setProgress(a.toInt())
                    } else {
                        holder.downprogress?.setProgress(0)
                    }
                }
                // 400 shows video_down_finish, 500 shows video_down_fail, and every other state, 0
                // included, shows video_down_xiazai.
                400 -> {
                    holder.downButton?.visibility = View.VISIBLE
                    holder.downprogress?.visibility = View.GONE
                    holder.downButton?.setImageResource(R.drawable.video_down_finish)
                }
                500 -> {
                    holder.downButton?.visibility = View.VISIBLE
                    holder.downprogress?.visibility = View.GONE
                    holder.downButton?.setImageResource(R.drawable.video_down_fail)
                }
                else -> {
                    holder.downButton?.visibility = View.VISIBLE
                    holder.downprogress?.visibility = View.GONE//进度条是否现实
                    holder.downButton?.setImageResource(R.drawable.video_down_xiazai)
                }
            }
            // Name and duration are filled the same way in both modes.
            holder.lectureName?.text = mGroupList[groupPosition].lectures[childPosition].lectureName
            holder.tv_downpop_c_time?.text = mGroupList[groupPosition].lectures[childPosition].videoLength

        } else {//目录打开框
            // The download button is INVISIBLE here, so it keeps its space and, being invisible,
            // takes no taps.
            holder.downButton?.visibility = View.INVISIBLE
            holder.video_downpop_line?.visibility = View.GONE
            holder.video_pp_line?.visibility = View.VISIBLE
            holder.tv_downpop_c_personnum?.visibility = View.VISIBLE
            holder.lectureName?.text = mGroupList[groupPosition].lectures[childPosition].lectureName
            holder.tv_downpop_c_time?.text = mGroupList[groupPosition].lectures[childPosition].videoLength
            // The animation is set and started on every bind; the visibility below decides whether
            // it is seen.
            holder.video_iv_downpop_playing?.setAnimation("video_project_play.json")
            holder.video_iv_downpop_playing?.playAnimation()
            // The row of currentLectureId is highlighted, and binding it sets currentChapterId,
            // which groups bound afterwards compare against.
            if (mGroupList[groupPosition].lectures[childPosition].id == currentLectureId) {
                currentChapterId = mGroupList[groupPosition].lectures[childPosition].chapterId
                holder.tv_projectpop_c_playstate?.visibility = View.VISIBLE
                holder.tv_projectpop_c_studystate?.visibility = View.GONE
                holder.video_iv_downpop_playing?.visibility = View.VISIBLE
                holder.tv_projectpop_c_playstate?.text = "播放中"
                val drawable: Drawable? = holder.tv_projectpop_c_playstate?.background
                // Drawable alpha runs 0 to 255, so 20 leaves the label background faint.
                drawable?.alpha = 20
                holder.lectureName?.setTextColor(appContext.resources.getColor(R.color.style_color))
            } else {
                holder.lectureName?.setTextColor(appContext.resources.getColor(R.color.video_pp_noplay_txt))
                holder.tv_projectpop_c_playstate?.visibility = View.GONE
                holder.tv_projectpop_c_studystate?.visibility = View.VISIBLE
                holder.video_iv_downpop_playing?.visibility = View.GONE
                // isFinish picks the study label and its left drawable: video_pp_studytate_finish
                // or video_pp_studystate_wait.
                if (mGroupList[groupPosition].lectures[childPosition].isFinish) {
                    holder.tv_projectpop_c_studystate?.text = "已学"
                    holder.tv_projectpop_c_studystate?.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.video_pp_studytate_finish,
                        0,
                        0,
                        0
                    )
                } else {
                    holder.tv_projectpop_c_studystate?.text = "待学"
                    holder.tv_projectpop_c_studystate?.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.video_pp_studystate_wait,
                        0,
                        0,
                        0
                    )
                }
            }

            // In catalog mode the download label shows only for downState 400.
            if (mGroupList[groupPosition].lectures[childPosition].downState.toInt() == 400) {
                holder.tv_downpop_c_downloadstate?.visibility = View.VISIBLE
            } else {
                holder.tv_downpop_c_downloadstate?.visibility = View.GONE
            }

            holder.tv_downpop_c_personnum?.text = mGroupList[groupPosition].lectures[childPosition].studyNum.toString() + "人学习"
        }
        // The button acts only in download mode, where clickDown picks the action from the
        // lecture's current downState.
        ViewClickHelper.setOnClickListener(holder.downButton, object : BaseUiListeners.ClickListener {
            override fun onClick(view: View) {
                if (isDownload) {
                    clickDown(groupPosition, childPosition, holder)
                }
            }
        })
        // Tapping the ring deletes the lecture's download, resets downState to "0" and clears
        // isAllDown so the group icon returns on its next bind. This row is changed directly,
        // without notifyDataSetChanged.
        ViewClickHelper.setOnClickListener(holder.downprogress, object : BaseUiListeners.ClickListener {
            override fun onClick(view: View) {
                holder.downprogress?.visibility = View.GONE
                holder.downButton?.visibility = View.VISIBLE
                VideoDownUtils.deleteNormalVideoByLectureId(
                    mGroupList[groupPosition].lectures[childPosition].courseId.toLong(),
                    mGroupList[groupPosition].lectures[childPosition].id
                )
                mGroupList[groupPosition].lectures[childPosition].downState = "0"
                mGroupList[groupPosition].isAllDown = false
                holder.downButton?.setImageResource(R.drawable.video_down_xiazai)
            }
        })
        // In download mode only lectures in state 400 can be opened; catalog mode opens any
        // lecture.
        ViewClickHelper.setOnClickListener(holder.item, object : BaseUiListeners.ClickListener {
            override fun onClick(view: View) {
                if (isDownload) {
                    if (mGroupList[groupPosition].lectures[childPosition].downState.toInt() != 400) {
                        return
                    }
                }
                // Updated before notifyDataSetChanged so the rebind highlights the new lecture and
                // chapter.
                currentChapterId = mGroupList[groupPosition].id
                currentLectureId = mGroupList[groupPosition].lectures[childPosition].id
                // Uses the position recorded by the latest group bind, before the new chapter is
                // bound.
                mGroupList[lastGroupPosition].isPlayChapter = false
                if (childItemListener != null) {
                    childItemListener!!.onChildItemClick(
                        mGroupList[groupPosition].lectures[childPosition].courseId.toLong(),
                        mGroupList[groupPosition].lectures[childPosition].chapterId,
                        mGroupList[groupPosition].lectures[childPosition].id, isDownload
                    )
                }
                // Rebinds every row so the play highlight, labels and chapter color move to the
                // selection.
                notifyDataSetChanged()
            }
        })
        return convertView!!
    }

    /**
     * Acts on the lecture's downState: 400 reports the lecture to childItemListener, 0 queues it,
     * and any other state, 100 to 300 and 500 included, deletes it and resets the row.
     */
    private fun clickDown(groupPosition: Int, childPosition: Int, holder: ChildViewHolder) {
        when (mGroupList[groupPosition].lectures[childPosition].downState.toInt()) {
            // Unlike a row click, this reports the lecture without changing currentLectureId or
            // rebinding.
            400 -> {
                mGroupList[lastGroupPosition].isPlayChapter = false
                if (childItemListener != null) {
                    childItemListener!!.onChildItemClick(
                        mGroupList[groupPosition].lectures[childPosition].courseId.toLong(),
                        mGroupList[groupPosition].lectures[childPosition].chapterId,
                        mGroupList[groupPosition].lectures[childPosition].id, isDownload
                    )
                }
            }
            0 -> {
                // Single-lecture text, set before the queue call as in the group handler.
                DuiaDownManager.addDownToast = "已加入下载队列"
                VideoDownUtils.addVideoDown(
                    mGroupList[groupPosition].courseId,
                    course!!.title,
                    course!!.image,
                    3,
                    mGroupList[groupPosition].id,
                    mGroupList[groupPosition].chapterName,
                    mGroupList[groupPosition].chapterOrder,
                    mGroupList[groupPosition].lectures[childPosition].id,
                    mGroupList[groupPosition].lectures[childPosition].lectureName,
                    mGroupList[groupPosition].lectures[childPosition].lectureOrder, 1, 1, 2, null
                )
            }
            else -> {
                // Same reset as a ring tap: delete the download, set downState to "0" and clear
                // isAllDown.
                holder.downButton?.visibility = View.VISIBLE
                holder.downprogress?.visibility = View.GONE
                VideoDownUtils.deleteNormalVideoByLectureId(
                    mGroupList[groupPosition].lectures[childPosition].courseId.toLong(),
                    mGroupList[groupPosition].lectures[childPosition].id
                )
                mGroupList[groupPosition].lectures[childPosition].downState = "0"
                mGroupList[groupPosition].isAllDown = false
                holder.downButton?.setImageResource(R.drawable.video_down_xiazai)
            }
        }
    }

    /**
     * The header gets its own instance of the group layout; onUpdateHeaderView fills it.
     */
    override fun getHeaderView(parent: ViewGroup?): View {
        return LayoutInflater.from(appContext).inflate(R.layout.video_downpop_itemg, parent, false)
    }

    override fun onUpdateHeaderView(firstVisibleGroupPosition: Int, headerView: View?) {
        // A negative position skips the update, so the header keeps its last content.
        if(firstVisibleGroupPosition>-1){
            setGroupViewData(headerView,listView.isGroupExpanded(firstVisibleGroupPosition),firstVisibleGroupPosition)
        }
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * isDownload lets the receiver tell a download-mode tap from a catalog-mode one.
     */
    interface ChildItemListener {
        fun onChildItemClick(courseId: Long, chapterId: Long, lectureId: Long, isDownload: Boolean)
    }

    /**
     * Holds a single listener; a second call replaces the first.
     */
    fun setOnChildItemFinishListener(listener: ChildItemListener) {
        childItemListener = listener
    }

    /**
     * Sets only the field; the chapter color changes when groups are next bound.
     */
    fun setCurrentChapterId(currentChapterId: Long) {
        this.currentChapterId = currentChapterId
    }
}
