package com.evdanix.videotransfer;

import com.evdanix.videotransfer.callback.ClassVideoCallback;
import com.evdanix.videotransfer.callback.UploadCallback;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.evdanix.videotransfer.entity.VideoWatchHistory;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 类描述:视频模块提供接口（跳转）
 * </p>
 */

public interface VideoTransferInterFace {
    /**
     * Every method is reached through the proxy from VideoTransferHelper. With the module absent
     * or a call failing, results fall back to 0, "", false, or null for objects and lists, so
     * callers must check list results for null.
     */
    void init();

    void initDown();

    /**
     * 跳转视频页面
     *
     * @param entity
     */
    void gotoVideoPlay(VideoCustomController entity);

    void onTongjiV1Listener(String eventId, long courseId, int type, int courseType);

    long getVideposition(String videoUrl, String videoPath);

    /**
     * 下载视频历史  上传服务器
     */
    void downloadVideoHistory(Map<?, Integer> map);

    /**
     * When the module is not loaded the callback is never invoked, so callers cannot rely on it to
     * learn of completion or failure.
     */
    void downloadVideoHistory(Map<?, Integer> map, UploadCallback uploadCallback);
    /**
     * 上传视频历史 更新apk版本使用
     */
    void uploadVideoHistory();

    /**
     * 上库来源
     * @param type  上传方式，更新版本上传，1  调用库刷新  3
     */
    void uploadVideoHistory(int type, UploadCallback uploadCallback);
    /**
     * 获取单科上传视频的观看秒数
     */
    long getDayPlayVideotime();
    /**
     * 获取单科上传视频的观看秒数
     * @param courseId 科目id
     */
    int  getTodayWatchVideo(long courseId);
    /**
     * 跳转缓存页面  课程下载页面
     */
    void jumpVideoDowningActivity();
    /**
     * 已经下载视频列表<p/>
     *
     * @param courseId   课程id
     * @param courseName 课程名称
     */
    void jumpVideoDownedInfoActivity(long courseId, String courseName);
    /**
     * 错误回调
     *
     */
    void onErrorDownload(Throwable throwable);
    /**
     * 完成回调
     *
     */
    void onCompletedDownload(boolean isSync);
    /**
     * 有新的错误回调，
     * @param throwable
     */
    void onErrorUpload(Throwable throwable);
    /**
     * 有新的上传成功回调，
     */
    void onCompletedUpload(boolean isSync);

    /**
     * 获取pc课程当天视频播放时间
     * @param requestTime
     * @param position
     * @return 当天视频播放时间/秒
     */
    int getTodayWatchVideo(long requestTime,int position);
    /**
     * 获取服务器课程当天视频播放时间
     * @param userId 用户id
     * @return 最后播放视频
     */
    UploadBean getLastVideoBeanbyCoureseId(int userId);

    /**
     * 获取本地课程当天视频播放时间
     * @param courseId 课程id
     * @return 最后播放视频
     */
    String getLastVideoInfobyCourseId(int courseId);

    /**
     * 获取本地课程当天视频播放时间
     * @param userId 用户id
     * @return 最后播放视频名称
     */
    String getLastVideoInfobyCoureseId(int userId );
    /**
     * 获取正在看的视频列表中的第一个
     * @return
     */
    Lecture getLastNewLecture(List<?> userId);

    /**
     * 获取本地课程当天视频播放的科目个数
     * @return 个数
     */
    int getUserWatchVideoNum();
    /**
     * Overloads differ only by parameter types; a List<Integer> argument selects this one, which
     * returns VideoWatchHistory rather than UploadBean.
     */
    List<VideoWatchHistory> getVideoWatchInfo(List<Integer> courseId);
    //获取当前时间下所有的视频对象（即当前时间段内所有观看过的视频，list大小代表总共观看的视频数量）
    List<UploadBean> getVideoWatchInfo(int userId,int courseId);
    //获取当前时间下所有的视频对象（即当前时间段内所有观看过的视频，list大小代表总共观看的视频数量）
    List<VideoWatchHistory> getVideoWatchInfoByUserId();

    /**
     * Returns UploadBean entries, unlike the no-argument form, which returns VideoWatchHistory.
     */
    List<UploadBean> getVideoWatchInfoByUserId(int userId);

    /**
     *
     * @param userId 用户id
     * @param requestTime   几天以内的数据 0 表示当天，
     * @return
     */
    List<UploadBean> getVideoWatchInfoByUserId(int userId,int requestTime);

    /**
     * 设置wifi提醒开关
     * @param isWifiRemindOn
     */
    void setWifiRemindOnOff(boolean isWifiRemindOn);

    /**
     * 获取wifi提醒开关状态
     * @return
     */
    boolean getWifiRemindOnOff();

    /**
     *
     * @return 视频线路
     */
    int getVideoLine();

    /**
     * 回调，，视频直播
     * @param classVideoCallback
     * @param courseType 1普通直播流程，3三级流程，5跳转小能或qq流程,6跳转会员中心
     */
    void setClassVideoTongjiCallback(int courseType,ClassVideoCallback classVideoCallback);

    /**
     * Falls back to an empty string, not null, when the module is missing.
     */
    String turnSecondsToTimestr(long second);
}
