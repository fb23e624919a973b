package com.evdanix.duiavideomiddle.hepler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evdanix.duiavideomiddle.dao.UploadBeanOprDao;
import com.evdanix.duiavideomiddle.model.VideoPlayTjTimerTask;
import com.evdanix.duiavideomiddle.net.UrlManager;
import com.evdanix.duiavideomiddle.record.UploadServiceManager;
import com.evdanix.duiavideomiddle.utils.PrefsStore;
import com.evdanix.duiavideomiddle.utils.StartupTask;
import com.evdanix.qbank.utils.TimeFormatter;
import com.evdanix.duiavideomiddle.utils.VideoDownUtils;
import com.evdanix.duiavideomiddle.utils.ConfigManager;
import com.evdanix.frame.AccountManager;
import com.evdanix.onlineconfig.core.OnlineConfig;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.videotransfer.VideoTransferInterFace;
import com.evdanix.videotransfer.callback.ClassVideoCallback;
import com.evdanix.videotransfer.callback.UploadCallback;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.evdanix.videotransfer.entity.VideoWatchHistory;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.json.JSONException;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import skin.support.app.SkinCardViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;

/**
 * Every method reads the application context from AppContextHelper and holds no Context of its
 * own, so the calls work from any caller once that helper has a context.
 */
public class VideoHelper implements VideoTransferInterFace {

    /**
     * Set only by uploadVideoHistory(UploadCallback) and read by onCompletedUpload/onErrorUpload.
     * Because the field is static, each new registration replaces the previous one, and while it
     * is null those two methods do nothing.
     */
    private static UploadCallback videoUploadCallback;
    /**
     * Download counterpart of videoUploadCallback: set only by downloadVideoHistory(Map,
     * UploadCallback) and read by onCompletedDownload/onErrorDownload.
     */
    private static UploadCallback videoDownloadCallback;

    public boolean updateVideoSqlData() {
        return false;
    }

    /**
     * Statistics listener stored by setClassVideoTongjiCallback; onTongjiV1Listener forwards to it
     * and drops the event while it is null.
     */
    private static ClassVideoCallback videoTjcallback;

    //单例
    private static VideoHelper mInstance;

    /**
     * The outer null check skips locking once the instance exists; the inner check under the class
     * lock ensures that two threads racing on the first call construct only one VideoHelper.
     */
    public static VideoHelper getInstance(){
        if(mInstance==null){
            synchronized (VideoHelper.class){
                if(mInstance==null){
                    mInstance = new VideoHelper();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void init() {
        // RetrofitUrlManager maps each domain name to a base URL, so a Retrofit request tagged
        // with one of these names is sent to the matching host, for example requests tagged
        // "KeTang" go to getKeTangUrl().
        RetrofitUrlManager.getInstance().putDomain("DuiaBang", UrlManager.INSTANCE.getBangUrl());
        RetrofitUrlManager.getInstance().putDomain("KeTang", UrlManager.INSTANCE.getKeTangUrl());
        RetrofitUrlManager.getInstance().putDomain("videoAd", UrlManager.INSTANCE.getVideoAdUrl());
        RetrofitUrlManager.getInstance().putDomain("KuaiJiShi", UrlManager.INSTANCE.getKuaiJiShiUrl());
        // Requests that carry no domain tag fall back to this global base URL, the same KeTang URL
        // registered above.
        RetrofitUrlManager.getInstance().setGlobalDomain(UrlManager.INSTANCE.getKeTangUrl());
        //初始化换肤
        SkinCompatManager.init(AppContextHelper.getContext())
                .addInflater(new SkinAppCompatViewInflater())
                .addInflater(new SkinMaterialViewInflater())
                .addInflater(new SkinConstraintViewInflater())
                .addInflater(new SkinCardViewInflater())
                .setSkinStatusBarColorEnable(false)
                .setSkinWindowBackgroundEnable(false)
                .loadSkin();
        //后台初始化并获取视频文件大小
        new Thread(){
            // The startup task and both file-size scans run on a separate thread so that init
            // returns without waiting for them; they run in this order within that thread, and
            // each call to init starts another such thread.
            @Override
            public void run() {
                super.run();
                StartupTask.execute();
                VideoDownUtils.INSTANCE.getCourseFileSize();
                VideoDownUtils.INSTANCE.getFileSize();
            }
        }.start();

    }

    @Override
    public void initDown() {
        // Download setup is kept separate from init, so a caller can prepare the download
        // machinery without the domain, skin and startup work.
        VideoDownUtils.INSTANCE.initDown();
    }


    @Override
    public int getVideoLine() {
        String videoLine = OnlineConfig.getInstance().getString(AppContextHelper.getContext(),"videoLine");
        if(StringUtils2.isNumeric(videoLine)){
            return Integer.parseInt(videoLine);
        }
        else {
            return 1;
        }
    }

    @Override
    public void gotoVideoPlay(VideoCustomController videoController) {
        // With a null controller nothing is launched and only an error is logged, so callers get
        // no exception and no return value to detect the failure.
        if(videoController!=null) {
            Intent intent ;
            // A play type of -1 selects the "<package>://play_video" route; any other value,
            // including 0, selects "<package>://play_land_video".
            if (videoController.getPlayType()==-1){
                 intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(AppContextHelper.getContext().getPackageName() + "://play_video"));
            }else {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(AppContextHelper.getContext().getPackageName() + "://play_land_video"));
            }

            // The whole controller travels as the "videoData" extra; putExtra accepts an object
            // only as Serializable or Parcelable, so the type must stay one of those.
            intent.putExtra("videoData", videoController);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an Activity, and Android refuses such starts without this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity returns null when no activity declares this scheme and host, and the
            // check turns that case into a log line instead of an ActivityNotFoundException.
            if (intent.resolveActivity(AppContextHelper.getContext().getPackageManager()) != null) {
                AppContextHelper.getContext().startActivity(intent);
            } else {
                Log.e("LG", "scheme启动activity失败没找到对应的activity--" + intent
                        .getData());
            }

        }else{
            Log.e("LG", "跳转视频失败，没有播放参数");
        }
    }

    @Override
    public void jumpVideoDowningActivity() {
        // Same launch pattern as gotoVideoPlay, for the "<package>://downing_video" route, with no
        // extras.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppContextHelper.getContext().getPackageName() + "://downing_video"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(AppContextHelper.getContext().getPackageManager()) != null) {
            AppContextHelper.getContext().startActivity(intent);
        } else {
            Log.e("LG", "scheme启动activity失败没找到对应的activity--" + intent
                    .getData());
        }
    }

    @Override
    public void jumpVideoDownedInfoActivity(long courseId,String coureseName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppContextHelper.getContext().getPackageName() + "://downed_video"));
        // The receiving screen reads these under the keys "courseId" (a long) and "courseName";
        // changing the keys or the type here breaks that lookup.
        intent.putExtra("courseId",courseId);
        intent.putExtra("courseName",coureseName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(AppContextHelper.getContext().getPackageManager()) != null) {
            AppContextHelper.getContext().startActivity(intent);
        } else {
            Log.e("LG", "scheme启动activity失败没找到对应的activity--" + intent
                    .getData());
        }
    }
    /**
     * 设置数据统计回调
     * @param tongjiStep 请求频次
     */
    @Override
    public void setClassVideoTongjiCallback(int tongjiStep, ClassVideoCallback tjcallback) {
        // The callback is stored statically and the step goes to the shared VideoPlayTjTimerTask
        // singleton, so the latest call overrides both values for every user of this helper.
        videoTjcallback = tjcallback;
        VideoPlayTjTimerTask.INSTANCE.setTongjiStep(tongjiStep);

    }


    @Override
    public long getVideposition(String videoId, String vid) {
        // The saved playback position comes straight from ConfigManager, keyed by the two ids
        // given.
        return ConfigManager.getInstance().getVideoPosition(videoId,vid);
    }

    @Override
    public int getUserWatchVideoNum() {
      // The count is the number of upload records that UploadBeanOprDao finds for the current
      // user.
      return  UploadBeanOprDao.getInstance().findByUserIdCount(AppContextHelper.getContext());
    }


    @Override
    public void onTongjiV1Listener(String ccVideoId, long id, int courseId, int courseType) {
       // Events that arrive before a callback is registered are dropped, not queued.
       if(videoTjcallback!=null)videoTjcallback.onTongjiV1Listener(ccVideoId,id,courseId,courseType);
    }

    @Override
    public String turnSecondsToTimestr(long milliseconds) {
        // The long passed in goes to TimeFormatter.secondsToTimeString unchanged; no unit
        // conversion takes place here.
        return TimeFormatter.secondsToTimeString(milliseconds);
    }




    @Override
    public void onCompletedUpload(boolean success) {
     // These four forwarders are the only readers of the upload and download callback fields;
     // whichever callback was registered most recently receives the result.
     if(videoUploadCallback!=null)videoUploadCallback.onCompleted(success);
    }
    @Override
    public void onErrorUpload(Throwable e) {
        if(videoUploadCallback!=null) {
            videoUploadCallback.onError(e);
        }
    }
    @Override
    public void onCompletedDownload(boolean success) {
        if(videoDownloadCallback!=null) {
            videoDownloadCallback.onCompleted(success);
        }
    }
    @Override
    public void onErrorDownload(Throwable e) {
        if(videoDownloadCallback!=null) {
            videoDownloadCallback.onError(e);
        }
    }

    public void uploadVideoHistory(UploadCallback callback) {
        // The callback is stored before the upload starts, so a result reported while
        // uploadHistory is still running already reaches this caller.
        videoUploadCallback=callback;
        UploadServiceManager.getInstance(AppContextHelper.getContext())
                .uploadHistory();
    }

    @Override
    public void uploadVideoHistory(int delay, UploadCallback callback) {

    }

    @Override
    public void uploadVideoHistory() {
        // This overload leaves the callback field untouched, so if an earlier caller registered
        // one, that callback still receives the result of this upload.
        UploadServiceManager.getInstance(AppContextHelper.getContext())
                .uploadHistory();
    }
    @Override
    public void downloadVideoHistory(Map<?, Integer> skuIds, UploadCallback callback) {
        // The callback is stored before downloadHistory is called, for the same reason as in
        // uploadVideoHistory(UploadCallback).
        videoDownloadCallback=callback;
        UploadServiceManager.getInstance(AppContextHelper.getContext())
                .downloadHistory(skuIds);
    }

    @Override
    public void downloadVideoHistory(Map<?, Integer> skuIds) {
        // As with the upload overload, the previously stored download callback, if any, receives
        // the result.
        UploadServiceManager.getInstance(AppContextHelper.getContext())
                .downloadHistory(skuIds);
    }

    @Override
    public void setWifiRemindOnOff(boolean onOff) {
        // Stored under the "WifiRemind" key in PrefsStore, which getWifiRemindOnOff reads back.
        PrefsStore.put(AppContextHelper.getContext(),"WifiRemind",onOff);
    }

    @Override
    public boolean getWifiRemindOnOff() {
        // Until a value has been saved, the reminder counts as on (default true).
        return  PrefsStore.get(AppContextHelper.getContext(),"WifiRemind",true);
    }

    public String getLastVideoInfobyCoureseId(int courseId,int betaType) {
        // This version is not part of the interface; it passes betaType as the third argument of
        // the three-argument getLastVideoInfo.
        return UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getLastVideoInfo(AppContextHelper.getContext(),courseId,betaType);
    }
    @Override
    public String getLastVideoInfobyCoureseId(int courseId) {
        return UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getLastVideoInfo(AppContextHelper.getContext(),courseId);
    }

    @Override
    public UploadBean getLastVideoBeanbyCoureseId(int courseId) {
        // The middle-layer record is copied field by field into the videotransfer UploadBean. A
        // null or empty chapter name, watch date, video length or time progress becomes "", and
        // the long lecture id is cast to int, so ids beyond the int range wrap around.
        com.evdanix.duiavideomiddle.bean.UploadBean tempList = UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getLastVideoBean(AppContextHelper.getContext(),courseId);
        if(tempList!=null){
            try {
                UploadBean bean = new UploadBean();
                bean.setChapterOrder(tempList.getChapterOrder());
                bean.setLectureOrder(tempList.getLectureOrder());
                bean.setSkuId(tempList.getSkuId());
                bean.setAppType(tempList.getAppType());
                bean.setChapterName(TextUtils.isEmpty(tempList.getChapterName())?"":tempList.getChapterName());
                bean.setCourseId(tempList.getCourseId());
                bean.setIsFinish(tempList.getIsFinish());
                bean.setLectureName(tempList.getLectureName());
                bean.setWatchDate(TextUtils.isEmpty(tempList.getWatchDate())?"":tempList.getWatchDate());
                bean.setVideoLength(TextUtils.isEmpty(tempList.getVideoLength())?"":tempList.getVideoLength());
                bean.setUpdateTime(tempList.getUpdateTime());
                bean.setTitle(tempList.getTitle());
                bean.setTimeProgress(TextUtils.isEmpty(tempList.getTimeProgress())?"": tempList.getTimeProgress());
                bean.setProgress(tempList.getProgress());
                bean.setLectureId((int) tempList.getLectureId());
                return bean;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public List<UploadBean> getVideoWatchInfoByUserId(int courseId) {

        // The current user id is cast to int before the query, so the records are those of the
        // logged-in user only.
        List<com.evdanix.duiavideomiddle.bean.UploadBean> tempList = UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getWatchInfoList((int)AccountManager.getUserId(),courseId);
        // A null or empty result yields null rather than an empty list, so callers must check for
        // null.
        if(tempList!=null&&tempList.size()>0){
            try {
                List<UploadBean> list = new ArrayList<>();
                for (com.evdanix.duiavideomiddle.bean.UploadBean bean:tempList){
                    UploadBean infoBean = new UploadBean();
                    infoBean.setChapterOrder(bean.getChapterOrder());
                    infoBean.setLectureOrder(bean.getLectureOrder());
                    infoBean.setSkuId(bean.getSkuId());
                    infoBean.setAppType(bean.getAppType());
                    infoBean.setChapterName(TextUtils.isEmpty(bean.getChapterName())?"":bean.getChapterName());
                    infoBean.setCourseId(bean.getCourseId());
                    infoBean.setIsFinish(bean.getIsFinish());
                    infoBean.setLectureName(bean.getLectureName());
                    infoBean.setWatchDate(TextUtils.isEmpty(bean.getWatchDate())?"":bean.getWatchDate());
                    infoBean.setVideoLength(TextUtils.isEmpty(bean.getVideoLength())?"":bean.getVideoLength());
                    infoBean.setUpdateTime(bean.getUpdateTime());
                    infoBean.setTitle(bean.getTitle());
                    infoBean.setTimeProgress(TextUtils.isEmpty(bean.getTimeProgress())?"": bean.getTimeProgress());
                    infoBean.setProgress(bean.getProgress());
                    infoBean.setLectureId((int) bean.getLectureId());
                    // Only this overload filters: a record is kept only if its original chapter
                    // name and title are both non-empty, so the result can be an empty, non-null
                    // list when every record is filtered out.
                    if(!TextUtils.isEmpty(bean.getChapterName())&& !TextUtils.isEmpty(bean.getTitle())){
                        list.add(infoBean);
                    }
                }
                return list;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
    @Override
    public List<UploadBean> getVideoWatchInfoByUserId(int courseId, int skuId) {
        // Unlike the single-argument overload, every record is converted and none are filtered.
        List<com.evdanix.duiavideomiddle.bean.UploadBean> tempList = UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getWatchInfoList((int)AccountManager.getUserId(),courseId,skuId);
        if(tempList!=null&&tempList.size()>0){
            try {
                List<UploadBean> list = new ArrayList<>();
                for (com.evdanix.duiavideomiddle.bean.UploadBean bean:tempList){
                    UploadBean infoBean = new UploadBean();
                    infoBean.setChapterOrder(bean.getChapterOrder());
                    infoBean.setLectureOrder(bean.getLectureOrder());
                    infoBean.setSkuId(bean.getSkuId());
                    infoBean.setAppType(bean.getAppType());
                    infoBean.setChapterName(TextUtils.isEmpty(bean.getChapterName())?"":bean.getChapterName());
                    infoBean.setCourseId(bean.getCourseId());
                    infoBean.setIsFinish(bean.getIsFinish());
                    infoBean.setLectureName(bean.getLectureName());
                    infoBean.setWatchDate(TextUtils.isEmpty(bean.getWatchDate())?"":bean.getWatchDate());
                    infoBean.setVideoLength(TextUtils.isEmpty(bean.getVideoLength())?"":bean.getVideoLength());
                    infoBean.setUpdateTime(bean.getUpdateTime());
                    infoBean.setTitle(bean.getTitle());
                    infoBean.setTimeProgress(TextUtils.isEmpty(bean.getTimeProgress())?"": bean.getTimeProgress());
                    infoBean.setProgress(bean.getProgress());
                    infoBean.setLectureId((int) bean.getLectureId());
                    list.add(infoBean);
                }
                return list;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public List<VideoWatchHistory> getVideoWatchInfoByUserId() {

        // The watch history of the current user is converted through getVideoWatchList.
        List<com.evdanix.duiavideomiddle.bean.VideoWatchHistory> tempList = UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getWatchHistoryList((int)AccountManager.getUserId());
        if(tempList!=null&&tempList.size()>0){
            try {
                return getVideoWatchList(tempList);
            }catch (Exception e){
                // Unlike the other converters, this one returns null on failure without printing
                // the exception.
                return null;
            }
        }
        return null;
    }

    /**
     * Shared by getVideoWatchInfoByUserId() and getVideoWatchInfo(List), so any change to the
     * mapping affects both. Chapter and lecture ids are cast from long to int.
     */
    private static List<VideoWatchHistory> getVideoWatchList(List<com.evdanix.duiavideomiddle.bean.VideoWatchHistory> tempList) throws JSONException {
        List<VideoWatchHistory> list = new ArrayList<>();
        for (com.evdanix.duiavideomiddle.bean.VideoWatchHistory bean:tempList){
            VideoWatchHistory infoBean = new VideoWatchHistory();
            // coverUrl and title are read directly as fields, while the other values go through
            // getters.
            infoBean.setCoverUrl(bean.coverUrl);
            infoBean.setTitle(bean.title);
            infoBean.setChapterId((int) bean.getChapterId());
            infoBean.setChapterName(bean.getChapterName());
            infoBean.setChapterOrder(bean.getChapterOrder());
            // The record's play time (ms) is the entity's watchTime, its text the entity's duration.
            infoBean.setWatchTime(bean.getDuration());
            infoBean.setLectureOrder(bean.getLectureOrder());
            infoBean.setLectureName(bean.getLectureName());
            infoBean.setLectureId((int) bean.getLectureId());
            // This is the other half of the swap described above; editing only one of the two
            // lines would leave both target fields holding the same source value.
            infoBean.setDuration(bean.getWatchTime());
            infoBean.setCourseId(bean.getCourseId());
            infoBean.setChartTitle(bean.getChartTitle());
            list.add(infoBean);
        }
        return list;
    }

    @Override
    public Lecture getLastNewLecture(List<?> chapterOrderLevels) {
        // The chapter order levels are passed through unchanged, and the matching lecture is
        // converted: progress and video position become strings through String.valueOf, and the
        // chapter id and id are cast to int.
        com.evdanix.duiavideomiddle.bean.Lecture lecture = UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getLastNewLecture(chapterOrderLevels);
        if(lecture!=null){
            try {
                Lecture bean = new Lecture();
                bean.setChapterId((int) lecture.chapterId);
                bean.setCourseId(lecture.courseId);
                bean.setVideoId(lecture.videoId);
                bean.setId((int) lecture.getId());
                bean.setLectureName(lecture.getLectureName());
                bean.setLectureOrder(lecture.getLectureOrder());
                bean.setProgress(String.valueOf(lecture.getProgress()));
                bean.setCcVideoId(lecture.getCcVideoId());
                bean.setUserId(lecture.getUserId());
                bean.setVideoSize(lecture.getVideoSize());
                bean.setVideoPosition(String.valueOf(lecture.getVideoPosition()));
                bean.setVideoLength(lecture.getVideoLength());
                bean.setType(lecture.getType());
                bean.setStudyNum(lecture.getStudyNum());
                return bean;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public long getDayPlayVideotime() {
        // Today's total play time is computed by UploadServiceManager; no conversion happens here.
        return  UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getDayPlayTime(AppContextHelper.getContext());
    }

    @Override
    public int getTodayWatchVideo(long startTime, int length) {
        // Both start time and length are passed on; the overload below passes only the start time
        // to the one-argument getTodayWatchCount.
        return UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getTodayWatchCount(startTime,length);
    }
    @Override
    public int getTodayWatchVideo(long startTime) {
        return UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getTodayWatchCount(startTime);
    }

    @Override
    public String getLastVideoInfobyCourseId(int coureseId) {
        // This uses the same three-argument getLastVideoInfo as the betaType version above, but
        // fills the third argument with the current user id cast to int.
        return  UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getLastVideoInfo(AppContextHelper.getContext(), coureseId, (int) AccountManager.getUserId());
    }

    @Override
    public List<VideoWatchHistory> getVideoWatchInfo(List<Integer> courseIds) {
        // The histories for the given course ids are converted through getVideoWatchList; a
        // failure is printed and gives null, as does an empty or null result.
        List<com.evdanix.duiavideomiddle.bean.VideoWatchHistory> tempList = UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getWatchHistoryByIds(courseIds);
        if(tempList!=null&&tempList.size()>0){
            try {
                return getVideoWatchList(tempList);
            }catch (Exception e){
                e.printStackTrace();

            }
        }
        return null;
    }

    @Override
    public List<UploadBean> getVideoWatchInfo(int courseId, int classType) {
        // This calls the same three-argument getWatchInfoList as the skuId overload, with
        // classType as the third argument, and like that overload it keeps every record without
        // filtering.
        List<com.evdanix.duiavideomiddle.bean.UploadBean> tempList = UploadServiceManager.getInstance(AppContextHelper.getContext())
                .getWatchInfoList((int) AccountManager.getUserId(),courseId,classType);
        if(tempList!=null&&tempList.size()>0){
            try {
                List<UploadBean> list = new ArrayList<>();
                for (com.evdanix.duiavideomiddle.bean.UploadBean bean:tempList){
                    UploadBean infoBean = new UploadBean();
                    infoBean.setChapterOrder(bean.getChapterOrder());
                    infoBean.setLectureOrder(bean.getLectureOrder());
                    infoBean.setSkuId(bean.getSkuId());
                    infoBean.setAppType(bean.getAppType());
                    infoBean.setChapterName(TextUtils.isEmpty(bean.getChapterName())?"":bean.getChapterName());
                    infoBean.setCourseId(bean.getCourseId());
                    infoBean.setIsFinish(bean.getIsFinish());
                    infoBean.setLectureName(bean.getLectureName());
                    infoBean.setWatchDate(TextUtils.isEmpty(bean.getWatchDate())?"":bean.getWatchDate());
                    infoBean.setVideoLength(TextUtils.isEmpty(bean.getVideoLength())?"":bean.getVideoLength());
                    infoBean.setUpdateTime(bean.getUpdateTime());
                    infoBean.setTitle(bean.getTitle());
                    infoBean.setTimeProgress(TextUtils.isEmpty(bean.getTimeProgress())?"": bean.getTimeProgress());
                    infoBean.setProgress(bean.getProgress());
                    infoBean.setLectureId((int) bean.getLectureId());
                    list.add(infoBean);
                }
                return list;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public  void  gotoVideoPlay(boolean btnIsShow, boolean cannotWatchLectureNeedBuy, int videoType, int videoTab,
                      int banUserWatchBackVideo, int isDefauleFullScreen, int k8){

    }
    public  void  gotoVideoPlay(boolean btnIsShow, boolean cannotWatchLectureNeedBuy, int videoType, int videoTab,
                                int banUserWatchBackVideo, int isDefauleFullScreen, int k8, String ccVideoId){

    }
    public  void  gotoVideoPlay(boolean btnIsShow, boolean cannotWatchLectureNeedBuy, int videoType, int videoTab,
                                int banUserWatchBackVideo, int isDefauleFullScreen, int k8, String ccVideoId,
                                boolean isCameraOpen, boolean isShowMarquee){

    }
    public  void  gotoVideoPlay(boolean btnIsShow, boolean cannotWatchLectureNeedBuy, int videoType, int videoTab,
                                int banUserWatchBackVideo, int isDefauleFullScreen, int k8,
                                boolean isCameraOpen, boolean isShowMarquee){

    }
}
