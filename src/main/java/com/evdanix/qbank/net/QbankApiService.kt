/*
 * Declares the app's HTTP endpoints as a Retrofit interface, where each method maps one path to a
 * request and Retrofit builds the implementation. Every method returns an RxJava Observable, so a
 * request is made only once something subscribes, and the reply is parsed into the declared type.
 * All methods except getCommonShareList wrap their result in BaseModle. Most bodies are a HashMap
 * of string keys to nullable values, serialized by the configured converter. collectTitle and
 * submitTitles send typed entities, the share list sends form fields, and getVideo is a GET that
 * puts the id in the path.
 */
package com.evdanix.qbank.net

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.HomeWorkEntity
import com.evdanix.qbank.bean.PapersBrushEntity
import com.evdanix.qbank.bean.QbankShareContentVo
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank_transfer.bean.AiInfoEntity
import com.evdanix.qbank_transfer.bean.ReportPopEntity
import io.reactivex.Observable
import java.util.ArrayList
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Paths that start with a slash resolve from the host root of the base URL and drop any path the
 * base URL carries. Paths without a slash are appended to the base URL, so titles/titles and
 * /titles/titles reach the same endpoint only when the base URL has no path. Some paths are
 * declared twice: titles/txjxTitles backs both getTxjxTitles and getTxjxTitlesV2, and
 * records/didList backs getDidList and getDidListTransfer, which parse the same reply into
 * QuestionRecordEntity classes from two different packages.
 */
interface QbankApiService {
    /**
     * Posts the body map to /subject/model/point, resolved from the host root, and emits one
     * BaseModle whose payload is a Boolean. The map's keys are untyped, so it must carry the
     * fields the server expects under their exact names. A non-2xx reply or a network failure
     * arrives as an error on the Observable rather than as a value, as it does for every method
     * here.
     */
    @POST("/subject/model/point")
    fun checkModelPoint(@Body model: HashMap<String,Any?>): Observable<BaseModle<Boolean>>
    /**
     * 全科刷题
     */
    @POST("/papers/brush")
    fun brushPapers(@Body model: HashMap<String,Any?>): Observable<BaseModle<PapersBrushEntity>>
    /**
     * 题库初始化(启动时告知服务端)
     */
    @POST("/init")
    fun sendInitRequest(@Body model: HashMap<String,Any?>): Observable<BaseModle<String>>
    /**
     * 同步接口
     */
    @POST("/syncData")
    fun syncData(@Body model: HashMap<String,Any?>): Observable<BaseModle<String>>
    /**
     * 标记疑问
     */
    @POST("/titles/marked")
    fun markTitles(@Body model: HashMap<String,Any?>): Observable<BaseModle<String>>
    /**
     * 导出PDF
     */
    @POST("/pdf")
    fun exportPdf(@Body model: HashMap<String,Any?>): Observable<BaseModle<ExportPdfVo>>
    /**
     * 导出作业PDF
     */
    @POST("/pdf/homework")
    fun exportHomeworkPdf(@Body model: HashMap<String,Any?>): Observable<BaseModle<ExportPdfVo>>
    /**
     * 获取成功率预估
     */
    @POST("points/ai/info")
    fun getAiInfo(@Body model: HashMap<String,Any?>): Observable<BaseModle<ArrayList<AiInfoEntity>>>
    /**
     * 提交 ai 信息
     */
    @POST("points/ai/submit")
    fun submitAiInfo(@Body model: HashMap<String,Any?>): Observable<BaseModle<String>>
    /**
     * 删除作业
     */
    @POST("titles/homework/del")
    fun deleteHomeworkTitles(@Body model: HashMap<String,Any?>): Observable<BaseModle<String>>
    /**
     * 获取分享内容
     */
    @FormUrlEncoded
    @POST("appShare/findCommonShareList")
    fun getCommonShareList(@Field("appType")appType : Int,@Field("shareTypeId")shareTypeId : Int): Observable<QbankShareContentVo>
    /**
     * 题目收藏/取消收藏
     */
    @POST("titles/collect")
    fun collectTitle(@Body model: CollectEntity): Observable<BaseModle<Any>>
    /**
     * 提交试卷
     */
    @POST("titles/submits")
    fun submitTitles(@Body model: SubmitEntity): Observable<BaseModle<PaperEntity>>
    /**
     * 获取视频地址
     */
    @GET("/cc/getVideo/{videoId}")
    fun getVideo(@Path("videoId")videoId : String): Observable<BaseModle<List<VideoEntity>>>
    /**
     * 获取更多工具
     */
    @POST("subject/tools")
    fun getTools(@Body model: HashMap<String,Any?>): Observable<BaseModle<List<QbankToolsEntity>>>
    /**
     * 获取全部试卷实体类
     */
    @POST("titles/titles")
    fun getTitles(@Body model: HashMap<String,Any?>): Observable<BaseModle<PaperEntity>>
    /**
     * 获取全部试卷实体类
     */
    @POST("titles/txjxTitles")
    fun getTxjxTitles(@Body model: HashMap<String,Any?>): Observable<BaseModle<PaperEntity>>
    /**
     * 获取全部列表数据
     */
    @POST("papers/list")
    fun getPapersList(@Body model: HashMap<String,Any?>): Observable<BaseModle<PapersEntity>>
    /**
     * 获取作业列表数据
     */
    @POST("papers/homework/list")
    fun getHomeworkList(@Body model: HashMap<String,Any?>): Observable<BaseModle<List<HomeWorkEntity>>>
    /**
     * 获取全部城市数据
     */
    @POST("/papers/cities")
    fun getCities(@Body model: HashMap<String,Any?>): Observable<BaseModle<PapersEntity>>
    /**
     * 获取科目界面list实体类
     */
    @POST("subject/list")
    fun getSubjectList(@Body bean: HashMap<String,Any?>): Observable<BaseModle<ArrayList<HomeSubjectEntity>>>
    /**
     * 获取考试时间实体类
     */
    @POST("subject/examinfos")
    fun getExamInfos(@Body model: HashMap<String,Any?>): Observable<BaseModle<ArrayList<HomeExamInfosEntity>>>
    /**
     * 获取科目界面头部实体类
     */
    @POST("subject/userinfo")
    fun getUserInfo(@Body model: HashMap<String,Any?>): Observable<BaseModle<HomeUserInfoEntity>>
    /**
     * 根据模块及科目id获取模块信息
     */
    @POST("subject/modelinfos")
    fun getModelInfos(@Body model: HashMap<String,Any?>): Observable<BaseModle<ArrayList<HomeModelInfoEntity>>>
    /**
     * 获取模块考点
     */
    @POST("papers/points")
    fun getPapersPoints(@Body params: HashMap<String,Any?>): Observable<BaseModle<ArrayList<TestingPointsEntity>>>
    /**
     * 重置做题记录
     */
    @POST("titles/resetDoTitle")
    fun resetDoTitle(@Body model: HashMap<String,Any?>): Observable<BaseModle<String>>
    /**
     * 获取科目章节列表
     */
    @POST("papers/chapters")
    fun getChapters(@Body model: HashMap<String,Any?>): Observable<BaseModle<ArrayList<TestChapterEntity>>>
    /**
     * 获取专项专题列表
     */
    @POST("papers/specials")
    fun getSpecials(@Body model: HashMap<String,Any?>): Observable<BaseModle<ArrayList<SpecialListEntity>>>
    /**
     * 统计报告
     */
    @POST("titles/statistic")
    fun getStatistic(@Body model: HashMap<String,Any?>): Observable<BaseModle<ArrayList<TestingPointsEntity>>>
    /**
     * 获取报告内容
     */
    @POST("reports/reports")
    fun getReports(@Body model: HashMap<String,Any?>): Observable<BaseModle<ReportEntity>>
    /**
     * 获取过渡弹框
     */
    @POST("reports/reports_pop")
    fun getReportsPop(@Body model: HashMap<String,Any?>): Observable<BaseModle<ReportPopEntity>>
    /**
     * 删除试卷
     */
    @POST("titles/del")
    fun deleteTitles(@Body model: HashMap<String,Any?>): Observable<BaseModle<String>>
    /**
     * 根据查询类型获取题目列表
     */
    @POST("titles/do_titles")
    fun getDoTitles(@Body model: HashMap<String,Any?>): Observable<BaseModle<WrongTopicNewsetEntity>>
    /**
     * 获取题目类型信息
     */
    @POST("subject/titleTypes")
    fun getTitleTypes(@Body model: HashMap<String,Any?>): Observable<BaseModle<QbankTopicTrainingEntity>>
    /**
     * 获取试卷实体类
     */
    @POST("titles/txjxTitles")
    fun getTxjxTitlesV2(@Body model: HashMap<String,Any?>): Observable<BaseModle<PaperEntity>>
    /**
     * 获取知识点的正确率更新
     */
    @POST("points/update")
    fun getPointsUpdate(@Body model: HashMap<String,Any?>): Observable<BaseModle<HomePointsUpdateEntity>>
    /**
     * 获取做题记录列表
     */
    @POST("records/didList")
    fun getDidList(@Body model: HashMap<String,Any?>): Observable<BaseModle<List<QuestionRecordEntity>>>
    /**
     * 获取做题记录列表
     */
    @POST("records/didList")
    fun getDidListTransfer(@Body model: HashMap<String,Any?>): Observable<BaseModle<List<com.evdanix.qbank_transfer.bean.QuestionRecordEntity>>>
    /**
     * 获取全部试卷实体类
     */
    @POST("/titles/titles")
    fun getTitlesV2(@Body model: HashMap<String,Any?>): Observable<BaseModle<PaperEntity>>
    /**
     * 意见反馈
     */
    @POST("/feed/back")
    fun feedback(@Body model: HashMap<String,Any?>): Observable<BaseModle<String>>
}
