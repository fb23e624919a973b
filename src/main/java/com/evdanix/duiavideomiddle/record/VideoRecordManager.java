/*
 * Keeps each user's per-lecture watch records in a local store and syncs them with the server
 * through RxJava requests. saveUploadData and saveLocalWatchRecord write rows tagged LOACAL and
 * raise the "isUpdateUpload" preference. uploadUpdatedRecords sends those rows in one batch and,
 * on success, tags them UPLOADED and clears the flag. downloadVideoHistory pulls server records
 * page by page from a per-user time cursor kept in preferences and stores them tagged DOWNLOAD.
 * The other methods read rows back, joined with lecture and chapter data from VideoListDao, as
 * last-watched text, history lists and daily counts.
 */
package com.evdanix.duiavideomiddle.record;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.duiavideomiddle.base.RxBus;
import com.evdanix.duiavideomiddle.base.viewModel.BaseModle;
import com.evdanix.duiavideomiddle.bean.Chapters;
import com.evdanix.duiavideomiddle.bean.Course;
import com.evdanix.duiavideomiddle.bean.Lecture;
import com.evdanix.duiavideomiddle.bean.UploadBean;
import com.evdanix.duiavideomiddle.bean.VideoWatchHistory;
import com.evdanix.duiavideomiddle.dao.UploadBeanOprDao;
import com.evdanix.duiavideomiddle.dao.VideoListDao;
import com.evdanix.duiavideomiddle.hepler.VideoHelper;
import com.evdanix.duiavideomiddle.listener.UploadSaveListener;
import com.evdanix.duiavideomiddle.net.DuaVideoApi;
import com.evdanix.duiavideomiddle.net.VideoApiService;
import com.evdanix.duiavideomiddle.utils.PrefsStore;
import com.evdanix.duiavideomiddle.utils.DateUtils2;
import com.evdanix.duiavideomiddle.utils.ConfigManager;
import com.evdanix.qbank.utils.TimeFormatter;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame.FrameHelper;
import com.evdanix.frame.AccountManager;
import com.evdanix.tool_core.helper.AppContextHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoRecordManager {

    /**
     * Overwritten by every uploadUpdatedRecords call and read again in that call's success
     * callback, so the callback walks whichever batch was read most recently.
     */
    private List<UploadBean> uploadBeans;
    private long updateTime = 1;
    /**
     * Passed only to FrameHelper.getSkuId; DAO and preference calls use AppContextHelper's context
     * instead, and release() sets this to null.
     */
    private Context context;


    public VideoRecordManager(Context context) {

        this.context = context;
    }



    /**
     * Only the ordinals reach the DAO and the isUpdate field: DOWNLOAD is 0, LOACAL 1 and UPLOADED
     * 2. Reordering or inserting constants therefore changes what already stored rows mean.
     */
    private enum RecordState {
        /**
         * 更新的类型
         */
        DOWNLOAD,
        LOACAL,
        UPLOADED
    }


    /**
     * Posts a single playback event at once as a one-element JSON array, without reading or
     * writing the local store. The userId in the JSON comes from AccountManager. The dataType
     * argument goes into the request's fourth parameter, while the JSON item carries a fixed
     * dataType of 1. Any exception while building or sending is caught and dropped, and the
     * response is only logged, so the caller gets no result either way.
     */
    public void uploadVideoHistory(long courseId, int sku, long chapterId, long lectureId, long userId, int timeProgress,
                                   int isFinish, int progress, long updateDate, String serialNumber, int videoType, long videoTime, int beginSign, int dataType) {

        try {
            JSONArray array = new JSONArray();

            JSONObject object = new JSONObject();
            object.put("userId", AccountManager.getUserId());
            object.put("courseId", courseId);
            object.put("chapterId", chapterId);
            object.put("lectureId", lectureId);
            object.put("appType", AppEnvironment.getAppType());
            object.put("timeProgress", timeProgress);
            object.put("isFinish", isFinish);
            object.put("progress", progress);
            object.put("updateDate", updateDate);
            object.put("dataType", 1);
            object.put("serialNumber", serialNumber);
            // courseType is one more than the sku argument, e.g. sku 0 is sent as 1 and sku 2 as
            // 3.
            object.put("courseType", sku + 1);
            object.put("skuId", FrameHelper.getSkuId(context));
            object.put("playType", 2);
            object.put("videoType", videoType);
            object.put("videoTime", videoTime);
            object.put("beginSign", beginSign);

            array.put(object);
            Log.e("VideoPlayerTimeTask", "alex upload:" + object.toString());
            // The channel falls back to "debug" here when no "videoChannel" preference is stored,
            // whereas the batch upload falls back to "official".
            DuaVideoApi.Companion.getINSTANCE().getApi(VideoApiService.class).uploadVideoHistory((int)AccountManager.getUserId(), array.toString(), PrefsStore.getString(AppContextHelper.getContext(), "videoChannel", "debug"), dataType,
                    DateUtils2.getAppVersion(AppContextHelper.getContext()), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Observer() {
                        // This Disposable is not added to RxBus, so unlike the batch upload, the
                        // download and the save, this request is not reached by release().
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object value) {
                            // The response is cast from a raw Object and only its state info is
                            // logged; nothing local changes on success or failure.
                            handleResult((BaseModle<Object>) value);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        public void handleResult(BaseModle<Object> modle) {
                            com.tencent.mars.xlog.Log.e("UploadManager", "uploadVideoHistoryTj:" + modle.getStateInfo());
                        }
                    });
        } catch (Exception e) {

        }
    }


    /**
     * Sends every LOACAL row in one request and, on a state-0 reply, marks the batch UPLOADED. The
     * method does nothing while the preference flag is false. The request runs on the io scheduler
     * and the reply is handled on a new thread.
     */
    public void uploadUpdatedRecords() {
        // The flag defaults to true when it was never written, so the first call after install
        // reads the store. Each save sets it to true, and a successful upload clears it.
        if (PrefsStore.getBoolean(AppContextHelper.getContext(), "isUpdateUpload", true)) {
            // Queried with the LOACAL ordinal, 1, so rows stored from the server as DOWNLOAD or
            // already UPLOADED are not resent.
            uploadBeans = UploadBeanOprDao.getInstance().findAllUpdateData(AppContextHelper.getContext(), RecordState.LOACAL.ordinal());
            // The session hands out the same row objects to later saves, so each row's update
            // time is kept as read here.
            final Map<Long, Long> readTimes = new HashMap<>();
            JSONArray array = new JSONArray();
            for (UploadBean o : uploadBeans) {
                // Recorded for every row, including those skipped below, because the success path
                // checks each row in the batch against this map.
                readTimes.put(o.getId(), o.getUpdateTime());
                try {
                    // Progress is a string, so only the exact text "0" is left out. If getProgress
                    // returns null, the comparison throws and the catch drops just that row.
                    if (!o.getProgress().equals("0")) {
                        JSONObject object = new JSONObject();
                        object.put("userId", o.getUserId());
                        object.put("courseId", o.getCourseId());
                        object.put("lectureId", o.getLectureId());
                        object.put("appType", AppEnvironment.getAppType());
                        object.put("timeProgress", o.getTimeProgress());
                        object.put("progress", o.getProgress());
                        object.put("isFinish", o.getIsFinish());
                        // updateDate carries the row's local save time, the same value kept in
                        // readTimes.
                        object.put("updateDate", o.getUpdateTime());
                        object.put("skuId", o.getSkuId());
                        object.put("dataType", 0);
                        array.put(object);
                    }

                } catch (Exception e) {
                }
            }
            // Goes into the same request position that uploadVideoHistory fills with its dataType
            // argument.
            int flag = ConfigManager.getInstance().getUploadFlag(AppContextHelper.getContext());
            if(TextUtils.isEmpty(array.toString())){
                return;
            }
            Log.e("VideoPlayerTimeTask","robin upload:" + array.toString());
            Observable<BaseModle<Object>> observable=
                    DuaVideoApi.Companion.getINSTANCE().getApi(VideoApiService.class).uploadVideoHistory((int)AccountManager.getUserId(), array.toString(), PrefsStore.getString(AppContextHelper.getContext(), "videoChannel", "official"),
                            flag, DateUtils2.getAppVersion(AppContextHelper.getContext()),
                            1);

            observable.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registered with RxBus under the key "upload"; release() calls
                            // unSubscribe on this bus.
                            RxBus.getInstance().addSubscription("upload", d);
                        }

                        @Override
                        public void onNext(Object value) {
                            handleUploadResult((BaseModle<Object>) value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a network error rows stay LOACAL and the flag stays true, so the
                            // next call sends the same rows again; VideoHelper is told through
                            // onErrorUpload.
                            e.printStackTrace();
                            VideoHelper.getInstance().onErrorUpload(e);
                            com.tencent.mars.xlog.Log.e("UploadManager", "uploadVideoHistory  onError:" + e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }

                        public void handleUploadResult(BaseModle<Object> modle) {
                            // Only states 0 and -1 are handled. Any other state leaves rows and
                            // flag unchanged and calls neither VideoHelper completion method.
                            switch (modle.getState()) {
                                case 0:
                                    // The flag is cleared before the loop rather than after it, so
                                    // a save that sets it to true while the loop runs is not
                                    // overwritten with false.
                                    PrefsStore.putBoolean(AppContextHelper.getContext(), "isUpdateUpload", false);
                                    // Every row read for this batch is marked UPLOADED, including
                                    // rows left out of the payload for progress "0", unless it was
                                    // saved again after the batch was read; such a row stays LOACAL
                                    // and the flag is set again.
                                    boolean changed = false;
                                    for (UploadBean b : uploadBeans) {
                                        // Re-read by lecture and current user to get the latest
                                        // save time. Example: a row read with update time 1000 and
                                        // saved again at 1500 gives 1500 > 1000, so it is skipped
                                        // and goes in the next batch. If the row is no longer
                                        // found, it falls through to the update.
                                        UploadBean current = UploadBeanOprDao.getInstance().findUploadBeanByLectureId(b.getLectureId(), (int)AccountManager.getUserId(), AppContextHelper.getContext());
                                        Long readTime = readTimes.get(b.getId());
                                        if (current != null && readTime != null && current.getUpdateTime() > readTime) {
                                            changed = true;
                                            continue;
                                        }
                                        // Marks by lecture id and the current account, not by the
                                        // row id stored in readTimes.
                                        UploadBeanOprDao.getInstance().updateUploadBean(b.getLectureId(), (int)AccountManager.getUserId(), RecordState.UPLOADED.ordinal(), AppContextHelper.getContext());
                                    }
                                    if (changed) {
                                        PrefsStore.putBoolean(AppContextHelper.getContext(), "isUpdateUpload", true);
                                    }
                                    // Called after all rows are handled, with true even when some
                                    // rows were kept LOACAL.
                                    VideoHelper.getInstance().onCompletedUpload(true);
                                    break;
                                case -1:
                                    // On a server error nothing is marked and the flag is left as
                                    // it was, so the same rows are offered again next time.
                                    if (!TextUtils.isEmpty(modle.getStateInfo()))
                                        com.tencent.mars.xlog.Log.e("UploadManager", "uploadVideoHistory  server exception:" + modle.getStateInfo());
                                    VideoHelper.getInstance().onCompletedUpload(false);
                                    break;
                            }
                        }
                    });

        }
    }


    /**
     * Fetches server records newer than a per-user cursor, stores them as DOWNLOAD rows and moves
     * the cursor forward, asking again while pages come back full. The request carries user id,
     * cursor and app type; skuIds is handed unchanged to each follow-up call.
     */
    public void downloadVideoHistory(final Map<?, Integer> skuIds) {
        StringBuilder stringBuilder = new StringBuilder();
        if (skuIds != null) {
            for (Map.Entry<?, Integer> entry : skuIds.entrySet()) {
                stringBuilder.append(entry.getValue()).append(",");
            }
        }
        // The cursor key includes the user id, e.g. user 42 reads "updatedowntime42", so each
        // account pages from its own position. With no stored value the request starts from 1.
        long updateTime = PrefsStore.getLong(AppContextHelper.getContext(), "updatedowntime" + AccountManager.getUserId(), 1L);
        com.tencent.mars.xlog.Log.e("UploadManager", "downloadVideoHistory  updateTime:" + this.updateTime + " type:3");
        Observable<BaseModle<List<UploadBean>>> observable = null;
        // If building the request throws, observable stays null, nothing is subscribed below and
        // neither VideoHelper callback fires.
        try {
            observable = DuaVideoApi.Companion.getINSTANCE().getApi(VideoApiService.class).downloadWatchRecords((int)AccountManager.getUserId(), updateTime, AppEnvironment.getAppType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Observer observer = new Observer<BaseModle<List<UploadBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept in RxBus under "dowload", alongside the upload and save subscriptions.
                RxBus.getInstance().addSubscription("dowload", d);
            }

            @Override
            public void onNext(BaseModle<List<UploadBean>> value) {
                handleDownloadResult(value);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The cursor is not advanced on error, so the next call asks for the same page.
                VideoHelper.getInstance().onErrorDownload(e);
                com.tencent.mars.xlog.Log.e("UploadManager", "downloadVideoHistory onError:" + e.toString());
            }

            @Override
            public void onComplete() {

            }

            public void handleDownloadResult(BaseModle<List<UploadBean>> modle) {
                switch (modle.getState()) {
                    case 0:
                        // This local list shadows the uploadBeans field, so a download never
                        // touches the batch an upload is marking.
                        List<UploadBean> uploadBeans = modle.getResInfo();
                        if (uploadBeans != null && uploadBeans.size() > 0) {
                            // Set whenever a non-empty page arrives; nothing in this class clears
                            // it.
                            PrefsStore.putBoolean(AppContextHelper.getContext(), "isUpdateDown", true);
                            for (UploadBean u : uploadBeans) {
                                // Tagged DOWNLOAD so that uploadUpdatedRecords, which queries the
                                // LOACAL ordinal, does not send server records back. Each record
                                // is also stamped with the current account's id.
                                u.setIsUpdate(RecordState.DOWNLOAD.ordinal());
                                u.setUserId((int)AccountManager.getUserId());
                            }
                            UploadBeanOprDao.getInstance().saveData(AppContextHelper.getContext(), uploadBeans);
                            // The next cursor is the update time of the page's last element as
                            // returned, e.g. a page ending with update time 5000 makes the next
                            // request start from 5000.
                            PrefsStore.putLong(AppContextHelper.getContext(), "updatedowntime" + AccountManager.getUserId(), uploadBeans.get(uploadBeans.size() - 1).getUpdateTime());
                        }
                        // 满100条时继续拉取后续记录
                        if (uploadBeans != null && uploadBeans.size() >= 100) {
                            // A page of 100 or more starts another request with the new cursor,
                            // and a page of 99 ends the chain. onCompletedDownload(true) below
                            // still runs for this page, so VideoHelper hears once per page.
                            downloadVideoHistory(skuIds);
                        }
                        VideoHelper.getInstance().onCompletedDownload(true);
                        break;
                    case -1:
                        if (!TextUtils.isEmpty(modle.getStateInfo()))
                            com.tencent.mars.xlog.Log.e("UploadManager", "downloadVideoHistory server exception:" + modle.getStateInfo());
                        // On a server error the cursor is kept, so a later call retries from the
                        // same point.
                        VideoHelper.getInstance().onCompletedDownload(false);
                        break;
                }
            }
        };
        if (observable != null) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribe(observer);
        }
    }


    /**
     * Records a playback position for a lecture off the caller's thread. The lecture is emitted
     * once, and saveLecture updates the lecture table, upserts the watch row as LOACAL and then
     * calls the listener. A null lecture makes RxJava's emitter signal a NullPointerException
     * through onError, which only logs, so the listener is not called in that case.
     */
    public void saveUploadData(final Course courseInfo, final Lecture lecture, final long watchTime, final UploadSaveListener listener) {
        Observable observable = Observable.create(new ObservableOnSubscribe<Lecture>() {
            @Override
            public void subscribe(ObservableEmitter<Lecture> e) throws Exception {
                e.onNext(lecture);
            }
        });

        Observer observer = new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
                // Kept in RxBus under "savedate".
                RxBus.getInstance().addSubscription("savedate", d);

            }

            @Override
            public void onNext(Object value) {
                saveLecture((Lecture) value);
            }

            @Override
            public void onError(Throwable e) {
                com.tencent.mars.xlog.Log.e("UploadManager", "saveUploadData onError "+e.toString());
            }

            @Override
            public void onComplete() {
            }

            public void saveLecture(Lecture article) {
                // Position and progress go to the lecture table first, so they are stored even if
                // building the watch row below fails.
                VideoListDao.getInstence(AppContextHelper.getContext()).updateLectureVideoPosition(article.videoPosition, article.id, AppContextHelper.getContext());
                VideoListDao.getInstence(AppContextHelper.getContext()).updateLectureProgress(article.progress, article.id, AppContextHelper.getContext());
                Chapters chapter = VideoListDao.getInstence(AppContextHelper.getContext()).getChapterByLectureId(AppContextHelper.getContext(), article.getId());
                // Upserts by lecture and current account. An existing row keeps its id, title and
                // chapter fields, while a new row gets only app type, lecture and user before the
                // common fields below.
                UploadBean uploadBean = UploadBeanOprDao.getInstance().findUploadBeanByLectureId(article.getId(), (int)AccountManager.getUserId(), AppContextHelper.getContext());
                if (uploadBean == null) {
                    uploadBean = new UploadBean();
                    uploadBean.setAppType(AppEnvironment.getAppType());
                    uploadBean.setLectureId(article.getId());
                    uploadBean.setUserId((int) AccountManager.getUserId());
                }
                uploadBean.setProgress(String.valueOf(article.progress));
                // timeProgress comes from the watchTime argument, while progress and finish state
                // come from the lecture.
                uploadBean.setTimeProgress(String.valueOf(watchTime));
                // This fresh save time is what uploadUpdatedRecords compares against its read
                // time. It keeps a row LOACAL when the row is saved again while an upload is in
                // flight.
                uploadBean.setUpdateTime(System.currentTimeMillis());
                uploadBean.setIsFinish(article.isFinish ? 1 : 0);
                // Descriptive fields are filled only while the title is empty; once a title is
                // stored they are never rewritten. With a null courseInfo the title stays empty,
                // so these fields are refreshed on every save.
                if (TextUtils.isEmpty(uploadBean.getTitle())) {
                    if (chapter != null) {
                        uploadBean.setChapterName(chapter.getChapterName());
                        uploadBean.setChapterOrder(chapter.getChapterOrder());
                    }
                    uploadBean.setLectureOrder(article.getLectureOrder());
                    if (courseInfo != null)
                        uploadBean.setTitle(courseInfo.getTitle());
                    uploadBean.setVideoLength(article.getVideoLength());
                    uploadBean.setLectureName(article.getLectureName());
                }
                // Unlike saveLocalWatchRecord, which sets skuId only on new rows, this overwrites
                // it on every save with the current sku.
                uploadBean.setSkuId((int) FrameHelper.getSkuId(context));

                com.tencent.mars.xlog.Log.e("UploadManager", " onCreate watchtime： " + article.videoPosition + " isFinish：" + article.isFinish);
                // The watch date is stamped once, on the first save where videoPosition reaches
                // 120000. For example, 119999 leaves it null and 120000 sets it; later saves keep
                // that first date.
                if (article.videoPosition >= 120000 && uploadBean.getWatchDate() == null) {
                    uploadBean.setWatchDate(DateUtils2.formatDate(System.currentTimeMillis()));
                }
                uploadBean.setCourseId(article.getCourseId());
                // Raising the flag and tagging the row LOACAL together queue it for the next
                // uploadUpdatedRecords call.
                PrefsStore.putBoolean(AppContextHelper.getContext(), "isUpdateUpload", true);
                uploadBean.setIsUpdate(RecordState.LOACAL.ordinal());
                UploadBeanOprDao.getInstance().add(AppContextHelper.getContext(), uploadBean);
                // Runs on the new thread after the row is written; if any step above throws, the
                // listener is not called.
                listener.saveUploadDataSuccess();
            }
        };
        // saveLecture and the listener run on a new thread, not the thread that called
        // saveUploadData.
        observable.observeOn(Schedulers.newThread()).subscribe(observer);

    }

    /**
     * Performs the same upsert as saveUploadData, but synchronously on the caller's thread and
     * with all values passed in. It leaves the lecture table alone and calls no listener. courseId
     * is rewritten on every call, while skuId is set only when the row is new.
     */
    public void saveLocalWatchRecord(int courseId, long lectureId, int timeProgress, int progress, int isFinish, int lectureOrder, String lectureName, String videoLength, String title) {

        Chapters chapter = VideoListDao.getInstence(AppContextHelper.getContext()).getChapterByLectureId(AppContextHelper.getContext(), lectureId);
        UploadBean uploadBean = UploadBeanOprDao.getInstance().findUploadBeanByLectureId(lectureId, (int) AccountManager.getUserId(), AppContextHelper.getContext());
        if (uploadBean == null) {
            uploadBean = new UploadBean();
            uploadBean.setAppType(AppEnvironment.getAppType());
            uploadBean.setLectureId(lectureId);
            uploadBean.setUserId((int) AccountManager.getUserId());
            uploadBean.setSkuId((int) FrameHelper.getSkuId(context));
        }
        uploadBean.setCourseId(courseId);
        uploadBean.setProgress(String.valueOf(progress));
        uploadBean.setTimeProgress(String.valueOf(timeProgress));
        uploadBean.setUpdateTime(System.currentTimeMillis());
        uploadBean.setIsFinish(isFinish);
        if (TextUtils.isEmpty(uploadBean.getTitle())) {
            if (chapter != null) {
                uploadBean.setChapterName(chapter.getChapterName());
                uploadBean.setChapterOrder(chapter.getChapterOrder());
            }
            uploadBean.setLectureOrder(lectureOrder);
            uploadBean.setTitle(title);
            uploadBean.setVideoLength(videoLength);
            uploadBean.setLectureName(lectureName);
        }

        // Stamped once, the first time timeProgress reaches 120; this threshold is 1000 times
        // smaller than the videoPosition one in saveUploadData.
        if (timeProgress >= 120 && uploadBean.getWatchDate() == null) {
            uploadBean.setWatchDate(DateUtils2.formatDate(System.currentTimeMillis()));
        }
        PrefsStore.putBoolean(AppContextHelper.getContext(), "isUpdateUpload", true);
        uploadBean.setIsUpdate(RecordState.LOACAL.ordinal());
        UploadBeanOprDao.getInstance().add(AppContextHelper.getContext(), uploadBean);
    }


    /**
     * Returns null when skuIds is null, when no row matches those ids for the current account, or
     * when the row's lecture is not in VideoListDao.
     */
    public Lecture findLastLecture(List<?> skuIds) {
        if (skuIds != null) {
            UploadBean bean = UploadBeanOprDao.getInstance().findLastOneByCourseId(AppContextHelper.getContext(), skuIds,(int) AccountManager.getUserId());
            if (bean != null) {
                Lecture lecture = VideoListDao.getInstence(AppContextHelper.getContext()).getLectureByLectureId(bean.getLectureId());
                if (lecture != null)
                    return lecture;
            }
        }
        return null;
    }


    /**
     * Returns the stored "playVideoTime" only if the stored "playvideoDate" is today according to
     * DateUtils2.isToday. Otherwise it returns 0, and any exception also yields 0.
     */
    public long getPlayVideoTime(Context context) {
        long time = 0;
        try {
            long date = PrefsStore.getLong(context, "playvideoDate", 0L);
            if (DateUtils2.isToday(date)) {
                time = PrefsStore.getLong(AppContextHelper.getContext(), "playVideoTime", 0L);
            }
        } catch (Exception e) {

        }
        return time;
    }
    /**
     * 返回指定日期观看过的视频数量
     */
    public int getWatchTodayVideoNum2(long serverData) {
        // Formats the given time with DateUtils2.formatDate, the same formatter the save methods
        // use when stamping watchDate, and passes that string to the DAO count.
        String formateData = DateUtils2.formatDate(serverData);
        return UploadBeanOprDao.getInstance().getWatchTodayVideoNum(AppContextHelper.getContext(), formateData);
    }

    /**
     * Uses the same date string as getWatchTodayVideoNum2, with type passed through to the DAO.
     */
    public int getWatchTodayVideoNumOfType(long serverData, int type) {
        String formateData = DateUtils2.formatDate(serverData);
        return UploadBeanOprDao.getInstance().getWatchTodayVideoNum(AppContextHelper.getContext(), formateData, type);
    }


    /**
     * Builds a last-watched label from a course's latest row, looked up by course id without a
     * user id. A row with a video length and a lecture order above 0 gives chapter order plus
     * in-chapter order, e.g. 3 and 2 give "第3章第2节", followed by the formatted time. Otherwise the
     * lecture from VideoListDao supplies the title, and if that lecture is missing only "第3章 " is
     * returned. The play time is divided by 1000 with integer division before formatting, e.g.
     * 65500 becomes 65. Returns null when no row exists.
     */
    public String getLastVideoInfo(Context context, int courseId) {
        UploadBean uploadBean = UploadBeanOprDao.getInstance().findLastOneByCourseId(AppContextHelper.getContext(), courseId);
        if (uploadBean != null) {
            if (!TextUtils.isEmpty(uploadBean.getVideoLength()) && uploadBean.getLectureOrder() > 0) {
                String lastPlayTime = TimeFormatter.formatSeconds(ConfigManager.getInstance().getLastPlayTime(uploadBean) / 1000);
                return "第" + uploadBean.getChapterOrder() + "章第" + VideoListDao.getInstence(context).getLectureInChapterOrder(uploadBean.getLectureId()) + "节" + lastPlayTime;
            } else {
                Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(uploadBean.getLectureId());
                if (lecture != null) {
                    String lastPlayTime = TimeFormatter.formatSeconds(ConfigManager.getInstance().getLecturePlayTime(lecture, uploadBean) / 1000);
                    return VideoListDao.getInstence(AppContextHelper.getContext()).getChapterLectureTitle(context, lecture) + lastPlayTime;
                } else {
                    TimeFormatter.formatSeconds(ConfigManager.getInstance().getLastPlayTime(uploadBean) / 1000);
                    return  "第" + uploadBean.getChapterOrder() + "章 ";
                }

            }
        }

        return null;
    }

    /**
     * 获取指定用户在课程中最后观看的视频信息
     */
    public String getLastVideoInfoByCourse(Context context, int courseId, int userId) {
        // Builds the same three-way label as getLastVideoInfo, but the latest row is looked up for
        // the given user id instead of by course alone.
        UploadBean uploadBean = UploadBeanOprDao.getInstance().findLastOneByCourseId(AppContextHelper.getContext(), courseId, userId);

        if (uploadBean != null) {
            com.tencent.mars.xlog.Log.e("UploadMannager", "getLastVideoInfobyCoureseId courseId:" + courseId + " userId:" + userId);
            if (!TextUtils.isEmpty(uploadBean.getVideoLength()) && uploadBean.getLectureOrder() > 0) {
                String lastPlayTime = TimeFormatter.formatSeconds(ConfigManager.getInstance().getLastPlayTime(uploadBean) / 1000);
                return "第" + uploadBean.getChapterOrder() + "章第" + VideoListDao.getInstence(context).getLectureInChapterOrder(uploadBean.getLectureId()) + "节" + lastPlayTime;
            } else {
                Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(uploadBean.getLectureId());
                if (lecture != null) {
                    com.tencent.mars.xlog.Log.e("UploadMannager", "getLastVideoInfobyCoureseId courseId:" + courseId + " userId:" + userId);
                    String lastPlayTime = TimeFormatter.formatSeconds(ConfigManager.getInstance().getLecturePlayTime(lecture, uploadBean) / 1000);
                    return VideoListDao.getInstence(context).getChapterLectureTitle(context, lecture) + lastPlayTime;
                } else {
                    TimeFormatter.formatSeconds(ConfigManager.getInstance().getLastPlayTime(uploadBean) / 1000);
                    return  "第" + uploadBean.getChapterOrder() + "章 ";
                }

            }
        }

        return null;
    }

    /**
     * 获取当前用户指定课程的学习历史
     */
    public List<VideoWatchHistory> getWatchHistoryByIds(List<Integer> courseIds) {
        // Returns null rather than an empty list when the current account has no rows for these
        // courses; index 0 converts every row.
        List<UploadBean> uploadBeans = UploadBeanOprDao.getInstance().findAllUploadBean(AppContextHelper.getContext(), courseIds, (int)AccountManager.getUserId());
        if (uploadBeans != null && uploadBeans.size() > 0) {
            return toWatchHistories(uploadBeans, 0);
        } else {
            return null;
        }
    }

    /**
     * 获取单个课程学习历史
     */
    public List<VideoWatchHistory> getWatchHistory(int courseId) {
        // Looked up by course id only, with no user id; returns null when nothing matches.
        List<UploadBean> uploadBeans = UploadBeanOprDao.getInstance().findAllUploadBean(AppContextHelper.getContext(), courseId);
        if (uploadBeans != null && uploadBeans.size() > 0) {
            return toWatchHistories(uploadBeans, 0);
        } else {
            return null;
        }

    }

    public UploadBean getLastUploadBean(Context context, int courseId) {
        return UploadBeanOprDao.getInstance().findLastOneByCourseId(context, courseId);
    }

    public List<UploadBean> getUploadBeans(int courseId,int userId) {
        // A userId of 0 selects the course-only query.
        if(userId==0){
            return UploadBeanOprDao.getInstance().findListUploadBean(AppContextHelper.getContext(), courseId);
        }else {
            return UploadBeanOprDao.getInstance().findListUploadBean(AppContextHelper.getContext(), courseId, userId);
        }

    }


    public List<UploadBean> getUploadBeansBySku(int courseId, int sku, int userId) {
        // An sku of 0 selects the query without an sku filter; userId is passed in both cases.
        if(sku==0){
            return UploadBeanOprDao.getInstance().findListUploadBeanBySkuId(AppContextHelper.getContext(), courseId, userId);
        }else{
            return UploadBeanOprDao.getInstance().findListUploadBeanBySkuId(AppContextHelper.getContext(), courseId, sku, userId);
        }

    }

    /**
     * Converts the first index rows into display entries, or every row when index is 0 or larger
     * than the list. For example, 5 rows with index 3 give at most 3 entries, and index 9 gives at
     * most 5. Rows whose course or lecture is missing from VideoListDao are dropped, so the result
     * can be shorter. A negative index yields an empty list.
     */
    private List<VideoWatchHistory> toWatchHistories(List<UploadBean> uploadBeans, int index) {
        List<VideoWatchHistory> videoWatchHistories = new ArrayList<>();
        if (index == 0 || index > uploadBeans.size()) {
            index = uploadBeans.size();
        }
        for (int i = 0; i < index; i++) {
            UploadBean item = uploadBeans.get(i);
            Log.e("UploadManager", "str1:" + item.getLectureId()+" courseId"+item.getCourseId());

            Course course = VideoListDao.getInstence(AppContextHelper.getContext()).getCourseById(item.getCourseId());
            if (course != null) {
                Log.e("UploadManager", "str1:" + course.getTitle()+" courseId"+course.getId());
                VideoWatchHistory videoWatchHistory = new VideoWatchHistory();
                videoWatchHistory.setCoverUrl(course.getImage());
                videoWatchHistory.setTitle(course.getTitle());
                videoWatchHistory.setCourseId((int) course.getId());
                Lecture lecture = VideoListDao.getInstence(AppContextHelper.getContext()).getLectureByLectureId(item.getLectureId());
                Chapters chapters = VideoListDao.getInstence(AppContextHelper.getContext()).getChapterByLectureId(AppContextHelper.getContext(), item.getLectureId());
                if (lecture != null) {


                    if (chapters != null) {
                        // For example, chapter order 2, lecture order 4 and name "Intro" give
                        // "第2部分/讲座4:Intro". Without a chapter these chapter fields stay unset, but
                        // the entry is still added.
                        String chapterStr = "第" + chapters.getChapterOrder() + "部分";
                        String lectureOrder = chapterStr + "/讲座" + lecture.getLectureOrder() + ":" + lecture.getLectureName();
                        videoWatchHistory.setChartTitle(lectureOrder);
                        videoWatchHistory.setChapterOrder(chapters.getChapterOrder());
                        videoWatchHistory.setChapterName(chapters.getChapterName());
                    }
                    videoWatchHistory.setChapterId(lecture.getChapterId());
                    videoWatchHistory.setLectureId(lecture.getId());
                    videoWatchHistory.setLectureName(lecture.getLectureName());
                    videoWatchHistory.setLectureOrder(lecture.getLectureOrder());
                    int duration = ConfigManager.getInstance().getLecturePlayTime(lecture, item);
                    videoWatchHistory.setDuration(duration);
                    // Only the exact string "100" shows the completed text; any other progress
                    // shows the play time divided by 1000 with integer division.
                    if (item.getProgress().equals("100")) {
                        videoWatchHistory.setWatchTime("已学习完成");
                    } else {
                        videoWatchHistory.setWatchTime(TimeFormatter.formatSeconds(duration / 1000));
                   }
                    videoWatchHistories.add(videoWatchHistory);
                }

            }

        }

        return videoWatchHistories;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clears the stored context and calls unSubscribe on the shared RxBus, where the "upload",
        // "dowload" and "savedate" subscriptions were added. The one-off uploadVideoHistory
        // request was never added there.
        if(context!=null){
            context=null;
        }
        RxBus.getInstance().unSubscribe();
    }
}
