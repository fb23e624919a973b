/*
 * Reports video playback progress to an AI service as a signed, Base64-wrapped JSON record.
 * requestVideo takes a progress value and a lecture bean. setData fills a VideoDurationEntity from
 * that bean, the login state, a class lookup and app info. setRequestMap then sorts the fields by
 * key, adds an MD5 signature over the joined "key=value&..." string, and wraps the JSON as
 * {"track": ...}. The instance keeps state across calls: beginSign starts at 1 and becomes -1 once
 * a request finishes, lastTime marks when the last request finished, and uuid is created once, so
 * every report from one instance carries the same serialNumber.
 */
package com.evdanix.module_frame.ai_class;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.frame.AccountManager;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.api.RestCoreApi;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.UrlConfig;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 视频轮询
 */
public class VideoPollingPost {

    /**
     * 1 until the first request completes in any way (success, error or exception), then -1;
     * setData copies it into the entity's beginSign field.
     */
    int beginSign = 1;
    /**
     * Milliseconds at construction or at the end of the last request; setData turns the gap since
     * then into the step value in seconds.
     */
    long lastTime ;

    /**
     * Starts a fresh session: first-report flag, timer origin and a new serial number.
     */
    public  VideoPollingPost() {
        this.beginSign = 1;
        lastTime = System.currentTimeMillis();
        creatUuid();
    }

    String uuid;

    /**
     * Base64.DEFAULT adds a line feed to the output. A 36-character UUID string encodes to 48
     * characters plus that trailing newline, and the replace strips it so the serial number is one
     * clean token.
     */
    public void creatUuid() {
        uuid = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT);
        if (uuid.contains("\n")) {
            uuid = uuid.replace("\n", "");
        }
    }

    /**
     * Returns without sending when the bean is null or when setData yields null. The callbacks
     * below run after the call returns, so a second call made before the first finishes still
     * reports beginSign 1 with the old lastTime.
     */
    public void requestVideo(long videoProgress, VideoTJByCourseExtrainfoBean bean) {
        if (bean == null) return;
        try {
            RequestBody body = setData(videoProgress, bean);
            if (body == null)return;
            RestCoreApi mRestCoreApi = ServiceGenerator.getCustomService(UrlConfig.getAiUrl(), RestCoreApi.class);
            mRestCoreApi.pollingVideo(body).compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        protected void onSuccess(String objectBaseModel) {
                            // Success, error and server exception all reset the same state, so a
                            // failed report still ends the first-report phase and restarts the
                            // step timer.
                            beginSign = -1;
                            lastTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            beginSign = -1;
                            lastTime = System.currentTimeMillis();
                        }

                        @Override
                        protected void onException(BaseModel model) {
                            super.onException(model);
                            beginSign = -1;
                            lastTime = System.currentTimeMillis();
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building the body or subscribing are printed and swallowed, and the
            // callbacks do not run, so beginSign and lastTime stay unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null entity. Numeric fields become decimal text through + "", and every
     * value is sent as a string.
     */
    public RequestBody setRequestMap(VideoDurationEntity entity) {
        if (entity == null) return null;
        ArrayList<SignatureUtils.Param> paramList = new ArrayList<>();
        paramList.add(new SignatureUtils.Param("serialNumber", entity.serialNumber));//流水号
        paramList.add(new SignatureUtils.Param("scheduleSerialNum", entity.scheduleSerialNum));//行事历token
        paramList.add(new SignatureUtils.Param("standardScheduleId", entity.standardScheduleId + ""));//标准行事历id
        paramList.add(new SignatureUtils.Param("standardChapterId", entity.standardChapterId + ""));//标准行事历章节id
        paramList.add(new SignatureUtils.Param("standardLectureId", entity.standardLectureId + ""));//标准行事历课节id
        paramList.add(new SignatureUtils.Param("currentScheduleId", entity.currentScheduleId + ""));//行事历id
        paramList.add(new SignatureUtils.Param("currentChapterId", entity.currentChapterId + ""));//行事历章节id
        paramList.add(new SignatureUtils.Param("currentLectureId", entity.currentLectureId + ""));//行事历课节id
        paramList.add(new SignatureUtils.Param("attendClassId", entity.attendClassId + ""));//听课id
        paramList.add(new SignatureUtils.Param("lectureSerialNum", entity.lectureSerialNum));//课时id
        paramList.add(new SignatureUtils.Param("isStandardClass", entity.isStandardClass + ""));//是否标准班
        // A userId of 0 is sent as "-1", the same "absent" marker used for the other ids.
        paramList.add(new SignatureUtils.Param("userId", (entity.userId + "").equals("0") ? "-1" : (entity.userId + "")));//用户ID
        paramList.add(new SignatureUtils.Param("studentId", entity.studentId + ""));//学员ID
        paramList.add(new SignatureUtils.Param("studentClassId", entity.studentClassId + ""));//学员班ID
        paramList.add(new SignatureUtils.Param("defaultClassId", entity.defaultClassId + ""));//默认班级ID
        paramList.add(new SignatureUtils.Param("classSource", entity.classSource));//班级来源
        paramList.add(new SignatureUtils.Param("playType", entity.playType + ""));//播放类型
        paramList.add(new SignatureUtils.Param("liveType", entity.liveType + ""));//直播类型
        paramList.add(new SignatureUtils.Param("version", entity.version));//版本
        paramList.add(new SignatureUtils.Param("appType", entity.appType + ""));//哪个App
        paramList.add(new SignatureUtils.Param("platform", entity.platform + ""));//平台
        paramList.add(new SignatureUtils.Param("channel", entity.channel));//渠道号
        paramList.add(new SignatureUtils.Param("isAttend", entity.isAttend + ""));//是否是旁听 1正常2旁听
        paramList.add(new SignatureUtils.Param("pointOfAI", entity.pointOfAI));//AI考点
        paramList.add(new SignatureUtils.Param("courseOfAI", entity.courseOfAI + ""));//AI课程
        paramList.add(new SignatureUtils.Param("step", entity.step + ""));//距上次上传的秒数
        paramList.add(new SignatureUtils.Param("orderId", entity.orderId));//订单id
        paramList.add(new SignatureUtils.Param("roomId", entity.roomId));//房间id
        paramList.add(new SignatureUtils.Param("videoId", entity.videoId));//视频ID
        paramList.add(new SignatureUtils.Param("videoType", entity.videoType + ""));//视频类型
        paramList.add(new SignatureUtils.Param("videoTime", entity.videoTime + ""));//视频时长
        paramList.add(new SignatureUtils.Param("videoProgress", entity.videoProgress + ""));//视频进度
        paramList.add(new SignatureUtils.Param("beginSign", entity.beginSign + ""));//是否是开始播放
        paramList.add(new SignatureUtils.Param("courseKind", entity.courseKind + ""));//课程类型
        paramList.add(new SignatureUtils.Param("workClass", entity.workClass + ""));
        // Keys are ordered with case-sensitive String.compareTo, so the signed string does not
        // depend on insertion order. For example, "appType" comes before "attendClassId", which
        // comes before "beginSign".
        Collections.sort(paramList, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param o1, SignatureUtils.Param o2) {

                return o1.getKey().compareTo(o2.getKey());
            }
        });

        // Builds "appType=1&attendClassId=...&workClass=0". The list always holds 35 entries here,
        // so a trailing '&' exists for deleteCharAt to remove.
        StringBuilder signature = new StringBuilder();
        for (SignatureUtils.Param param : paramList) {
            signature.append(param.getKey());
            signature.append("=");
            signature.append(param.getValue());
            signature.append("&");
        }
        signature.deleteCharAt(signature.length() - 1);
        String encryption = signature + "";
        // The signature is computed before it is appended, so it covers every field except itself.
        // It is added after sorting, at the end of the list.
        String signatures = MD5.GetMD5Code(encryption);
        paramList.add(new SignatureUtils.Param("signature", signatures));
        // Key order inside the JSON does not matter for the signature, which was already computed
        // over the sorted string.
        JSONObject jsonObject = new JSONObject();
        for (SignatureUtils.Param param : paramList) {
            jsonObject.put(param.getKey(), param.getValue());
        }
        String json = JSON.toJSONString(jsonObject);
        // NO_WRAP keeps line breaks out of the encoded text. The Base64 alphabet has no quote or
        // backslash, so it can be placed straight into the JSON string literal below without
        // escaping.
        byte[] encode = Base64.encode(json.getBytes(), Base64.NO_WRAP);
        String track = new String(encode);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"track\":\"" + track + "\"}");
    }

    /**
     * Maps the bean onto the entity, using -1 or "-1" as the "absent" value for ids and strings.
     * If any step throws, the exception is printed and setRequestMap(null) returns null, so
     * requestVideo sends nothing.
     */
    public RequestBody setData(long videoProgress, VideoTJByCourseExtrainfoBean bean) {
        try {
            VideoDurationEntity entity = new VideoDurationEntity();
            entity.serialNumber = uuid;
            entity.scheduleSerialNum = TextUtils.isEmpty(bean.scheduleUuid)?"-1":bean.scheduleUuid;

            // 1 有标准行事历, 2 没有
            int baseScheduleSign;
            // A base schedule id of -1 or 0 means no standard schedule (2); any other value gives
            // 1.
            if (bean.getBaseScheduleId() == -1||bean.getBaseScheduleId() == 0) {
                baseScheduleSign = 2;
            }else {
                baseScheduleSign = 1;
            }

            // The standard ids are filled only when baseScheduleLectureId is positive; otherwise
            // all three are -1. Example: baseScheduleId 0 with baseScheduleLectureId 5 gives
            // standardScheduleId -1, while the chapter and lecture ids come from the bean.
            if (baseScheduleSign > 0 && bean.baseScheduleLectureId>0) {
                entity.standardScheduleId = bean.baseScheduleId == 0 ? -1 : (long) bean.baseScheduleId;
                entity.standardChapterId =  (long) bean.baseScheduleChapterId;
                entity.standardLectureId =  (long) bean.baseScheduleLectureId;
            } else {
                entity.standardScheduleId = -1;
                entity.standardChapterId = -1;
                entity.standardLectureId = -1;
            }
            // Non-positive schedule and chapter ids become -1. The lecture id is passed through as
            // is.
            entity.currentScheduleId = (long) (bean.scheduleId <= 0 ? -1 : bean.scheduleId);
            entity.currentChapterId = (long) (bean.scheduleChapterId > 0 ? bean.scheduleChapterId : -1);
            entity.currentLectureId =  (long) bean.getLectureId();
            entity.lectureSerialNum = bean.scheduleLectureUuid == null ? "-1" : (bean.scheduleLectureUuid + "");
            // Same test as the standard-id branch, so isStandardClass is 1 exactly when the
            // standard ids were filled, and 2 otherwise.
            if (baseScheduleSign > 0 && bean.baseScheduleLectureId > 0) {
                entity.isStandardClass = 1;
            } else {
                entity.isStandardClass = 2;
            }

            // When the user is logged out, userId and studentId keep the entity's defaults.
            if (AccountManager.isLogin()) {
                entity.userId = AccountManager.getUserId();
                entity.studentId = AccountManager.getStudentId();
            }
            // When no class matches, courseKind, studentClassId, orderId and workClass keep the
            // entity's defaults. A class course type of 0 is sent as courseKind -1. workClass is
            // set only for courseType 1 or 0.
            ClassListBean classBean = AiClassFrameHelper.findClassById(bean.getClassId());
            if (classBean != null) {
                entity.courseKind = classBean.getClassCourseType() == 0 ? -1 : classBean.getClassCourseType() ;
                entity.studentClassId = classBean.getClassStudentId();
                String ord = "" + classBean.getOrderId();
                entity.orderId = ord == null ? "-1" : ("" + classBean.getOrderId());
                if(classBean.getCourseType()==1){
                    entity.workClass = 1;
                }else if(classBean.getCourseType()==0){
                    entity.workClass =0;
                }
            }
            // A nonzero auditClassId marks an audited lesson: the audit class becomes
            // attendClassId and isAttend is 2. Otherwise the lesson's own class is used and
            // isAttend is 1. defaultClassId is the bean's classId either way.
            if (bean.getAuditClassId() != 0) {
                entity.defaultClassId = (long) bean.getClassId();
                entity.attendClassId = bean.getAuditClassId();
                entity.isAttend = 2;
            } else {
                entity.defaultClassId = (long) bean.getClassId();
                entity.attendClassId = bean.getClassId();
                entity.isAttend = 1;
            }
            entity.classSource = TextUtils.isEmpty(bean.transNum) ? "-1" : bean.transNum;
            entity.liveType = 1;
            // This is the app's versionName, which is null if the package lookup fails.
            entity.version = packageName();
            entity.appType = 1;
            entity.platform = 1;
            // An empty channel is reported as "debug".
            entity.channel = AppEnvironment.getChannel().equals("") ? "debug" : AppEnvironment.getChannel();
            String pointOfAI = "";
            // ArrayList.toString gives "[3, 7]", and removing spaces turns it into "[3,7]". A
            // parse failure yields an empty list, which still becomes the non-empty "[]" and is
            // sent.
            if (!TextUtils.isEmpty(bean.getExamPoints())) {
                pointOfAI = getExamPointId_Old(bean.getExamPoints()).toString().replaceAll(" ", "");
            }
            if (!TextUtils.isEmpty(pointOfAI)) {
                entity.pointOfAI = pointOfAI;
            }
            // 1 for an AI lesson (ai == 1), and 2 for any other value.
            entity.courseOfAI = bean.ai == 1 ? 1 : 2;
            if (entity.courseOfAI <= 0) {entity.courseOfAI = 1;}
            entity.step =  bean.getDataTransmissionDuration()<=0 ? 120 : bean.getDataTransmissionDuration();
            if (beginSign == 1) {
                entity.step = 0;
            }else if (beginSign == -1) {
                entity.step =  bean.getDataTransmissionDuration()>0?bean.getDataTransmissionDuration():120;
            }
            // The value sent is the whole number of seconds since lastTime; for example, 125,400
            // ms elapsed gives 125. Math.abs keeps it non-negative if the system clock moves
            // backwards.
            entity.step = (int)(Math.abs(System.currentTimeMillis()-lastTime)/1000);

            // playType and roomId are fixed values. videoId is the lecture id as text.
            entity.playType = 4;
            entity.roomId = "-1";
            entity.videoId = bean.getLectureId() + "";
            entity.videoType = bean.getVideoType();
            entity.videoProgress = videoProgress;
            entity.videoTime = bean.getVideoTimeByMillisecond();
            // beginSign is read now, when the body is built, not when the response arrives.
            entity.beginSign = beginSign;
            return setRequestMap(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setRequestMap(null);
    }


    /**
     * Returns the installed app's versionName, or null if PackageManager cannot find the package.
     */
    public static String packageName() {
        PackageManager manager = AppContextHelper.getContext().getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(AppContextHelper.getContext().getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Expects a JSON array of objects that carry epId and returns those ids in order. Empty input
     * gives an empty list. Any exception is swallowed and returns whatever was collected before it
     * was thrown.
     */
    public static ArrayList<Integer> getExamPointId_Old(String examPoints) {
        ArrayList<Integer> result_types = new ArrayList<>();
        try {
            if (StringUtils2.isNotEmpty(examPoints)) {
                Gson gson = new Gson();
                List<ExamPointsEntity> points = gson.fromJson(examPoints, new TypeToken<List<ExamPointsEntity>>() {
                }.getType());
                if (StringUtils2.isListNotEmpty(points)) {
                    for (int i = 0; i < points.size(); i++) {
                        result_types.add(new Integer(points.get(i).getEpId()));
                    }
                }
            }
        } catch (Exception e) {

        }
        return result_types;
    }

}
