/*
 * Handles a catalog item click in the landscape table-of-contents window. It reports the chapter
 * and lecture ids to Flutter through the activity's event sink, then hides that window.
 */
package com.evdanix.duiavideomodule

import com.evdanix.duiavideomodule.view.PopWindowManager

/**
 * 横屏 展示目录 window单击回调接口
 */
 class FullScreenDownloadItemClickListener(
    private val activity: DuiaVideoPlayerActivity,
    private val windowManager: PopWindowManager
) : PopWindowManager.OnItemClickListener2 {
    //播放视频
    override fun itemClick(chapterId: Long, lectureId: Long) {
        val flutterMap: MutableMap<String, Any> = mutableMapOf()//准备传回给flutter的数据
        flutterMap["action"] = 701
        flutterMap["describe"] = "目录的item被点击了"
        val content: MutableMap<String, Any> = mutableMapOf()
        content["chapter_indext"] = chapterId.toString()
        content["lecture_indext"] = lectureId.toString()
        flutterMap["content"] = content
        // If the event sink is null the event is dropped silently, but the window below is still
        // hidden.
        activity.flutterViewModel.flutterEventsink?.success(flutterMap)
        windowManager.tableContentHorWindow?.hide()//播放器切集之前 先隐藏布局
    }
}
