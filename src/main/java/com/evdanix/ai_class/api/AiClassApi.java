package com.evdanix.ai_class.api;

import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.ClassChapterBeam;
import com.evdanix.ai_class.entity.OtherClassBean;
import com.evdanix.ai_class.entity.ClassLearnReportBean;
import com.evdanix.ai_class.entity.ClassLearnHWBean;
import com.evdanix.ai_class.entity.ClassLearnTkuBean;
import com.evdanix.ai_class.entity.ClassListTmpBean;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.ExtensionEntranceBean;
import com.evdanix.ai_class.entity.FeedbackBean;
import com.evdanix.ai_class.entity.MengKeLiveInfo;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.entity.OpenWeChatPushTemplateResult;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.entity.PushTemplate;
import com.evdanix.module_frame.ai_class.RollCardInfoEntity;
import com.evdanix.module_frame.ai_class.TeacherDialogueBean;
import com.evdanix.tool_core.net.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 上课（ai 班级）接口
 */
public interface AiClassApi {

    /** 问答模考上报 */
    @FormUrlEncoded
    @POST("aiMock/statistic")
    Observable<BaseModel<String>> mockAiStatistic(@FieldMap Map<String, Object> map);

    /** 公众号全局 access_token */
    @FormUrlEncoded
    @POST("weChat/getAccessToken")
    Observable<BaseModel<String>> getAccessToken(@Field("appKey") String appKey);

    /** 发送公众号模板消息（微信接口） */
    @POST("cgi-bin/message/template/send")
    Observable<OpenWeChatPushTemplateResult> pushTemplate(@Query("access_token") String accessToken, @Body PushTemplate pushTemplate);

    /** 分期支付信息 */
    @FormUrlEncoded
    @POST("pay/getPayInfo")
    Observable<BaseModel<String>> getPayInfo(@Field("orderNum") String orderNumber);

    /** 付费参数配置 */
    @FormUrlEncoded
    @POST("pay/getProUpParam")
    Observable<BaseModel<ProUpParamBean>> getProUpParam(@Field("userId") long userId);

    /** 反馈后台信息（未读，已读回复数） */
    @FormUrlEncoded
    @POST("feedback/getServiceFeedback")
    Observable<BaseModel<FeedbackBean>> getServiceFeedback(@Field("userId") long userId);

    /** 保存中控课客户评价 */
    @FormUrlEncoded
    @POST("feedback/saveServiceEvaluate")
    Observable<BaseModel<Boolean>> saveServiceEvaluate(@Field("userId") long userId, @Field("identity") int identity,
                                                       @Field("speed") int speed, @Field("attitude") int attitude,
                                                       @Field("quality") String quality);

    /** 学员学籍信息 */
    @FormUrlEncoded
    @POST("student/getRollCardInfo")
    Observable<BaseModel<RollCardInfoEntity>> getStudentName(@Field("userId") long userId);

    /** 直播间信息 */
    @FormUrlEncoded
    @POST("live/getMengKeLiveInfo")
    Observable<BaseModel<MengKeLiveInfo>> getMengKeLiveInfo(@Field("liveId") long liveId, @Field("liveToken") String newLiveToken);

    /** 我的班级列表；past 为 true 时取过期的班级 */
    @FormUrlEncoded
    @POST("classes/getClassList")
    Observable<BaseModel<ClassListTmpBean>> getClassList(@Field("userId") int userId, @Field("past") boolean past);

    /** 我的班级列表（全部） */
    @FormUrlEncoded
    @POST("classes/getClassList")
    Observable<BaseModel<ClassListTmpBean>> getClassList(@Field("userId") int userId);

    /** 班级错题（mold 为 CT）或收藏，按章节、课程列出；isFilter 为 1 时只列可导出的课程 */
    @FormUrlEncoded
    @POST("classes/getWrokCollect")
    Observable<BaseModel<List<ClassChapterBeam>>> getWrokCollect(@FieldMap Map<String, Object> map);

    /** 班级基本信息 */
    @FormUrlEncoded
    @POST("classes/getClassShortInfo")
    Observable<BaseModel<ClassShortInfo>> getClassShortInfo(@Field("userId") int userId, @Field("studentId") long studentId,
                                                            @Field("classStudentId") int classStudentId);

    /** 延期入口：是否显示及延期申请的状态、结果 */
    @FormUrlEncoded
    @POST("classes/getExtensionEntrance")
    Observable<BaseModel<ExtensionEntranceBean>> getExtensionEntrance(@Field("userId") int userId, @Field("classStudentId") int classStudentId);

    /** 班级的名师对话（微课）列表 */
    @FormUrlEncoded
    @POST("classes/getFamousDialogueList")
    Observable<BaseModel<ArrayList<TeacherDialogueBean>>> getFamousDialogueList(@Field("classId") int classId, @Field("skuId") int skuId,
                                                                               @Field("userId") long userId);

    /** 班级作业记录（普通作业与 ai 作业） */
    @FormUrlEncoded
    @POST("tiku/homework/list")
    Observable<BaseModel<ClassLearnHWBean>> homeWorkRecord(@Field("scheduleSerialNum") String scheduleSerialNum, @Field("skuId") int skuId,
                                                           @Field("userId") long userId, @Field("classStudentId") int classStudentId,
                                                           @Field("classId") long classId, @Field("studentId") long studentId,
                                                           @Field("scheduleId") long scheduleId);

    /** 题库做题记录，按页 */
    @FormUrlEncoded
    @POST("tiku/recordOfDoing")
    Observable<BaseModel<List<ClassLearnTkuBean>>> recordOfDoing(@Field("skuId") int skuId, @Field("userId") long userId,
                                                                @Field("limit") int limit, @Field("pageIndex") int pageIndex);

    /** 模考直播参数 */
    @FormUrlEncoded
    @POST("classes/getMockplay")
    Observable<BaseModel<MockExamBean>> getMockplay(@Field("courseId") int courseId);

    /** 裂变延期：该班能否联系规划师延期（"true"/"false"） */
    @FormUrlEncoded
    @POST("classes/getSaleFissionDelay")
    Observable<BaseModel<String>> getSaleFissionDelay(@Field("userId") int userId, @Field("classStudentId") long classStudentId);

    /** 删除旧班 */
    @FormUrlEncoded
    @POST("classes/delPastClass")
    Observable<BaseModel<String>> delPastClass(@Field("userId") int userId, @Field("classStudentId") long classStudentId);

    /** 保存置顶状态，返回置顶班级 id 的新顺序 */
    @FormUrlEncoded
    @POST("classes/saveTopStatus")
    Observable<BaseModel<List<Integer>>> saveTopStatus(@Field("userId") int userId, @Field("classStudentId") int classStudentId,
                                                       @Field("topStatus") int topStatus);

    /** 用户在班级学员中的学习排名（0 为未上榜） */
    @FormUrlEncoded
    @POST("classes/findUserPosition")
    Observable<BaseModel<Long>> findUserPosition(@Field("userId") long userId, @Field("classId") long classId);

    /** 班级学习报告 */
    @FormUrlEncoded
    @POST("classes/classLearnReport")
    Observable<BaseModel<ClassLearnReportBean>> classLearnReport(@Field("skuId") int skuId, @Field("classType") int classType,
                                                                @Field("scheduleSerialNum") String scheduleSerialNum,
                                                                @Field("classId") long classId, @Field("userId") long userId);

    /** 名师对话预约（subStatus 0 预约，1 取消预约） */
    @FormUrlEncoded
    @POST("classes/saveUserSubscribe")
    Observable<BaseModel<String>> saveUserSubscribe(@Field("id") int id, @Field("subStatus") int subStatus,
                                                    @Field("userId") long userId, @Field("type") String type);

    /** 上传听课记录（RecordUploadEntity 的 JSON 数组） */
    @FormUrlEncoded
    @POST("classRecord/upload")
    Observable<BaseModel<String>> uploadClassRecord(@Field("classStudentId") int classStudentId, @Field("result") String result);

    /** 某学员自 time（毫秒）之后更新的听课记录 */
    @FormUrlEncoded
    @POST("classRecord/download")
    Observable<BaseModel<List<com.evdanix.ai_class.entity.VideoRecordingBean>>> downLoadClassRecord(@Field("studentId") int studentId, @Field("time") long time);

    /** 学员的做题记录 */
    @FormUrlEncoded
    @POST("tiku/userRecords")
    Observable<BaseModel<List<com.evdanix.ai_class.entity.TikuRecordBeanV3>>> userTikuRecords(@Field("userId") int userId, @Field("studentId") int studentId);

    /** 学员在班级讨论中的帖子，pageIndex 从 0 起 */
    @FormUrlEncoded
    @POST("bbs/classRecords")
    Observable<BaseModel<List<com.evdanix.ai_class.entity.BbsRecordBean>>> classBbsRecords(@Field("userId") int userId, @Field("pageIndex") int pageIndex);

    /** 班级的章节与各章课程（离线听课选课） */
    @FormUrlEncoded
    @POST("classes/getChapterList")
    Observable<BaseModel<ArrayList<ChapterBean>>> getChapterList(@Field("classId") int classId, @Field("classStudentId") int classStudentId);

    /** 已结课班级可复习的同班型其他期班级 */
    @FormUrlEncoded
    @POST("classes/getOtherClassList")
    Observable<BaseModel<List<OtherClassBean>>> getOtherClassList(@Field("classId") int classId, @Field("classTypeId") int classTypeId);

    /** 用户是否是滚课班级的学员（1 是，0 否） */
    @FormUrlEncoded
    @POST("classes/getRollFill")
    Observable<BaseModel<Integer>> getRollFill(@Field("userId") long userId);
}
