package com.evdanix.module_frame.ai_class;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evdanix.ai_class.hepler.CourseRecordHelper;
import com.evdanix.frame.AccountManager;
import com.evdanix.module_frame.living.APPLivingVodBean;
import com.evdanix.module_frame.living.APPLivingVodHelper;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.signature.RequestInspector;
import com.evdanix.tool_core.callback.RequestCallback;
import com.evdanix.tool_core.helper.UrlConfig;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.TimeHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The ai-class module's hub: holds the user's classes (the working list and the past list, and
 * the two together) and passes the module's requests to the app's CustomHomeCallBack.
 */
public class AiClassFrameHelper {

    private static final AiClassFrameHelper INSTANCE = new AiClassFrameHelper();

    private CustomHomeCallBack callBack;
    private List<ClassListBean> workLists;
    private List<ClassListBean> pastLists;
    private List<ClassListBean> classLists = new ArrayList<>();
    /** The user's pinned classes (class student ids), in the order they are shown first. */
    private List<Integer> classTopIds = new ArrayList<>();
    /** Whether the page holding the class list is the one the user sees (set by that page's host). */
    private boolean classFragmentShow;
    /** The class list tab a TabIndexChangeEvent switches to. */
    private int classListTabIndex;

    public static AiClassFrameHelper getInstance() {
        return INSTANCE;
    }

    public void init(CustomHomeCallBack callBack) {
        this.callBack = callBack;
    }

    public List<Integer> getClassTopIds() {
        return classTopIds;
    }

    public void setClassTopIds(List<Integer> classTopIds) {
        this.classTopIds = classTopIds == null ? new ArrayList<>() : classTopIds;
    }

    /** A course's extra info (CourseExtraInfoBean) from the course server, for playing it. */
    public static void getCourseExtraInfo(int courseId, int classStudentId, int classTypeId,
                                          final MVPModelCallbacks<? super CourseExtraInfoBean> callbacks) {
        ServiceGenerator.getService(AiFrameApi.class)
                .getCourseExtraInfo(courseId, classStudentId, classTypeId)
                .compose(RxSchedulers.<BaseModel<CourseExtraInfoBean>>compose())
                .subscribe(new BaseObserver<CourseExtraInfoBean>() {
                    @Override
                    protected void onSuccess(CourseExtraInfoBean bean) {
                        callbacks.onSuccess(bean);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        callbacks.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callbacks.onError(e);
                    }
                });
    }

    public List<ClassListBean> getWorkLists() {
        return workLists;
    }

    public void setWorkLists(List<ClassListBean> workLists) {
        this.workLists = workLists;
    }

    public List<ClassListBean> getPastLists() {
        return pastLists;
    }

    public void setPastLists(List<ClassListBean> pastLists) {
        this.pastLists = pastLists;
    }

    /** Rebuilds the list of all classes from the working list, then the past list. */
    public void setClassLists() {
        List<ClassListBean> all = new ArrayList<>();
        if (workLists != null) {
            all.addAll(workLists);
        }
        if (pastLists != null) {
            all.addAll(pastLists);
        }
        classLists = all;
    }

    /** Sets the list of all classes as the class list request gave it; null empties it. */
    public void setClassLists(List<ClassListBean> all) {
        classLists = all == null ? new ArrayList<ClassListBean>() : all;
    }

    public static List<ClassListBean> getClassList() {
        return INSTANCE.classLists;
    }

    /** The user's class with this id, or null. */
    public static ClassListBean findClassById(int classId) {
        for (ClassListBean bean : INSTANCE.classLists) {
            if (bean.getClassId() == classId) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Opens a system class's home: the ended-course page once the student's service period is
     * over, else the class home. Both take the class as "classId" and "classBean".
     */
    public static void jumpSysCourseHomeActivity(ClassListBean classListBean) {
        Context context = AppContextHelper.getContext();
        boolean ended = classListBean.getClassStudentStopTime() < TimeHelper.getCurrentTime();
        Intent intent = new Intent().setClassName(context, ended
                ? "com.evdanix.ai_class.ui_new.course_home.CoursePastActivity"
                : "com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity");
        intent.putExtra("classId", classListBean.getClassId());
        intent.putExtra("classBean", classListBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public List<ClassListBean> handleCustomClassList(List<ClassListBean> classListBeans) {
        return callBack.handleCustomClassList(classListBeans);
    }

    public boolean isShowExportQBank() {
        return callBack.isShowExportQBank();
    }

    public List<Integer> getValidClassId() {
        return callBack.getValidClassId();
    }

    public long getMenuIdBySkuId(int skuId) {
        return callBack.getMenuIdBySkuId(skuId);
    }

    public void resetTkSkuInfo(int skuId) {
        callBack.resetTkSkuInfo(skuId);
    }

    public void resetTkSubjectData(int skuId, String subjectData, int subjectId) {
        callBack.resetTkSubjectData(skuId, subjectData, subjectId);
    }

    /** Opens the question bank's answer page with the map that QbankTransferHelper.toAnswerPage reads. */
    public void toAnswerPage(int source, int state, String id, String userPaperId, long examId, int mockType, int classId,
                             HashMap classInfo, String classifyId, long examGameEndTime, String paperName, int workClass) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", source);
        map.put("state", state);
        map.put("id", id);
        map.put("userPaperId", userPaperId);
        map.put("examId", examId);
        map.put("mockType", mockType);
        map.put("classId", classId);
        map.put("classInfo", classInfo);
        map.put("classifyId", classifyId);
        map.put("examGameEndTime", examGameEndTime);
        map.put("paperName", paperName);
        map.put("workClass", workClass);
        callBack.toAnswerPage(map);
    }

    public void setAudioData(AudioAllBean audioAllBean) {
        callBack.setAudioData(audioAllBean);
    }

    public void jumpAudioPage(Context context) {
        callBack.jumpAudioPage(context);
    }

    public void initAudioPlayer() {
        callBack.initAudioPlayer();
    }

    public void registerBuglyForAudioFlutter(Object engine) {
        callBack.registerBuglyForAudioFlutter(engine);
    }

    public void updateUseByRollCardInfo(RollCardInfoEntity rollCardInfoEntity) {
        callBack.updateUseByRollCardInfo(rollCardInfoEntity);
    }

    public Typeface getFontStyle(String fontStyleName, String fontName) {
        return callBack.getFontStyle(fontStyleName, fontName);
    }

    public void getStduentIdByNet(RequestCallback callBack) {
        this.callBack.getStduentIdByNet(callBack);
    }

    /** The working class list as the class server answers it. */
    private static class ClassListResult {
        List<ClassListBean> classList;
    }

    /**
     * Loads the user's working classes from the class server, keeps them (through the app's
     * handleCustomClassList when it is set) as the working list, and tells the callbacks on the
     * main thread: the list, the server's answer when its state is not 0, or the failure (also an
     * answer without a body).
     */
    public static void getClassListByNet(final MVPModelCallbacks<Object> callbacks) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(UrlConfig.getKetangApiUrl() + "classes/getClassList?userId=" + AccountManager.getUserId() + "&past=false")
                .build();
        new OkHttpClient.Builder().addInterceptor(new RequestInspector()).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callbacks.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseModel<ClassListResult> model;
                try {
                    model = new Gson().fromJson(response.body().string(),
                            new TypeToken<BaseModel<ClassListResult>>() {
                            }.getType());
                } catch (RuntimeException | IOException e) {
                    main.post(() -> callbacks.onError(e));
                    return;
                }
                if (model == null) {
                    main.post(() -> callbacks.onError(new IOException("HTTP " + response.code() + " without an answer")));
                    return;
                }
                main.post(() -> {
                    if (model.getState() != 0) {
                        callbacks.onException(model);
                        return;
                    }
                    List<ClassListBean> list = model.getResInfo() == null || model.getResInfo().classList == null
                            ? new ArrayList<>() : model.getResInfo().classList;
                    INSTANCE.setWorkLists(INSTANCE.callBack != null ? INSTANCE.handleCustomClassList(list) : list);
                    INSTANCE.setClassLists();
                    callbacks.onSuccess(getClassList());
                });
            }
        });
    }

    /** Opens the class's home in the class module (the activity for action AI_CLASS_HOME), when it is there. */
    public static void jumpAiClassActivity(Context context, ClassListBean bean) {
        Intent intent = new Intent(context.getPackageName() + ".AI_CLASS_HOME")
                .setPackage(context.getPackageName())
                .putExtra("classId", bean.getClassId())
                .putExtra("classStudentId", bean.getClassStudentId())
                .putExtra("classBean", bean);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The signed-in student's watch record of a class's lesson video (CourseRecordHelper's store);
     * null when the lesson was not watched. The offline cache hands the sku in, which the store
     * does not keep.
     */
    public static VideoRecordingBean getVideoRecordById(int classId, long courseId, int skuId) {
        com.evdanix.ai_class.entity.VideoRecordingBean record = CourseRecordHelper.getInstance()
                .getRecordById(classId, courseId, (int) AccountManager.getStudentId());
        return record == null ? null
                : new VideoRecordingBean(record.getProgress(), record.getVideoLength(), record.getMaxProgress());
    }

    /** Plays a cached class audio in the replay room, from its file. */
    public static void playAudioCache(ClassDownedBean downedBean) {
        playCourseRecord(downedBean.getClassArg1() == 2, Integer.parseInt(downedBean.getClassID()),
                Integer.parseInt(downedBean.getClassID()), (int) downedBean.getCourseId(), downedBean.getClassName(),
                downedBean.getChapterName(), downedBean.getCourseName(), null, null, downedBean.getGroupId(), true,
                downedBean.getDownType(), true, downedBean.getFilePath(),
                new Gson().fromJson(downedBean.getCustomJson(), CourseExtraInfoBean.class), (int) downedBean.getSkuId(), null);
    }

    /** Opens a class lesson's replay in the live SDK (offline: its cached file at filePath). */
    public static void playCourseRecord(boolean isInterview, int classId, int classScheduleId, int courseId, String title,
                                        String chapterName, String courseName, String startTime, String endTime, String groupId,
                                        boolean classChat, int type, boolean offline, String filePath,
                                        CourseExtraInfoBean extraInfo, int skuId, String extra) {
        APPLivingVodHelper.jumpLivingSDK(getCourseRecordData(false, 0, classId, courseId, title, chapterName, courseName,
                startTime, endTime, groupId, classChat, type, offline, filePath, extraInfo, skuId, null));
    }

    /**
     * The data of a class lesson's replay as the record player takes it (the lesson, its class and
     * sku, the user); nextName is the lesson after it, for the player's "next" button.
     */
    public static APPLivingVodBean getCourseRecordData(boolean isAudit, int auditClassId, int classId, int courseId,
                                                       String className, String chapterName, String courseName,
                                                       String startTime, String endTime, String groupId, boolean ableChat,
                                                       int type, boolean offline, String filePath,
                                                       CourseExtraInfoBean extraInfo, int skuId, String nextName) {
        APPLivingVodBean bean = new APPLivingVodBean();
        bean.id = courseId;
        bean.classID = isAudit ? auditClassId : classId;
        bean.courseId = courseId;
        bean.title = courseName;
        bean.startTime = startTime;
        bean.endTime = endTime;
        bean.skuID = skuId;
        bean.vodPostChatID = groupId;
        bean.userID = (int) AccountManager.getUserId();
        bean.studentId = (int) AccountManager.getStudentId();
        if (extraInfo != null) {
            bean.liveId = extraInfo.liveRoomId;
            bean.vodccLiveId = extraInfo.ccLiveId;
            bean.vodccRecordId = extraInfo.videoId;
            bean.teacherName = extraInfo.teacherName;
        }
        bean.vodPlayUrl = offline ? filePath : null;
        bean.setAction(4);
        return bean;
    }

    /** Opens a public class's replay in the live SDK. */
    public static void playOciRecord(OpenClassesEntity entity) {
        playOci(entity, 4);
    }

    /** Opens a public class's live room in the live SDK. */
    public static void playOciLiving(OpenClassesEntity entity) {
        playOci(entity, 2);
    }

    private static void playOci(OpenClassesEntity entity, int action) {
        APPLivingVodBean bean = new APPLivingVodBean();
        bean.id = entity.getId();
        bean.title = entity.getTitle();
        bean.skuID = entity.getSkuId();
        bean.userID = (int) AccountManager.getUserId();
        bean.setAction(1, action);
        APPLivingVodHelper.jumpLivingSDK(bean);
    }

    /** Opens a class lesson's live room in the live SDK. */
    public static void playCourseLiving(boolean isInterview, int type, int classId, int courseId, String title,
                                        String chapterName, String courseName, String startTime, String endTime,
                                        String classTypeId, boolean classChat, int redpackNotice, int liveType,
                                        CourseExtraInfoBean extraInfo, int skuId) {
        APPLivingVodBean bean = new APPLivingVodBean();
        bean.classID = classId;
        bean.courseId = courseId;
        bean.title = courseName == null ? title : courseName;
        bean.liveId = extraInfo.liveRoomId;
        bean.startTime = startTime;
        bean.endTime = endTime;
        bean.teacherName = extraInfo.teacherName;
        bean.showRedpacket = redpackNotice;
        bean.skuID = skuId;
        bean.userID = (int) AccountManager.getUserId();
        bean.setAction(1, 2);
        APPLivingVodHelper.jumpLivingSDK(bean);
    }
    /** Opens a mock exam's or teacher dialogue's live room in the live SDK. */
    public static void playMockLiving(String startTime, String endTime, int classId, int id, int type, String ccRoomId,
                                      String playPass, String genseeId, String name, String authorityUserId,
                                      String teacherName, String liveRoomSignature, int liveType, boolean isShare,
                                      int redpackNotice, int skuId) {
        APPLivingVodBean bean = new APPLivingVodBean();
        bean.id = id;
        bean.classID = classId;
        bean.courseId = id;
        bean.title = name;
        bean.liveId = type == 1 ? ccRoomId : genseeId;
        bean.startTime = startTime;
        bean.endTime = endTime;
        bean.teacherId = authorityUserId;
        bean.teacherName = teacherName;
        bean.showRedpacket = redpackNotice;
        bean.skuID = skuId;
        bean.userID = (int) AccountManager.getUserId();
        bean.setAction(1, 2);
        APPLivingVodHelper.jumpLivingSDK(bean);
    }

    /** Opens a mock exam's or teacher dialogue's replay in the live SDK; offline plays filePath. */
    public static void playMockRecord(String startTime, String endTime, int classId, int id, int type, String ccRoomId,
                                      String videoId, String ccLiveId, String playPass, String genseeId, String name,
                                      String authorityUserId, String teacherName, String liveRoomSignature,
                                      boolean isShare, int skuId, boolean offline, String filePath) {
        APPLivingVodBean bean = new APPLivingVodBean();
        bean.id = id;
        bean.classID = classId;
        bean.courseId = id;
        bean.title = name;
        bean.liveId = type == 1 ? ccRoomId : genseeId;
        bean.vodccLiveId = ccLiveId;
        bean.vodccRecordId = videoId;
        bean.vodPlayUrl = offline ? filePath : null;
        bean.startTime = startTime;
        bean.endTime = endTime;
        bean.teacherId = authorityUserId;
        bean.teacherName = teacherName;
        bean.skuID = skuId;
        bean.userID = (int) AccountManager.getUserId();
        bean.setAction(1, 4);
        APPLivingVodHelper.jumpLivingSDK(bean);
    }

    public boolean isClassFragmentShow() {
        return classFragmentShow;
    }

    public void setClassFragmentShow(boolean classFragmentShow) {
        this.classFragmentShow = classFragmentShow;
    }

    public int getClassListTabIndex() {
        return classListTabIndex;
    }

    public void setClassListTabIndex(int classListTabIndex) {
        this.classListTabIndex = classListTabIndex;
    }

    /** The class list was shown anew: the list of all classes is rebuilt from it. */
    public void notifyListDataRefresh() {
        setClassLists();
    }

    /** The tip over the class list's home (none in this app: only logged). */
    public void handleClassHomeTip() {
        Log.d("AiClassFrameHelper", "class home tip: none");
    }

    /**
     * Whether the current sku has classes to buy: they are sold in the web shop, which this app
     * does not hold (pay.freelogin.WapJumpUtils), so none.
     */
    public boolean isSkuHasBaoban() {
        return false;
    }

    /** Marks the user as the class admin for the admin pages (not in this app: only logged). */
    public void setUserAdminRole() {
        Log.d("AiClassFrameHelper", "admin role of user " + AccountManager.getUserId() + ": " + AccountManager.getAdminRole());
    }

    /** Opens the class admin pages (not in this app: only logged). */
    public static void jumpAiAdminActivity() {
        Log.w("AiClassFrameHelper", "no class admin pages in this app");
    }
}
