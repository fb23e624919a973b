/*
 * Keeps per-student video watch records in a local greenDAO database and syncs them with a server.
 * A single record is saved off the main thread and, when its class is not found locally, also
 * uploaded right away. The refresh entry points first upload every row still flagged NeedUpload,
 * then download server rows newer than the latest synced local update time, and finally read up to
 * fifty recent records back on the main thread. The singleton also holds a chapter list and the
 * next playable course; getNextPlayName computes that course and the registered play-the-next
 * listener uses it. All database access goes through DBHelper's shared DAO session.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.api.AiClassApi;
import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.dao.VideoRecordingBeanDao;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.RecordUploadEntity;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.event.EventRecordRefreshMsg;
import com.evdanix.frame.AccountManager;
import com.evdanix.library.duia_utils.NetworkUtils2;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.module_frame.living.PlayTheNextListener;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.QueryBuilder;

public class CourseRecordHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile CourseRecordHelper courseRecordHelper;
    /**
     * Chapter tree supplied by setChapters and walked by getNextPlayName; stays null until set,
     * and then getNextPlayName always finds nothing.
     */
    private List<ChapterBean> chapters = null;
    /**
     * Read when the next-course listener fires, not when it is registered, so it must be set
     * before playback reaches the end.
     */
    private int classStudentId;
    private int classTypeId;
    /**
     * Shared state between getNextPlayName, which overwrites it on every call, and the
     * play-the-next listener, which reads it.
     */
    private CourseBean nextCourse;
    private PlayTheNextListener playTheNextListener;

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating their own instance.
     */
    public static CourseRecordHelper getInstance(){
        if(courseRecordHelper==null){
            synchronized (CourseRecordHelper.class){
                if(courseRecordHelper==null){
                    courseRecordHelper=new CourseRecordHelper();
                }
            }
        }
        return courseRecordHelper;
    }

    /**
     * Matches on class, schedule course and student, with no filter on type. If several rows
     * match, for example one per type, the first one the query returns is used, with no ordering
     * applied. Returns null when nothing matches.
     */
    public VideoRecordingBean getRecordById(int classId,long courseId,int studentId){
        List<VideoRecordingBean> list = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao()
                .queryBuilder()
                .where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                        VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(courseId),
                        VideoRecordingBeanDao.Properties.StudentId.eq(studentId)).list();
        if(StringUtils2.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    /**
     * Same lookup as the three-argument overload, but narrowed to a single record type.
     */
    public VideoRecordingBean getRecordById(int classId,long courseId,int studentId,int type){
        List<VideoRecordingBean> list = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao()
                .queryBuilder()
                .where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                        VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(courseId),
                        VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                        VideoRecordingBeanDao.Properties.Type.eq(type)).list();
        if(StringUtils2.isNotEmpty(list)){
            return list.get(0);
        }
        return null;
    }

    /**
     * 存数据后在主线程回调结果
     */
    public void insertRecordToDBNewThread(final VideoRecordingBean videoRecordingBean,final InsertDBCallBack insertDBCallBack){
        // Runs the blocking insert on a fresh thread and delivers the boolean to the main thread.
        // The subscription is not kept, so it cannot be cancelled, and a null callback simply
        // drops the result.
        Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return insertRecordToDB(videoRecordingBean);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isCacheOK) throws Exception {
                        if(insertDBCallBack!=null){
                            insertDBCallBack.insertDBOK(isCacheOK);
                        }
                    }
                });
    }

    /**
     * 把单个视频相关记录存到数据库
     */
    public boolean insertRecordToDB(VideoRecordingBean videoRecordingBean) {
        // Any exception, including a null argument, is caught and reported as false rather than
        // thrown. Callers such as uploadRecord only react to true.
        try {
            // Course and chapter names are looked up only when either one is blank. Both are then
            // overwritten from the first matching CourseBean row for the same class and course id.
            // If no row matches, the blank names stay as they are.
            if (!StringUtils2.hasText(videoRecordingBean.getChapterName()) ||
                    !StringUtils2.hasText(videoRecordingBean.getCourseName())) {
                QueryBuilder<CourseBean> queryBuilder1 = DBHelper.getInstance().getDaoSession().getCourseBeanDao().queryBuilder();
                queryBuilder1.where(CourseBeanDao.Properties.ClassId.eq(videoRecordingBean.getClassId()),
                        CourseBeanDao.Properties.CourseId.eq(videoRecordingBean.getClassScheduleCourseId().intValue()));
                List<CourseBean> mCourses = queryBuilder1.list();
                if (StringUtils2.isNotEmpty(mCourses)) {
                    CourseBean courseBean = mCourses.get(0);
                    videoRecordingBean.setCourseName(courseBean.getCourseName());
                    videoRecordingBean.setChapterName(courseBean.getChapterName());
                }
            }
            // The class number falls back to the class type title when the class has no number.
            // The title is always taken from the class type. When the class is not found locally,
            // both fields keep whatever the bean already held.
            ClassListBean classListBean = AiClassFrameHelper.findClassById(videoRecordingBean.getClassId());
            if (classListBean != null) {
                if (!StringUtils2.hasText(classListBean.getClassNo())) {
                    videoRecordingBean.setClassNo(classListBean.getClassTypeTitle());
                } else {
                    videoRecordingBean.setClassNo(classListBean.getClassNo());
                }
                videoRecordingBean.setTitle(classListBean.getClassTypeTitle());
            }
            // insertOrReplace overwrites any existing row with the same key. Repeated saves of one
            // record therefore update it instead of adding duplicates.
            DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().insertOrReplace(videoRecordingBean);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 上传单个记录
     */
    public void uploadRecord(final int studentId, final RecordUploadEntity entity, final String courseName,final String chapterName) {
        // Stamps the upload entity itself with platform, source and the current time before
        // anything else. The server copy always carries the submission time rather than the
        // playback time.
        entity.setPlatform(1);
        entity.setSource(1);
        entity.setUpdateTime(System.currentTimeMillis());
        final VideoRecordingBean videoRecordingBean = new VideoRecordingBean();
        videoRecordingBean.setClassId(entity.getClassId());
        videoRecordingBean.setClassScheduleCourseId(new Long(entity.getClassScheduleCourseId()));
        // Progress, length and max progress are stored as absolute values, so a negative reading
        // of -30 is kept locally as 30. The entity sent to the server keeps its original sign.
        videoRecordingBean.setProgress(Math.abs(entity.getWatchProgress()));
        videoRecordingBean.setStudentId(entity.getStudentId());
        videoRecordingBean.setVideoLength(Math.abs(entity.getVideoLength()));
        videoRecordingBean.setMaxProgress(Math.abs(entity.getMaxProgress()));
        videoRecordingBean.setUpdateTime(System.currentTimeMillis());
        // Flagged for upload from the start. If the direct upload below is skipped or fails, the
        // next uploadDBClassRecord batch still picks the row up.
        videoRecordingBean.setNeedUpload(true);
        videoRecordingBean.setChapterName(chapterName);
        videoRecordingBean.setCourseName(courseName);
        videoRecordingBean.setType(entity.getType());

        // Rows without a positive course id and student id are never saved or uploaded; the method
        // then does nothing beyond stamping the entity.
        if (videoRecordingBean.getClassScheduleCourseId() > 0 && videoRecordingBean.getStudentId() > 0) {
            insertRecordToDBNewThread(videoRecordingBean, new InsertDBCallBack() {
                @Override
                public void insertDBOK(boolean isCacheOK) {
                    if (isCacheOK){
                        // The refresh event is posted only after the local save succeeds, so
                        // listeners re-reading the database see the new progress.
                        EventBusHelper.post(new EventRecordRefreshMsg(entity.getClassId(),chapterName));
                    }
                }
            });
            ClassListBean classListBean = AiClassFrameHelper.findClassById(videoRecordingBean.getClassId());
            // The immediate upload runs only when the class is unknown to AiClassFrameHelper. For
            // known classes the record waits, flagged, for the batch upload.
            if (classListBean == null) {
                List<RecordUploadEntity> list = new ArrayList<>();
                list.add(entity);
                // The server expects a JSON array, so the single entity is wrapped in a
                // one-element list before it is serialised.
                String json = new Gson().toJson(list);
                ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), AiClassApi.class)
                        .uploadClassRecord(studentId, json).compose(RxSchedulers.<BaseModel<String>>compose())
                        .subscribe(new BaseObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                            }

                            @Override
                            protected void onSuccess(String s) {
                                // Once the server accepts the record, it is saved again with the
                                // flag cleared so the batch upload will not send it a second time.
                                // Failures keep the flag set.
                                videoRecordingBean.setNeedUpload(false);
                                insertRecordToDBNewThread(videoRecordingBean, null);
                            }

                            @Override
                            protected void onException(BaseModel baseModel) {
                                super.onException(baseModel);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
            }
        }
    }



    /**
     * 获取课堂内容和视频相关联的基本信息，存储在数据库中
     */
    public Map<Integer, VideoRecordingBean> getClassRecordFromDB(int classId,int studnetId) {
        try {
            List<VideoRecordingBean> videoRecordingBeanList = getVideoRecordingList(classId,studnetId);
            Map<Integer, VideoRecordingBean> map = new HashMap<>();
            for (VideoRecordingBean videoRecordingBean : videoRecordingBeanList) {
                // The list is ordered newest first, so for two rows with the same course id the
                // later put wins. With A(course 5, time 200) and B(course 5, time 100), the map
                // ends up holding B, the older one.
                map.put(videoRecordingBean.getClassScheduleCourseId().intValue(), videoRecordingBean);
            }
            return map;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    public VideoRecordingBean getVideoRecordingById(int classId,int studnetId,int courseId){
        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao()
                .queryBuilder();
        // The ordering is set before the where clause, but greenDAO applies both when list() runs,
        // so the first element is the most recently updated match.
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> mVideos = queryBuilder.where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                VideoRecordingBeanDao.Properties.StudentId.eq(studnetId),
                VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(courseId)
                ).list();
        if(!StringUtils2.isNotEmpty(mVideos)){
            return null;
        }else{
            return mVideos.get(0);
        }
    }

    /**
     * Returns every record for the class and student, newest first. An empty result is returned as
     * a new empty list rather than null, so callers can iterate without checks.
     */
    public List<VideoRecordingBean> getVideoRecordingList(int classId,int studnetId) {
        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao()
                .queryBuilder();
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> mVideos = queryBuilder.where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                VideoRecordingBeanDao.Properties.StudentId.eq(studnetId)).list();
        if (!StringUtils2.isNotEmpty(mVideos)) {
            return new ArrayList<>();
        }
        return mVideos;
    }

    /**
     * The newest record for the class and student whose type is anything other than 3, or null
     * when none exists.
     */
    public VideoRecordingBean getLastVideoRecord(int classId, int studnetId){
        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao()
                .queryBuilder();
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> mVideos = queryBuilder.where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                VideoRecordingBeanDao.Properties.StudentId.eq(studnetId),
                VideoRecordingBeanDao.Properties.Type.notEq(3)).list();
        if (!StringUtils2.isNotEmpty(mVideos)) {
            return null;
        }
        return mVideos.get(0);
    }

    /**
     * 同步班级中播放记录到数据库
     */
    public void uploadDBClassRecord(final int userId, final int studentId, final MVPModelCallbacks<List<VideoRecordingBean>> callbacks) {
        // The NeedUpload query runs on a new thread with no observeOn. The upload, download and
        // callbacks below start from that background thread unless the network layer switches
        // threads.
        Observable.fromCallable(new Callable<List<VideoRecordingBean>>() {
                    @Override
                    public List<VideoRecordingBean> call() throws Exception {
                        return getVideoRecordingBeans();
                    }
                }).subscribeOn(Schedulers.newThread()).
                subscribe(new Observer<List<VideoRecordingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<VideoRecordingBean> videoRecordingBeen) {
                        // When nothing is pending, the upload step is skipped and the method goes
                        // straight to the download.
                        if (StringUtils2.isNotEmpty(videoRecordingBeen)) {
                            //封装recordUploadBeans
                            List<RecordUploadEntity> recordUploadBeans = new ArrayList<>();
                            for (VideoRecordingBean videoRecordingBean : videoRecordingBeen) {
                                RecordUploadEntity entity = new RecordUploadEntity();
                                // Id 0 is sent for every entity, so the server cannot link an
                                // entry to a local row by id.
                                entity.setId(0);
                                entity.setStudentId(videoRecordingBean.getStudentId());
                                entity.setClassId(videoRecordingBean.getClassId());
                                entity.setClassScheduleCourseId(videoRecordingBean.getClassScheduleCourseId().intValue());
                                entity.setWatchProgress(videoRecordingBean.getProgress());
                                entity.setMaxProgress(videoRecordingBean.getMaxProgress());
                                entity.setVideoLength(videoRecordingBean.getVideoLength());
                                //取videoRecordingBean 本地更新时间最新
                                entity.setUpdateTime(videoRecordingBean.getUpdateTime());
                                // Completion is an exact comparison: with a video length of 600, a
                                // max progress of 600 gives 1, while 599 gives 0.
                                if (videoRecordingBean.getMaxProgress() == videoRecordingBean.getVideoLength()) {
                                    entity.setIsFinish(1);
                                } else {
                                    entity.setIsFinish(0);
                                }
                                entity.setSource(1);
                                entity.setPlatform(1);
                                entity.setType(videoRecordingBean.getType());

                                recordUploadBeans.add(entity);
                            }
                            String json = new Gson().toJson(recordUploadBeans);
                            // All three outcomes of the upload lead to the same download. A failed
                            // upload never blocks pulling server data, and the flagged rows simply
                            // stay pending for the next run.
                            uploadClassRecord(userId, json, new MVPModelCallbacks() {
                                @Override
                                public void onSuccess(Object response) {
                                    // getLastWatchTime is evaluated after the upload finishes.
                                    // Rows cleared by this sync do not move the cutoff, because
                                    // the batch upload itself never clears flags.
                                    downLoadClassRecord(studentId,
                                            getLastWatchTime(),callbacks);
                                }

                                @Override
                                public void onException(BaseModel baseModel) {
                                    downLoadClassRecord(studentId,
                                            getLastWatchTime(),callbacks);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    downLoadClassRecord(studentId,
                                            getLastWatchTime(),callbacks);
                                }
                            });
                        } else {
                            downLoadClassRecord(studentId, getLastWatchTime(),callbacks);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure reading pending rows is still reported as success with null,
                        // so callers always continue to their next step.
                        if(callbacks!=null){
                            callbacks.onSuccess(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取需要上传的上课记录
     */
    private List<VideoRecordingBean> getVideoRecordingBeans() {
        // Every row still flagged NeedUpload, across all classes and students, with no ordering.
        return DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder()
                .where(VideoRecordingBeanDao.Properties.NeedUpload.eq(true)).list();

    }

    /**
     * 拉取从某个时间到现在的上课记录
     */
    public List<VideoRecordingBean> downLoadClassRecord(int studentId, long time,final MVPModelCallbacks<List<VideoRecordingBean>> callbacks) {
        ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), AiClassApi.class)
                .downLoadClassRecord(studentId, time).compose(RxSchedulers.<BaseModel<List<VideoRecordingBean>>>compose())
                .subscribe(new BaseObserver<List<VideoRecordingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(List<VideoRecordingBean> videoRecordingBeen) {
                        // Empty or non-empty, successful or failed, every path ends with
                        // onSuccess(null) on a non-null callback. Only a non-empty success also
                        // writes rows.
                        if (!StringUtils2.isNotEmpty(videoRecordingBeen)) {
                            if(callbacks!=null){
                                callbacks.onSuccess(null);
                            }
                        } else {
                            // Server rows replace local rows with the same key in one transaction,
                            // so either all of them are written or none are.
                            DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().insertOrReplaceInTx(videoRecordingBeen);
                            if(callbacks!=null){
                                callbacks.onSuccess(null);
                            }
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if(callbacks!=null){
                            callbacks.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(callbacks!=null){
                            callbacks.onSuccess(null);
                        }
                    }
                });
        return null;
    }

    /**
     * 上传上课记录
     */
    public void uploadClassRecord(int classStudentId, String result, final MVPModelCallbacks callbacks) {


        ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), AiClassApi.class)
                .uploadClassRecord(classStudentId, result).compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(String jsonResponseSys) {
                        callbacks.onSuccess(jsonResponseSys);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callbacks.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }
                });
    }

    /**
     * 获取数据库最晚的一个时间
     */
    private long getLastWatchTime() {
        // Zero is returned when no synced row exists, which makes the download request records
        // from time 0 onward.
        long time = 0;
        // Uses the student from AccountManager rather than any id passed to the sync. The cutoff
        // therefore reflects the logged-in student.
        int studentId= (int) AccountManager.getStudentId();
        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao()
                .queryBuilder();
        // Only rows already synced (NeedUpload false) with non-empty chapter and course names
        // count. Pending local edits cannot push the cutoff past records the server has not yet
        // returned.
        queryBuilder.where(VideoRecordingBeanDao.Properties.NeedUpload.eq(false), VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                VideoRecordingBeanDao.Properties.ChapterName.notEq(""),VideoRecordingBeanDao.Properties.CourseName.notEq(""));

        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        final List<VideoRecordingBean> videoRecordingBeans = queryBuilder.list();
        if (StringUtils2.isNotEmpty(videoRecordingBeans)) {
            return videoRecordingBeans.get(0).getUpdateTime();
        }
        return time;
    }
    /**
     * 对校验数据
     *
     */
    public void getCourseRecordRefresh(final MVPModelCallbacks<List<VideoRecordingBean>> callbacks) {
        // Both ids are narrowed from AccountManager to int by a cast.
        final int studentId= (int) AccountManager.getStudentId();
        int userId= (int) AccountManager.getUserId();
        if(NetworkUtils2.isNetworkAvailable(AppContextHelper.getContext())){
            uploadDBClassRecord(userId, studentId, new MVPModelCallbacks<List<VideoRecordingBean>>() {

                @Override
                public void onSuccess(List<VideoRecordingBean> videoRecordingBeen) {
                    reControlBJRecentData(callbacks,studentId);
                }

                @Override
                public void onException(BaseModel baseModel) {
                    reControlBJRecentData(callbacks,studentId);
                }

                @Override
                public void onError(Throwable throwable) {
                    reControlBJRecentData(callbacks,studentId);
                }
            });
        }else {
            reControlBJRecentData(callbacks,studentId);
        }
    }

    /**
     * 获取近期播放记录并在主线程回调给BJ
     */
    private void reControlBJRecentData(final MVPModelCallbacks<List<VideoRecordingBean>> callbacks,final int studentId) {
        // The query runs on a new thread and the result comes back on the main thread. A query
        // failure lands in the empty onError, so the callback is not invoked in that case.
        Observable.fromCallable(new Callable<List<VideoRecordingBean>>() {
                    @Override
                    public List<VideoRecordingBean> call() throws Exception {
                        return getFiftyRecentlyRecord(studentId);
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoRecordingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<VideoRecordingBean> videoRecordingBeen) {
                        if(callbacks!=null){
                            callbacks.onSuccess(videoRecordingBeen);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取最近50条播放记录
     */
    private List<VideoRecordingBean> getFiftyRecentlyRecord(int studentId){
        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao()
                .queryBuilder();
        // Keeps only valid class ids that findClassById can still resolve. If none remain, the
        // query below drops the class filter and searches all of the student's classes.
        List<Integer> validClassId = AiClassFrameHelper.getInstance().getValidClassId();
        List<Integer> classIds = new ArrayList<>();
        if(validClassId!=null&&validClassId.size()>0){
            for (int classId:validClassId){
                ClassListBean classListBean = AiClassFrameHelper.findClassById(classId);
                if(classListBean!=null){
                    classIds.add(classId);
                }
            }
        }
        if(StringUtils2.isNotEmpty(classIds)){
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),VideoRecordingBeanDao.Properties.CourseName.notEq(""),
                    VideoRecordingBeanDao.Properties.ClassId.in(classIds));
        }else{
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),VideoRecordingBeanDao.Properties.CourseName.notEq(""));
        }
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordingBeans = queryBuilder.list();
        List<VideoRecordingBean> temp= new ArrayList<>();
        // Only types 0 and 1 are kept, and only when the class resolves, the record has a class
        // number and the class course type is not 11. Rows are then trimmed after this filtering,
        // not in SQL.
        if(StringUtils2.isNotEmpty(videoRecordingBeans)){
            for (VideoRecordingBean videoRecordingBean:videoRecordingBeans){
                if(videoRecordingBean.getType()==0||videoRecordingBean.getType()==1){
                    ClassListBean classListBean = AiClassFrameHelper.findClassById(videoRecordingBean.getClassId());
                    //所属班级存在、记录带有班级号且班级课程类型不为11时才保留
                    if (classListBean != null && StringUtils2.hasText(videoRecordingBean.getClassNo())&&classListBean.getClassCourseType()!=11) {
                        temp.add(videoRecordingBean);
                    }
                }
            }
        }
        // Keeps the 50 newest. For example, 70 qualifying rows become rows 0 to 49. subList
        // returns a view backed by temp rather than a copy.
        if(StringUtils2.isNotEmpty(temp)&&temp.size()>50){
            temp = temp.subList(0,50);
        }
        return temp;
    }

    /**
     * 对校验数据
     *
     */
    public void getCourseRecordRefresh(final MVPModelCallbacks<List<VideoRecordingBean>> callbacksDTBG,final int classId) {
        final int studentId= (int) AccountManager.getStudentId();
        int userId= (int) AccountManager.getUserId();

        // The list gets the class id only if that id appears in getClassList, and once per
        // matching entry. An unknown id leaves it empty, and the read then falls back to all of
        // the student's classes.
        final List<ClassListBean> allValidCourse  = AiClassFrameHelper.getClassList();
        final List<Integer> classsIds =new ArrayList<>();
        if(StringUtils2.isNotEmpty(allValidCourse)){
            for (ClassListBean classListBean:allValidCourse){
                if(classListBean.getClassId()==classId){
                    classsIds.add(classListBean.getClassId());
                }
            }
        }
        if(NetworkUtils2.isNetworkAvailable(AppContextHelper.getContext())){
            uploadDBClassRecord(userId, studentId, new MVPModelCallbacks<List<VideoRecordingBean>>() {

                @Override
                public void onSuccess(List<VideoRecordingBean> videoRecordingBeen) {
                    reControlDTBGRecentData(callbacksDTBG,classsIds,studentId);
                }

                @Override
                public void onException(BaseModel baseModel) {
                    reControlDTBGRecentData(callbacksDTBG,classsIds,studentId);
                }

                @Override
                public void onError(Throwable throwable) {
                    reControlDTBGRecentData(callbacksDTBG,classsIds,studentId);
                }
            });
        }else{
            reControlDTBGRecentData(callbacksDTBG,classsIds,studentId);
        }
    }



    /**
     * 获取指定班级的近期播放记录并在主线程回调
     */
    private void reControlDTBGRecentData(final MVPModelCallbacks<List<VideoRecordingBean>> callbacksDTBG,final List<Integer> classIds,final int studntId) {
        // Reads on a new thread and delivers on the main thread. As in reControlBJRecentData, a
        // query error is swallowed and the callback does not fire.
        Observable.fromCallable(new Callable<List<VideoRecordingBean>>() {
                    @Override
                    public List<VideoRecordingBean> call() throws Exception {
                        return getFiftyRecentlyRecord(studntId,classIds);
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoRecordingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<VideoRecordingBean> videoRecordingBeen) {
                        if(callbacksDTBG!=null){
                            callbacksDTBG.onSuccess(videoRecordingBeen);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike the one-argument version, classes not found locally are still kept, and only classes
     * whose course type is 11 are removed. It checks neither ClassNo nor class existence on
     * individual records.
     */
    private List<VideoRecordingBean> getFiftyRecentlyRecord(int studnetId,List<Integer> classIds){
        List<Integer> classList =new ArrayList<>();
        if(classIds!=null&&classIds.size()>0){
            for (int classId:classIds){
                ClassListBean classListBean = AiClassFrameHelper.findClassById(classId);
                // If every requested class is removed here, for example a single class of course
                // type 11, classList ends up empty. The query then matches all of the student's
                // classes instead of none.
                if(classListBean==null||(classListBean!=null&&classListBean.getClassCourseType()!=11)){
                    classList.add(classId);
                }
            }
        }

        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao()
                .queryBuilder();
        if(StringUtils2.isNotEmpty(classList)){
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studnetId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),VideoRecordingBeanDao.Properties.CourseName.notEq(""),
                    VideoRecordingBeanDao.Properties.ClassId.in(classList));
        }else{
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studnetId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),VideoRecordingBeanDao.Properties.CourseName.notEq(""));
        }
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordingBeans = queryBuilder.list();
        List<VideoRecordingBean>  temp =new ArrayList<>();
        if(StringUtils2.isNotEmpty(videoRecordingBeans)){
            for (VideoRecordingBean videoRecordingBean:videoRecordingBeans){
                if(videoRecordingBean.getType()==0||videoRecordingBean.getType()==1){
                    temp.add(videoRecordingBean);
                }
            }
        }
        // Same newest-50 cut as the other overload, applied after the type filter.
        if(StringUtils2.isNotEmpty(temp)&&temp.size()>50){
            temp = temp.subList(0,50);
        }
        return temp;
    }

    /**
     * Package-private callback used by insertRecordToDBNewThread to report on the main thread
     * whether the save succeeded.
     */
    interface InsertDBCallBack{
        void insertDBOK(boolean isCacheOK);
    }


    public List<ChapterBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChapterBean> chapters) {
        this.chapters = chapters;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public CourseBean getNextCourse() {
        return nextCourse;
    }

    /**
     * Resets nextCourse before searching, so a failed search clears any stale value. The walk goes
     * through chapters and courses in list order. Once the course with the given id is seen, the
     * first later course that meets the conditions becomes nextCourse and its name is returned. If
     * the id is never found, or nothing after it qualifies, the method returns null.
     */
    public String getNextPlayName(int id) {
        nextCourse=null;
        if(StringUtils2.isNotEmpty(chapters)){
            boolean isFind =false;
            // The label lets the inner break leave both loops at once. Without it, the outer loop
            // would continue and a later course could overwrite the match.
            findNext:
            for (ChapterBean chapterBean:chapters){
                if(StringUtils2.isNotEmpty(chapterBean.getCourseList())){
                    for (CourseBean courseBean:chapterBean.getCourseList()){
                        // The match is skipped with continue and isFind stays true, so the search
                        // carries on across chapter boundaries after the current course.
                        if(courseBean.getCourseId()==id) {
                            isFind=true;
                            continue;
                        }
                        // A candidate must not have CourseUnlock equal to "1", must be bought, and
                        // must have either play type 3 or play type 1 with course status 3, with
                        // type 1.
                        if(isFind&&!(StringUtils2.hasText(courseBean.getCourseUnlock())&&"1".equals(courseBean.getCourseUnlock()))
                                &&courseBean.getCourseIsBuy()
                                &&(courseBean.getPlayType()==3||(courseBean.getPlayType()==1&&courseBean.getCourseStatus()==3))
                                &&courseBean.getType()==1){
                            //找到了下一个
                            nextCourse=courseBean;
                            break findNext;
                        }
                    }
                }
            }
        }
        if(nextCourse!=null){
            return nextCourse.getCourseName();
        }
        return null;
    }

    /**
     * Registers one listener with APPReflect and replaces any earlier one held here. The
     * parameters are captured at registration, while nextCourse, classStudentId and classTypeId
     * are read only when playTheNext fires.
     */
    public void setPlayTheNextListener(final boolean isAudit,final int auditClassId, final int classId, final String className, final String groupId, final boolean ableChat,final int skuId) {
        playTheNextListener =new PlayTheNextListener() {
            @Override
            public void playTheNext() {
                // When no next course was found, playTheNext does nothing and never calls
                // readyTheNextData.
                if(nextCourse!=null){
                    AiClassFrameHelper.getCourseExtraInfo(nextCourse.getCourseId(), CourseRecordHelper.this.classStudentId, classTypeId,new MVPModelCallbacks<CourseExtraInfoBean>() {
                        @Override
                        public void onSuccess(CourseExtraInfoBean courseExtraInfoBean) {
                            // Java evaluates arguments left to right. All nextCourse fields are
                            // read first, and the last argument, getNextPlayName, then moves
                            // nextCourse one step further. The data built here describes the
                            // current next course, and its next-play name is the course after it.
                            APPReflect.readyTheNextData(AiClassFrameHelper.getCourseRecordData(isAudit,auditClassId,
                                    classId,
                                    nextCourse.getCourseId(),
                                    className,
                                    nextCourse.getChapterName(),
                                    nextCourse.getCourseName(),
                                    nextCourse.getCourseStartTime(),
                                    nextCourse.getCourseEndTime(),
                                    groupId,
                                    ableChat,
                                    nextCourse.getType(),false,null,courseExtraInfoBean,skuId,getNextPlayName(nextCourse.getCourseId())),
                                    APPReflect.TheNextDataState.SUCCESS);
                        }

                        @Override
                        public void onException(BaseModel baseModel) {
                            // Both failure paths report ERROR with no data, so the player gets an
                            // answer whenever the lookup fails.
                            APPReflect.readyTheNextData(null, APPReflect.TheNextDataState.ERROR);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            APPReflect.readyTheNextData(null, APPReflect.TheNextDataState.ERROR);
                        }
                    });
                }
            }
        };
        APPReflect.setPlayTheNextListener(playTheNextListener);
    }

    /**
     * Releases the APPReflect listener only when this helper registered one, and clears the field
     * so a second call does nothing.
     */
    public void destoryListener() {
        if(playTheNextListener!=null){
            APPReflect.releasePlayTheNextListener();
            playTheNextListener=null;
        }
    }
}
