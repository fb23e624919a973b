/*
 * Constants shared by the question bank code, grouped into four nested interfaces whose companion
 * objects hold the values: paper source ids, paper progress states, keys and type codes for the
 * internal broadcast, and event type codes. Nothing here keeps state or runs logic; callers
 * compare against these numbers and read or write extras under these keys. Numbers are unique only
 * within their own group, so a value such as 2 means different things depending on which group the
 * caller checks.
 */
package com.evdanix.qbank_transfer

/**
 * 题库中的一些tag接口集合
 */
interface QbankTag {
    /**
     * 练习某个专项/章节来源标识
     */
    interface QBankPaperSource{
        /**
         * These are plain val, not const val, so Kotlin callers read them through getters and Java
         * callers reach them through Companion. The ids skip numbers (6, 7, 11 and others are not
         * used here), and every id in this group is distinct.
         */
        companion object{
            val QBANK_SOURCE_JTZY = 1 //章节练习
            val QBANK_SOURCE_ZJLX = 2 //技能记忆-章节练习
            val QBANK_SOURCE_LNZT = 3 //历年真题
            val QBANK_SOURCE_MRYL = 4 //每日一练
            val QBANK_SOURCE_MNKS = 5 //模拟考试
            val QBANK_SOURCE_ZXLX = 8//专项练习
            val QBANK_SOURCE_MKDS = 9//模考大赛
            val QBANK_SOURCE_KDLX = 10 //刷题跟着练
            val QBANK_SOURCE_KSLX = 12 //刷题跟着练(快速练习)
            val QBANK_SOURCE_JMYT = 16//解密有题
            val QBANK_SOURCE_AI = 18//AI出题
            val QBANK_SOURCE_DZH = 19//点真话

            //特训介绍>习题训练
            val QBANK_SOURCE_TXJX = 20
            //新版本刷题
            val QBANK_SOURCE_KDLX_NEW = 21

            /**
             * The wrong-answer book and the favourites book use negative ids, which keeps them
             * apart from the positive practice sources above.
             */
            val QBANK_SOURCE_WRONG = -100 //错题本
            val QBANK_SOURCE_COLLECT = -101 //收藏本
        }
    }


    /**
     * 某个专项练习的进行状态，用于历年真题，章节练习等列表展示状态的值
     */
    interface QBankPaperState{
        /**
         * The states are not consecutive: a new mock exam is -1, unsaved is 0, continuing a mock
         * exam is 2 and submitted is 100. Compare against these names rather than treating the
         * values as an ordered range.
         */
        companion object{
            val QBANK_STATE_NEW = -1 //新练习,模拟考试用-1
            val QBANK_STATE_NOT_SAVE = 0 //未保存状态
            val QBANK_STATE_GO_ON = 2 //继续模拟考试时为2
            val QBANK_STATE_FINISHED = 100 //已交卷
        }
    }


    /**
     * qbank 内部的广播通用字符串，注册qbank内部广播时使用
     */
    interface QBankBroadcast{
        companion object{

            /**
             * This value begins with a dot, so on its own it is not a full action name.
             */
            val QBANK_ACTION = ".QBANK_ACTION"
            /**
             * The integer codes further down, from QBANK_SHARE to QBANK_REPORT_SHARE, are grouped
             * by the same features as the string keys that follow.
             */
            val QBANK_ACTION_TYPE_KEY = "QBANK_ACTION_TYPE"//广播action类型的key

            //qbank内容分享
            val QBANK_ACTION_SHARE_SOURCE = "qbank_share_source"//分享来源
            /**
             * Weibo has its own content and link keys, separate from the general share content and
             * link.
             */
            val QBANK_ACTION_SHARE_TITLE = "qbank_action_share_title"//分享标题
            val QBANK_ACTION_SHARE_CONTENT = "qbank_action_share_content"//分享内容
            val QBANK_ACTION_SHARE_WEIBO_CONTENT = "qbank_action_share_weibo_content" //微博分享内容
            val QBANK_ACTION_SHARE_LINK = "qbank_action_share_link"//分享链接
            val QBANK_ACTION_SHARE_WEIBO_LINK = "qbank_action_share_weibo_link"//微博分享链接
            val QBANK_ACTION_SHARE_URL = "qbank_action_share_url"//分享小图标
            val QBANK_ACTION_SHARE_APPID = "qbank_action_share_appid"//分享小程序id
            val QBANK_ACTION_SHARE_PATH = "qbank_action_share_path"//分享小程序的路径

            //PDF文件分享
            val QBANK_ACTION_SHARE_PDF = "qbank_share_pdf"//文件路径
            /**
             * The PDF path and file name travel as two separate extras and match the codes
             * QBANK_PDF_SHARE_WX (9) and QBANK_PDF_SHARE_QQ (10).
             */
            val QBANK_ACTION_SHARE_PDF_NAME = "qbank_share_pdf_name"//文件名

            //图片分享
            val QBANK_ACTION_SHARE_IMG = "qbank_share_img"//图片分享

            //小程序分享
            val QBANK_ACTION_APPLET_PATH = "qbank_action_applet_path"//小程序分享

            //客服
            val QBANK_ACTION_CONSULT_SCENE = "qbank_consult_scene"//客服页面标识
            val QBANK_ACTION_CONSULT_POSITION = "qbank_consult_position"//所在模块（模块1，模块2，模块3，模块4等）
            /**
             * Customer-service scene, module position and time are three separate extras.
             */
            val QBANK_ACTION_CONSULT_TIME = "qbank_consult_time"//具体时间

            //登录
            val QBANK_ACTION_LOGIN_SCENE = "qbank_login_scene"//登录页面标识
            val QBANK_ACTION_LOGIN_POSITION = "qbank_login_position"//登录的模块（模块1，模块2，模块3，模块4等）

            //聊一聊问题id
            val QBANK_ACTION_LIAO_TOPIC_ID = "qbank_action_liao_topic_id"//题目的id

            /**
             * This key pairs with the code QBANK_HOME_HOMEPAGE_SCROLLSTATE_CHANGE (12).
             */
            val QBANK_ACTION_HOME_PAGE_SCROLLSTATE = "qbank_action_home_page_scrollstate"//首页的scrollstate状态

            //qbank内容分享
            val QBANK_SHARE = 1
            //图片分享
            val QBANK_IMG_SHARE = 2
            //分享到标题
            val QBANK_TITLE_SHARE = 6
            //客服
            val QBANK_CONSULT = 3
            //登录
            val QBANK_LOGIN = 4
            //刷题作业
            val QBANK_HOMEWORK = 5
            //聊一聊
            val QBANK_LIAOYILIAO = 7
            //跳转到离线缓存列表
            val QBANK_JUMP_TO_CACHE_LIST = 8

            //分享到微信PDF文件
            val QBANK_PDF_SHARE_WX = 9
            //分享到QQPDF文件
            val QBANK_PDF_SHARE_QQ = 10
            //首页点击课程表
            val QBANK_HOME_TAGGLE_CLICK = 11
            //首页滑动状态改变
            val QBANK_HOME_HOMEPAGE_SCROLLSTATE_CHANGE = 12
            //首页跳转到模拟
            val QBANK_HOME_JUMP_TO_MOCK = 13
            /**
             * Codes in this group are declared out of numeric order, with 6 placed between 2 and
             * 3. Each value from 1 to 16 appears exactly once.
             */
            val QBANK_HOME_JUMP_TO_GUFEN = 14
            //跳转到主页面
            val QBANK_JUMP_TO_HOME = 15
            //点击举报按钮举报
            val QBANK_REPORT_SHARE = 16
        }
    }

    interface QbankLiveEventType{
        /**
         * Unlike the groups above, these are const val, so each value is inlined where it is used
         * at compile time, and changing one means recompiling every caller. They run from 1 to 18
         * with no gaps or repeats.
         */
        companion object {
            const val GET_EXAM_INFOS = 1 //获取自定义组卷章节信息
            const val GET_TEST_CHAPTER = 2//获取自定义组卷信息
            const val GET_PAPERS_LIST = 3//跳转到题目Activity
            const val GO_CHAPTER = 4//跳转章节页面
            const val GO_LV2_CHAPTER = 5//跳转到二级章节（模考大赛）
            const val GO_HISTORY = 6//跳转到做题历史
            const val GET_SPECIALS = 7//根据专项id获取专项的id和名字等信息
            const val ADD_DOWNLOAD = 8//添加下载到缓存列表
            const val PAUSE_OR_CONTINUE_DOWNLOAD = 9//暂停或者继续某个下载任务
            const val PAUSE_OR_CONTINUE_ALL = 10//暂停或者继续所有下载任务
            const val GET_DOWNLONDING_LIST = 11//获取缓存列表
            const val GET_DOWNLOND_LIST = 12//获取已缓存列表
            const val DEL_DOWNLONDING_LIST = 13//删除缓存列表
            const val DEL_DOWNLOND_LIST = 14//删除已缓存列表
            const val EXPORT_HOMEWORK_PDF = 15//导出pdf
            const val GET_QRCODE_PAPER = 16//获取二维码试卷
            const val GO_QBANK_OPEN_PDF = 17//打开pdf
            const val GO_QBANK_OPEN_RECITE = 18//打开背诵
        }
    }
}
