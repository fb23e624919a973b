/*
 * Builds and launches the Intent that opens a question-bank answer or report screen. A caller
 * creates an instance with source and paper state, chains setters to fill optional fields, and
 * calls goToAnswer last. goToAnswer picks the activity from paperState and source, then
 * optionalParameter adds shared extras and checks the fields each source requires. If a required
 * field is missing, a toast is shown and nothing starts. Fields holding -1 or null count as not
 * set.
 */
package com.evdanix.qbank.api

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.ui.answer.QbankSimpleAnswerActivity
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity
import com.evdanix.qbank.ui.answer.QbankYaTiSeleteActivity
import com.evdanix.qbank.ui.report.QbankAIReportActivity
import com.evdanix.qbank.ui.report.QbankExamReportActivity
import com.evdanix.qbank.ui.report.QbankModelTestActivity
import com.evdanix.qbank.ui.report.QbankNoAIReportActivity
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity

import java.util.HashMap

/**
 * 题库Skip的Api (api 实例调用方法，根据自己的情况设定参数，最后goToAnswer完成跳转)
 * @param   context 上下文
 * @param   source 题目来源 ( -100/-101:收藏错题   1:家庭作业   4:每日一练
 *                                9:模考大赛   18:AI家庭作业   20:题型集训 )
 * @param   paperState 答卷状态 ( -1:去答题     100: 报告  )
 */
class QbankSkipApi(private val context: Context,
                   private val source: Int,
                   private var paperState: Int) {


    /*---------------------------初始化活动需要参数 start----------------------------------------*/
    private var id: String? =null
    /**
     * -1 is the unset marker, and optionalParameter refuses source 9 while it stays -1.
     */
    private var examGameEndTime: Long = -1L //模考大赛结束时间

    /**
     * When not -1 in report state, it overrides the source and routes to QbankAnswerActivity; the
     * value 2 also adds QBANK_WRONG_ANALYSIS.
     */
    private var analysisType = -1//报告类型（2：错题透视）（针对报告，不是必传字段）
    /**
     * Sent as QBANK_JUMP_TITLE_ID only when not -1.
     */
    private var currentTitleId: Long = -1L //跳转的题目id
    /**
     * Sent only for sources -100 and -101, and only when not -1.
     */
    private var pointId : Long = -1L

    /**
     * Always sent as QBANK_IS_3IN1, with a default of 0.
     */
    private var   is3in1 = 0

    //试卷Id
    private var userPaperId: String? =null
    //模考类型
    private var mockType: Int = -1
    //家庭作业班级Id
    private var classId: Int = -1
    //模考大赛/每日一练/定制化练习Id
    private var examId : Long      =-1L
    //模考大赛分类Id
    private var classifyId : String? =null
    //AI家庭作业班级信息
    private var classInfo : HashMap<*, *>? = null
    //题型集训信息
    private var txjxMap : HashMap<*, *>? = null
    //每日一练做题考察点
    private var topicId: Int = -1

    //收藏错题类型
    private var type = -1

    //作业批改类型
    private  var workClass:Int = -1

    //试卷名称
    private var paperName: String? = null

    //数据同步
    private var isSyncData:Boolean = false

    //设置id
    fun setId(id: String?): QbankSkipApi {
        // All setters store the value without checking it and return this for chaining; validation
        // waits until optionalParameter runs inside goToAnswer.
        this.id = id
        return this
    }

    //设置userPaperId
    fun setUserPaperId(userPaperId: String?): QbankSkipApi {
        this.userPaperId = userPaperId
        return this
    }

    //跳转的题目ID
    fun setCurrentTitleId(currentTitleId:Long):QbankSkipApi{
        this.currentTitleId= currentTitleId
        return this
    }

    //设置模考大赛/每日一练/定制化练习ID
    fun setExamId(examId: Long): QbankSkipApi {
        this.examId = examId
        return this
    }

    //设置模考大赛type
    fun setMockType(mockType:Int):QbankSkipApi{
        this.mockType = mockType
        return this
    }
    //模考大赛分类id
    fun setClassifyId(classifyId:String?):QbankSkipApi{
        this.classifyId = classifyId
        return this
    }

    /**家庭作业班级id*/
    fun setClassId(classId:Int) : QbankSkipApi{
        this.classId = classId
        return this
    }

    /**AI家庭作业班级信息*/
    fun setClassInfo(classInfo: HashMap<*, *>?): QbankSkipApi {
        this.classInfo = classInfo
        return this
    }

    /**题型集训信息*/
    fun setTxjxMap(txjxMap: HashMap<*, *>?) : QbankSkipApi{
        this.txjxMap = txjxMap
        return this
    }


    fun setExamGameEndTime(examGameEndTime: Long): QbankSkipApi {
        this.examGameEndTime = examGameEndTime
        return this
    }

    fun setAnalysisType(analysisType: Int): QbankSkipApi {
        this.analysisType = analysisType
        return this
    }

    fun setPointId(pointId: Long): QbankSkipApi {
        this.pointId = pointId
        return this
    }


    fun setType(type: Int): QbankSkipApi{
        this.type =type
        return this
    }
    //试卷名称
    fun setPaperName(paperName: String?) : QbankSkipApi{
        this.paperName =paperName
        return this
    }

    /**
     * 作业批改类型
     */
    fun setWorkClass(workClass:Int) : QbankSkipApi{
        this.workClass = workClass
        return this
    }

    /**
     * 数据同步
     */
    fun setSyncData(isSyncData:Boolean) :QbankSkipApi{
        this.isSyncData =isSyncData
        return this
    }

    /**
     * 每日一练做题考察点
     */
    fun setTopicId(topicId: Int):QbankSkipApi{
        this.topicId =topicId
        return this
    }

    //3in1标记
    fun set3in1(is3in1: Int): QbankSkipApi {
        this.is3in1 = is3in1
        return this
    }

    fun goToAnswer() {
        var intent: Intent?
        if (source == -100 || source == -101 || TextUtils.isEmpty(userPaperId)) {
            // Sources -100 and -101, and a null or empty userPaperId, always open answer mode; the
            // forced -1 is stored on the instance and also sent as QBANK_PAPER_STATE. Example:
            // source 9, paperState 100 and userPaperId null becomes -1 and opens
            // QbankTypeIntroductionActivity.
            paperState = -1
        }
        // Any state other than -1 and 100 falls to the else branch, which reopens the paper by
        // userPaperId.
        when (paperState) {
            -1 -> {
                intent = when {
                    source == 9 || source == 3 || source == 5 -> Intent(context, QbankTypeIntroductionActivity::class.java)
                    source == 16 -> Intent(context, QbankYaTiSeleteActivity::class.java)
                    else -> Intent(context, QbankAnswerActivity::class.java)
                }
                // Answer mode identifies the paper by id, not by userPaperId.
                intent.putExtra("QBANK_ID", id)
                intent.putExtra("QBANK_PAPER_NAME",paperName)
            }
            100  //报告
                    -> {
                intent = when {
                    // Branches are tested in order, so a set analysisType wins over every source;
                    // unlisted sources also end at QbankPractiseReportActivity.
                    analysisType != -1 -> Intent(context, QbankAnswerActivity::class.java)
                    source == 2 -> Intent(context, QbankPractiseReportActivity::class.java)
                    source == 1 -> Intent(context, QbankNoAIReportActivity::class.java)
                    source == 18 -> Intent(context, QbankAIReportActivity::class.java)
                    source == 4 || source == 8 || source == 10 || source == 12 || source == 19 || source == 20 || source == 21 || source == 22 || source == 24 ->
                        Intent(context, QbankPractiseReportActivity::class.java)
                    source == 3 || source == 5 || source == 16 -> Intent(context, QbankExamReportActivity::class.java)
                    source==9-> Intent(context,QbankModelTestActivity::class.java)
                    else -> Intent(context, QbankPractiseReportActivity::class.java)
                }
                // Report screens receive userPaperId under both keys.
                intent.putExtra("QBANK_USERPAPERNUMBER", userPaperId)
                intent.putExtra("QBANK_ID", userPaperId)
                if (analysisType == 2) { //跳转错题透视入口
                    intent.putExtra("QBANK_WRONG_ANALYSIS", true)
                }
            }
            else -> {
                // Source 24 uses the simple answer screen here, but in report state it goes to the
                // practice report.
                intent = if (source == 24) {
                    Intent(context, QbankSimpleAnswerActivity::class.java)
                } else {
                    Intent(context, QbankAnswerActivity::class.java)
                }
                intent.putExtra("QBANK_ID", userPaperId)
            }
        }
        // optionalParameter returns null when a required field is missing, which skips the launch
        // below.
        intent = optionalParameter(intent)
        if (intent !=null){
            // Lets startActivity work when context is not an Activity, such as an application
            // context, which Android requires to start a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

    //设置可选参数
    private fun optionalParameter(intent: Intent?): Intent?{
        //答卷来源
        intent?.putExtra("QBANK_PAPER_SOURCE", source)
        //答题状态
        intent?.putExtra("QBANK_PAPER_STATE", paperState)
        //3in1标记
        intent?.putExtra("QBANK_IS_3IN1", is3in1)

        if(currentTitleId != -1L){ intent?.putExtra("QBANK_JUMP_TITLE_ID", currentTitleId) } //当前题目id

        //模考大赛、每日一练、定制化练习
        if (source == 9 ||
                source == 4 ||
                source == 19 ||
                source==22 ) {
            // Source 9 checks examGameEndTime, mockType and classifyId in that order and stops at
            // the first missing one; source 4 needs topicId; 19 and 22 only need the shared examId
            // check below.
            if(source == 9){
                // 模考大赛需要以下参数
                if (examGameEndTime == -1L) {
                    // Showing a toast and returning null is the failure path for every required
                    // field; extras already added stay on the intent, which is then not used.
                    Toast.makeText(context, "模考大赛,examGameEndTime不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
                intent?.putExtra("QBANK_EXAM_GAME_ENDTIME", examGameEndTime)

                if (mockType == -1) {
                    Toast.makeText(context, "模考大赛,mockType不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
                intent?.putExtra("qbank_mock_type", mockType)

                if (TextUtils.isEmpty(classifyId)) {
                    Toast.makeText(context, "模考大赛,classifyId不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
                intent?.putExtra("QBANK_CLASSIFY_ID", classifyId)
            }else if(source == 4){
                if (topicId ==-1){
                    Toast.makeText(context, "每日一练,topicId不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
                intent?.putExtra("QBANK_TOPIC_ID", topicId)
            }
            // Runs for all four sources after their own checks, so for source 9 with every field
            // set except examId, this is the toast shown.
            if(examId ==-1L) {
                Toast.makeText(
                    context,
                    "模考大赛/每日一练/定制化练习,examId不能为空",
                    Toast.LENGTH_SHORT
                ).show()
                return null
            }

            intent?.putExtra("QBANK_EXAM_ID", examId)

        }

        // Source 1 needs classId; the check uses <= -1, so any negative id is rejected, not only
        // the default.
        if (source == 1) {
            // 家庭作业
            if (classId <= -1) {
                Toast.makeText(context, "家庭作业,classId不能为空", Toast.LENGTH_SHORT).show()
                return null
            }
            intent?.putExtra("QBANK_CLASS_ID", classId)
        }

        // Source 18 needs classInfo, which is sent as a Serializable HashMap.
        if (source == 18) {
            // AI家庭作业
            if (classInfo ==null){
                Toast.makeText(context, "AI家庭作业,classInfo不能为空", Toast.LENGTH_SHORT).show()
                return null
            }
            intent?.putExtra("QBANK_CLASS_INFO", classInfo)
        }

        // Source 20 requires txjxMap; a null value stops the launch.
        if (source ==20){
            if (txjxMap ==null){
                Toast.makeText(context, "题型集训,txjxMap不能为空", Toast.LENGTH_SHORT).show()
                return null
            }
            intent?.putExtra("QBANK_TXJX_INFO", txjxMap)
        }

        //收藏、错题
        if (source == -101 || source == -100){

            // Point id and the sync flag are optional for favorites and wrong questions and are
            // added only when set.
            if (pointId != -1L){ intent?.putExtra("QBANK_POINT_ID", pointId) }

            if (isSyncData){intent?.putExtra("QBANK_SYNC_DATA", isSyncData) }

            // Type 18 adds the classInfo requirement; the type check below then rejects an unset
            // type, so type must be set for both -100 and -101.
            if (type ==18){
                // AI收藏错题需要以下参数
                if (classInfo ==null){
                    Toast.makeText(context, "AI收藏错题,classInfo不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
                intent?.putExtra("QBANK_CLASS_INFO",classInfo)
            }

            if (type ==-1) {
                Toast.makeText(context, "收藏错题,type不能为空", Toast.LENGTH_SHORT).show()
                return null
            }

            // The favorite or wrong-question type goes out under QBANK_LIST_POINT.
            intent?.putExtra("QBANK_LIST_POINT", type)

        }

        //作业批改类型
        intent?.putExtra("QBANK_WORK_CLASS", workClass)

        // Returns the intent that came in, now carrying the extras, or null from any failed check
        // above.
        return intent

    }

}
