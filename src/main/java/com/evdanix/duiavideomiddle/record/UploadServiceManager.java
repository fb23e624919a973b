/*
 * Builds one process-wide instance on first request, holding a VideoRecordManager, and passes each
 * public call on to that manager, returning whatever it returns. Beyond the singleton and the
 * manager it keeps no state. uploadHistory and uploadUpdatedRecords reach the same manager method.
 * Any order that calls need comes from VideoRecordManager, not from this class.
 */
package com.evdanix.duiavideomiddle.record;

import android.content.Context;

import com.evdanix.duiavideomiddle.bean.Course;
import com.evdanix.duiavideomiddle.bean.Lecture;
import com.evdanix.duiavideomiddle.bean.UploadBean;
import com.evdanix.duiavideomiddle.bean.VideoWatchHistory;
import com.evdanix.duiavideomiddle.listener.UploadSaveListener;

import java.util.List;
import java.util.Map;

/**
 * The watch-record service as the rest of the app reaches it: one VideoRecordManager for the app,
 * its methods under the names the callers use.
 */
public class UploadServiceManager {

    /**
     * Set once, in getInstance, under the class lock, and never cleared afterwards.
     */
    private static UploadServiceManager instance;
    private final VideoRecordManager videoRecordManager;

    /**
     * The manager is given the application context, so this long-lived object does not keep the
     * caller's Activity or Service alive.
     */
    private UploadServiceManager(Context context) {
        videoRecordManager = new VideoRecordManager(context.getApplicationContext());
    }

    /**
     * The method is synchronized so that threads racing on the first call still create only one
     * instance. Only the context from the first call is used; contexts passed on later calls are
     * ignored.
     */
    public static synchronized UploadServiceManager getInstance(Context context) {
        if (instance == null) instance = new UploadServiceManager(context);
        return instance;
    }

    /**
     * This static shortcut also creates the singleton if it does not exist yet.
     */
    public static VideoRecordManager getVideoRecordManager(Context context) {
        return getInstance(context).videoRecordManager;
    }

    /**
     * Same effect as uploadUpdatedRecords below.
     */
    public void uploadHistory() {
        videoRecordManager.uploadUpdatedRecords();
    }

    public void downloadHistory(Map<?, Integer> skuIds) {
        videoRecordManager.downloadVideoHistory(skuIds);
    }

    public String getLastVideoInfo(Context context, int courseId) {
        return videoRecordManager.getLastVideoInfo(context, courseId);
    }

    /**
     * The overload that takes a user id goes to getLastVideoInfoByCourse, not to getLastVideoInfo.
     */
    public String getLastVideoInfo(Context context, int courseId, int userId) {
        return videoRecordManager.getLastVideoInfoByCourse(context, courseId, userId);
    }

    public UploadBean getLastVideoBean(Context context, int courseId) {
        return videoRecordManager.getLastUploadBean(context, courseId);
    }

    /**
     * getUploadBeans receives courseId first and then userId, the reverse of this method's own
     * parameter order.
     */
    public List<UploadBean> getWatchInfoList(int userId, int courseId) {
        return videoRecordManager.getUploadBeans(courseId, userId);
    }

    /**
     * getUploadBeansBySku receives the parameters in this method's own order: userId, courseId,
     * then skuId.
     */
    public List<UploadBean> getWatchInfoList(int userId, int courseId, int skuId) {
        return videoRecordManager.getUploadBeansBySku(userId, courseId, skuId);
    }

    public List<VideoWatchHistory> getWatchHistoryByIds(List<Integer> courseIds) {
        return videoRecordManager.getWatchHistoryByIds(courseIds);
    }

    /** Every course's history of the signed-in user (userId), newest first. */
    public List<VideoWatchHistory> getWatchHistoryList(int userId) {
        return videoRecordManager.getWatchHistoryByIds(null);
    }

    public Lecture getLastNewLecture(List<?> chapterOrderLevels) {
        return videoRecordManager.findLastLecture(chapterOrderLevels);
    }

    public long getDayPlayTime(Context context) {
        return videoRecordManager.getPlayVideoTime(context);
    }

    /**
     * The serverData time is passed through as given, and the count is computed by
     * getWatchTodayVideoNum2.
     */
    public int getTodayWatchCount(long serverData) {
        return videoRecordManager.getWatchTodayVideoNum2(serverData);
    }

    /**
     * The type argument picks getWatchTodayVideoNumOfType instead.
     */
    public int getTodayWatchCount(long serverData, int type) {
        return videoRecordManager.getWatchTodayVideoNumOfType(serverData, type);
    }

    /** One playback report of the player's timer, sent at once (subId goes where the manager takes the user). */
    public void uploadVideoHistory(long courseId, int sku, long chapterId, long lectureId, long subId, int timeProgress,
                                   int isFinish, int progress, long updateDate, String serialNumber, int videoType,
                                   long videoTime, int beginSign, int step) {
        // All fourteen arguments are passed in the order received, so their positions must line up
        // with the manager's parameters.
        videoRecordManager.uploadVideoHistory(courseId, sku, chapterId, lectureId, subId, timeProgress, isFinish,
                progress, updateDate, serialNumber, videoType, videoTime, beginSign, step);
    }

    public void saveLocalWatchRecord(int courseId, long lectureId, int timeProgress, int progress, int isFinish,
                                     int lectureOrder, String lectureName, String videoLength, String title) {
        videoRecordManager.saveLocalWatchRecord(courseId, lectureId, timeProgress, progress, isFinish, lectureOrder,
                lectureName, videoLength, title);
    }

    /** Stores the lecture's watch record locally; the listener hears when it is saved. */
    public void saveUploadData(Course course, Lecture lecture, int watchTime, UploadSaveListener listener) {
        videoRecordManager.saveUploadData(course, lecture, watchTime, listener);
    }

    /** Sends the stored records that changed since the last upload. */
    public void uploadUpdatedRecords() {
        videoRecordManager.uploadUpdatedRecords();
    }
}
