/*
 * Listener for the catalog popup. Playing an item forwards its chapter and lecture ids to Flutter.
 * The download action replaces the current popup with a new VideoDownPopupWindow, built from the
 * activity's video data and the section id held in the constructor map. The new window forwards
 * play clicks to Flutter with the same payload and is shown on the activity_detail_player layout.
 */
package com.evdanix.duiavideomodule

import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer
import com.evdanix.duiavideomodule.view.FlowDownloadPopWindow
import com.evdanix.duiavideomodule.view.VideoDownPopupWindow

/**
 * 目录item点击  显示下载window点击
 */
class TableContentClickListener(
    private val activity: DuiaVideoPlayerActivity,
    private val popupWindow: VideoDownPopupWindow,
    private val map: HashMap<String, Any>
) : VideoDownPopupWindow.OnPlayVideoListener {
    //播放视频
    override fun onClickPlayVideo(chapterId: Long, lectureId: Long) {
        // Same payload as the landscape catalog listener. Because of the safe calls, nothing is
        // sent when the view model or its sink is null.
        val flutterMap: MutableMap<String, Any> = mutableMapOf()//准备传回给flutter的数据
        flutterMap["action"] = 701
        flutterMap["describe"] = "目录的item被点击了"
        val content: MutableMap<String, Any> = mutableMapOf()
        content["chapter_indext"] = chapterId.toString()
        content["lecture_indext"] = lectureId.toString()
        flutterMap["content"] = content
        activity.flutterViewModel?.flutterEventsink?.success(flutterMap)
    }

    fun onClickShowDownLoad() {
        // The original popup is dismissed before the replacement is built and shown.
        popupWindow.dismiss()
        // videoData must be set, or the assertions throw; courseId is narrowed to Int.
        val courseId = activity.videoData!!.courseId.toInt()
        val courseType =activity.videoData!!.courseType
        val mVideoDownloadViewModel = activity.mVideoDownloadViewModel
        // map must hold sectionId as an Int; a missing key or a value of another type makes the
        // cast throw.
        val sectionId = (map["sectionId"] as Int).toLong()
        val flowDownloadPopWindow = VideoDownPopupWindow(
            activity,
            courseId,
            courseType,
            0,
            true,
            mVideoDownloadViewModel,
            sectionId,
            activity.findViewById<DuiaVideoPlayer>(R.id.detail_player)
        )
        flowDownloadPopWindow?.apply {
            // Play clicks from the replacement window are forwarded to Flutter in the same way as
            // onClickPlayVideo.
            setPlayVideoListener(object : VideoDownPopupWindow.OnPlayVideoListener {
                override fun onClickPlayVideo(chapterId: Long, lectureId: Long) {
                    val flutterMap: MutableMap<String, Any> = mutableMapOf()//准备传回给flutter的数据
                    flutterMap["action"] = 701
                    flutterMap["describe"] = "目录的item被点击了"
                    val content: MutableMap<String, Any> = mutableMapOf()
                    content["chapter_indext"] = chapterId.toString()
                    content["lecture_indext"] = lectureId.toString()
                    flutterMap["content"] = content
                    activity.flutterViewModel?.flutterEventsink?.success(flutterMap)
                }

                fun onClickDownLoad(position: Int) {
                    val flowDownloadPopWindow = FlowDownloadPopWindow(activity)
                    flowDownloadPopWindow.setOnFinishListener {//完成
                        popupWindow.onCourseChanged(position)
                    }
                    flowDownloadPopWindow.show(activity.findViewById<ConstraintLayout?>(R.id.activity_detail_player))
                }

                fun onClickShowDownLoad() {

                }
            })
        }?.show(activity.findViewById<ConstraintLayout>(R.id.activity_detail_player))
    }

    fun onClickDownLoad(position: Int) {

    }
}
