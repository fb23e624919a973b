/*
 * Drives timed overlays from playback progress. Each position callback turns milliseconds into
 * whole seconds, hides interaction overlays whose five-second window has passed, maintains the
 * danmaku list, and shows interactions scheduled for the current second. The two show times are
 * mutable fields, so the listener carries state between callbacks. Before each danmaku request it
 * sets the activity's danmuPosting flag to true and does not reset it here.
 */
package com.evdanix.duiavideomodule

import android.util.Log
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer
import com.evdanix.duiavideomodule.viewmodel.DuiaVideoPlayerViewModel
import com.evdanix.duiavideomodule.viewmodel.VideoPlayerTimeTask
import java.util.concurrent.TimeUnit

/**
 * 播放器进度回调
 */
class VideoPositionListener(
    //5s间隔条件
    private var hudongShowTime: Long,
    private val activity: DuiaVideoPlayerActivity,
    private var hudongShowTime_YJSL: Long
) : VideoPlayerTimeTask.PositionListener {
    /**
     * The position arrives in milliseconds and is truncated to seconds, e.g. 12999 ms gives 12. A
     * shown overlay is hidden once 5 s have passed since its show time, or once playback is before
     * it. With hudongShowTime 10, seconds 15 or 8 hide it, while 14 keeps it.
     */
    override fun onCurrentPosition(callBackPostion: Int) {
        //更新当前进度
        val currentTime = TimeUnit.MILLISECONDS.toSeconds(callBackPostion.toLong())
        //全局互动已经出现条件要恢复 配合5s间隔
        if (currentTime - hudongShowTime >= 5 || currentTime < hudongShowTime) {
            (activity.getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).hideHudong()
        }
        // The same rule applies to the second overlay type, tracked by hudongShowTime_YJSL.
        if (currentTime - hudongShowTime_YJSL >= 5 || currentTime < hudongShowTime_YJSL) {
            (activity.getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).hideYJSL()
        }

        //弹幕
        val videoDanmuList = activity.videoDanmuList
        // Danmaku are handled only when the list exists, danmaku are switched on and no request is
        // in flight.
        if (videoDanmuList != null) {
            if ((activity.getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).danmuOpen) {//弹幕是打开的
                // 1.判断是否需要重新请求  2.清除 3.调出弹幕
                if (!activity.danmuPosting) {
                    //是否正在请求
                    if (activity.videoDanmuList!!.size == 0) {
                        //没请求过
                        activity.danmuPosting = true
                        // An empty list means nothing is loaded yet, so a batch is requested
                        // starting at the current second.
                        activity.mDuiaVideoPlayerViewModel.initDanmuData(
                            activity.lectureId.toInt(),
                            currentTime.toInt()
                        )
                        Log.e("ly", "弹幕请求，--------------------------0000")
                    } else {
                        // The last entry is taken as the latest loaded danmaku. Once playback
                        // passes its time, the next batch is requested from the current second.
                        val endTime =
                            videoDanmuList[videoDanmuList.size - 1].time!!//最后一条弹幕播放时间点
                        //右边下一秒需要请求
                        if (currentTime > endTime) {
                            activity.danmuPosting = true
                            activity.mDuiaVideoPlayerViewModel.initDanmuData(
                                activity.lectureId.toInt(),
                                currentTime.toInt()
                            )
                            Log.e("ly", "弹幕请求，--------------------------11111")
                        } else {
                            val postendTime =
                                videoDanmuList[videoDanmuList.size - 1].postEndTime!!//弹幕下载完的时间点
                            // If loaded data reaches more than the view model's interval ahead of
                            // now, the list is cleared, and the next callback finds it empty and
                            // requests again. E.g. with postEndTime 100, currentTime 20 and an
                            // interval of 60, 80 > 60 clears it.
                            if (postendTime - currentTime > DuiaVideoPlayerViewModel.getTimeInterval()) {
                                //可清理
                                activity.videoDanmuList!!.clear()
                                Log.e("ly", "弹幕清理，--------------------------0000")
                            } else {
                                //不用清理
                                //弹幕
                                for (videoDanmuInfoBean in videoDanmuList) {
                                    // Only entries timed exactly at the current second are shown,
                                    // and entries without content are skipped.
                                    if (videoDanmuInfoBean.time?.toLong() == currentTime) {
                                        val content = videoDanmuInfoBean.content ?: continue
                                        activity.findViewById<DuiaVideoPlayer>(R.id.detail_player).openOrResumeDriverDanmu(
                                            activity.mDanmuControl,
                                            content,
                                            videoDanmuInfoBean.time,
                                            videoDanmuInfoBean.type,
                                            videoDanmuInfoBean.userId
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                //弹幕被关闭了 不处理
            }
        }
        //全局互动
        val videoHudongList = activity.videoHudongList
        if (videoHudongList != null) {
            for (videoHudongBean in videoHudongList) {
                // Each interaction timed at the current second and not yet marked hudongAlready is
                // shown. Types 1 and 2 also restart their own five-second hide timer, while other
                // types only show the dialog.
                if (videoHudongBean.time?.toLong() == currentTime && !videoHudongBean.hudongAlready) {
                    when (videoHudongBean.type) {
                        1 -> {
                            //如果是当前，那么动画播放时间也要更新
                            hudongShowTime = currentTime
                        }
                        2 -> {
                            //如果是当前，那么动画播放时间也要更新
                            hudongShowTime_YJSL = currentTime
                        }
                    }
                    (activity.getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).showHudongDialog(
                        videoHudongBean
                    )
                }
            }
        }
    }
}
