package com.evdanix.qbank.bean.answer

/**
 * 一道题目(Gson 按字段名读取);材料题(typeModel 4/9)的小题在 childTitles 里
 */
class TitleEntity {
    var titleId: Long = 0//题目id
    var typeModel: Int = 0//题型模型
    var typeName: String = ""//题型名称
    var tiJudge: String = ""//题型判分说明
    var des: String = ""//题干
    var desAudio: String? = null//题干音频
    var options: MutableList<OptionEntity> = ArrayList()//选项
    var answers: List<String> = ArrayList()//标准答案
    var userAnswers: MutableList<String> = ArrayList()//用户答案
    var childTitles: MutableList<TitleEntity> = ArrayList()//小题
    var points: MutableList<PointsEntity> = ArrayList()//考点
    var analyzeTexts: List<String> = ArrayList()//解析
    var paragraphMatchs: List<String>? = null//加粗区间 "start,end"
    var diffcultyLevel: Int = 0//难度
    var analyzeVoiceUrl: String? = null//解析音频
    var letvVuId: String? = null//解析视频
    var status: Int = -1//作答状态
    var score: Double = 0.0//分值
    var userScore: Double = 0.0//得分
    var useTime: Int = 0//用时(秒)
    var totalTime: Int = 0
    var errorCount: Int = 0//做错次数
    var doCount: Int = 0//做题次数
    var didTime: String? = null//做错时间(错题夹)
    var hadCollected: Int = 0//是否收藏 1已收藏
    var hadMarked: Int = 0//是否标记疑问 1已标记
    var currentProgress: Int = 0//音频进度(千分比)
    var isRemove: Boolean = false
    var isSpeechInputState: Boolean = false

    class OptionEntity {
        var sortStr: String = ""//选项序号 A B C
        var optionContent: String = ""//选项内容
    }

    class PointsEntity {
        var epName: String = ""//考点名称
        var frequence: Int = 0//考频
        var childrenPoints: MutableList<PointsEntity> = ArrayList()
    }
}
