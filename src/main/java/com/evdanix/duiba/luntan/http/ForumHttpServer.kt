/*
 * Central registry for the forum's network layer. A companion object holds endpoint path
 * constants, request parameter codes, four Retrofit service proxies built lazily, and helpers that
 * assemble topic page URLs. The service interfaces read the path constants through their
 * annotations. Each service is created through HttpServer.createBaseService on first access, and
 * every getter alias then returns that same cached proxy. The URL helpers join a base from
 * HttpUrlUtils, a path and query parameters into a String, and the two topic-detail helpers first
 * read a token from the given Context.
 */
package com.evdanix.duiba.luntan.http

import android.content.Context

import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.topicdetail.module.TopicDetailUrlBuilder
import com.evdanix.duiba.luntan.util.InputKeyboardUtils

/**
 * All members live in the companion object, so callers reach them through the class name without
 * creating an instance.
 */
public class ForumHttpServer {

    companion object {


        /**
         * In Retrofit, a path that starts with a slash resolves from the host root of the
         * service's base URL and drops any path the base carries. Paths without a slash, like most
         * below, are appended to the base's path.
         */
        const val API_TOPIC_FINDSKUANDCATENAME= "/api/topic/findSkuAndCateName"
        const val API_REAL_ANSWER= "/api/real/answer"
        const val API_RESOURCE_TOPIC_GETTODAYTOPICPAGENUM = "/api/resource/topic/getTodayTopicPageNum"

        /**
         * Private and read only through getLiaoYiLiaoUrlAction, which liaoYiUrl calls. It is
         * declared var, but nothing here reassigns it.
         */
        private var TOPOC_LIAO_YI_LIAO_URL_ACTION = "g-p/duiba/talking"

        //获取课堂模式的验证码
        const val HTTP_ACTION_GETVERIFYCODE = "/phone/sendVerifyCode"
        //获取课堂用户信息
        const val HTTP_ACTION_GETUSERINFO = "/users/getUserInfo"
        //修改用户手机状态
        const val HTTP_ACTION_UPDATEUSER = "/users/updateUserInfo"
        //课堂校验验证码
        const val HTTP_ACTION_CHECKVERIFYCODE = "/phone/checkVerifyCode"

        //普通模式的帖子详情
        const val HTTP_ACTION_TOPIC_DETAIL_GENERAL = "topic/g-t-d"
        //普通模式的帖子详情(wap)
        const val HTTP_ACTION_TOPIC_DETAIL_GENERAL_WAP = "normal/topic/"
        //特殊模式的帖子详情
        const val HTTP_ACTION_TOPIC_DETAIL_SPECIAL = "share/g-t-d"
        //特殊模式的帖子详情(wap)
        const val HTTP_ACTION_TOPIC_DETAIL_SPICIAL_WAP = "share/topic/"
        const val HTTP_ACTION_TOPIC_DIAN_TAI_START_LESSON = "share/update-listen"
        //参加活动
        const val HTTP_ACTION_TOPIC_JOIN_HUO_DONG = "share/j-at"
        const val HTTP_ACTION_TOPIC_LIST_JOIN_HUODONG = "share/g-j-st"

        //帖子收藏
        const val HTTP_ACTION_TOPIC_COLLECT = "topic/collect"
        //帖子收藏(分享)
        const val HTTP_ACTION_TOPIC_COLLECT_SPECIAL = "share/collect"
        //取消收藏
        const val HTTP_ACTION_TOPIC_CANCEL_COLLECT = "topic/cancel-collect"
        //取消收藏(分享)
        const val HTTP_ACTION_TOPIC_CANCEL_COLLECT_SPECIAL = "share/cancel-collect"
        const val HTTP_ACTION_GOODS_LIST= "goods/g-list"

        //帖子点赞
        const val HTTP_ACTION_TOPIC_PRAISE = "topic/praise"
        //帖子点赞
        const val HTTP_ACTION_TOPIC_PRAISE_SPECIAL = "share/praise"
        //帖子回复
        const val HTTP_ACTION_TOPIC_REPLY = "reply/publish"
        //帖子回复
        const val HTTP_ACTION_TOPIC_REPLY_SPECIAL = "st-reply/publish"
        //帖子回复删除
        const val HTTP_ACTION_TOPIC_REPLY_DELETE_GANERAL = "reply/delete"
        //帖子回复删除
        const val HTTP_ACTION_TOPIC_REPLY_DELETE_SPECIAL = "st-reply/delete"
        //被多少人回复了我
        const val HTTP_ACTION_TOPIC_LIST_REPLY_ME_GENARAL = "reply/f-m-replys"
        /**
         * Counterpart of the general reply list above, under the st-reply prefix that every
         * special-mode reply path here shares.
         */
        const val HTTP_ACTION_TOPIC_LIST_REPLY_ME_SPECIAL = "st-reply/replys-f-uid"
        //回复列表
        const val HTTP_ACTION_TOPIC_REPLY_DETAIL_GENERAL = "reply/g-r-d"
        //回复列表
        const val HTTP_ACTION_TOPIC_REPLY_DETAIL_SPECIAL = "st-reply/g-r-d"
        //帖子举报
        const val HTTP_ACTION_TOPIC_REPORT = "user/complain"
        //获取帖子分类
        const val HTTP_ACTION_TOPIC_CATES = "cate/g-cates"
        /**
         * forumSendTopicApi passes this string as the first argument of
         * HttpServer.createBaseService, in the position where the other three services pass a base
         * URL from HttpUrlUtils.
         */
        const val HTTP_ACTION_TOPIC_SEND_BZ="ForumTopicSend"
        //邦邦-普通模块----帖子发表
        const val HTTP_ACTION_TOPIC_SEND = "topic/publish"
        //普通模块列表展示-帖子列表
        const val HTTP_ACTION_TOPIC_LIST_LUNTAN_HOME_MAIN = "topic/g-t-list"
        //搜索 话题
        const val HTTP_ACTION_TOPIC_MAIN_LIST_LUNTAN_HOME_SEARCH = "topic/search"
        //搜索  标签
        const val HTTP_ACTION_TOPIC_MAIN_LIST_LUNTAN_HOME_SEARCH_LABEL = "label/g-lbs"
        //搜索 最新榜
        const val HTTP_ACTION_TOPIC_MAIN_LIST_LUNTAN_HOME_SEARCH_NEWBANG = "newIndex/getRecommendTopicList"
        //普通模块列表展示-帖子列表-悬赏求助
        const val HTTP_ACTION_TOPIC_LIST_QIUZHU = "topic/g-ques-list"
        //普通模块列表-普通列表
        const val HTTP_ACTION_TOPIC_LIST_MAIN_PAGE_GENERAL = "topic/g-hts"
        //普通模块列表展示-帖子列表-晒证
        const val HTTP_ACTION_TOPIC_LIST_SHAIZHENG = "topic/g-c-list"
        //普通模块列表展示-热帖Top3
        const val HTTP_ACTION_TOPIC_LIST_TOP3 = "topic/top-list"
        //特殊模块列表展示-近期热点Top3 和列表展示
        const val HTTP_ACTION_TOPIC_LIST_SPECIAL = "share/gs-t"
        //特殊模块列表展示-近期热点Top3 和列表展示(搜索接口)
        const val HTTP_ACTION_TOPIC_LIST_SPECIAL_SEARCH = "share/search"
        //特殊模块列表展示-特殊模块主话题Top3
        const val HTTP_ACTION_TOPIC_LIST_MAIN_PAGE_SPECIAL_TOP3 = "share/g-s-h"
        //特殊模块-普通列表-查询此主话题下的所有问题-收藏列表
        const val HTTP_ACTION_TOPIC_LIST_COLLECT_SPECIAL = "share/c-ts"
        //特殊模块-手机端打赏列表
        const val HTTP_ACTION_TOPIC_REWARDS = "share/ds"
        //普通模式查询自己的帖子列表
        const val HTTP_ACTION_TOPIC_LIST_THIS_USER = "topic/m-ts"


        const val HTTP_PARMAS_GOODS_TYPE_DA_SHANG = 1

        const val HTTP_PARMAS_GOODS_TYPE_MEDAL = 2

        const val HTTP_PARMAS_GOODS_TYPE_PERSON_CENTER_BACKGROUD = 3


        //我的页面中
        const val BANG_MINE_USER_PUBLISH_TOPIC_NUM="/api/count/c-t-r-m"
        //查询未读的回复
        const val BANG_MINE_GET_REPLY_COUNT="/api/reply/c-n-r"
        //修改未读回复改成已读
        const val BANG_MINE_DELETE_REPLY="/api/reply/del-sms"
        //删除所有的评论
        const val BANG_MINE_DELETE_ALL_REPLY="/api/reply/del-all-sms"
        //点击删除帖子
        const val HTTP_ACTION_TOPIC_LIST_MINE__DELETE_POST="/api/topic/delete"



        const val BANG_TEXTBOOK_AREA="/api/individualStudy/initBookOrPrefectureData"



        const val BANG_SHARE_TONGJI="/api/topic/share/recode"



        //广告查询
        const val BANG_LUNTAN_ADV = "appBanner/getAppBanner"

        //帖子悬赏
        const val HTTP_ACTION_TOPIC_LZ_ACCEPT = "reply/red"
        //获取积分
        const val HTTP_ACTION_USER_INTEGRAL = "user/g-u"
        //获取关注帖子列表
        const val HTTP_ACTION_TOPIC_LIST_COLLECT_GENERAL = "topic/c-ts"
        /**
         * Same path literal that TopicPushApi.pushTopic posts to.
         */
        const val POST_TIP: String = "topic/push"//帖子推送查询
        /**
         * 帖子列表每页加载数量
         */
        const val TOPIC_LIST_LOAD_NUM = 10


        /**
         * 属于什么类型的话题，货属于什么分类(晒证，求助等)--全部
         */
        const val TOPIC_LIST_GENERAL_TYPE_ALL = 0
        /**
         * 属于什么类型的话题，货属于什么分类(晒证，求助等)--求助
         */
        const val TOPIC_LIST_GENERAL_TYPE_QIUZHU = 1
        /**
         * 属于什么类型的话题，货属于什么分类(晒证，求助等)--晒证
         */
        const val TOPIC_LIST_GENERAL_TYPE_SHARE = 2

        /***
         * 分享出去的帖子是否关联到微信--没有关联微信
         */
        const val TOPIC_SHARELINK_PLATFORM_NOT_WECHAR = 0

        /***
         * 分享出去的帖子是否关联到微信--关联微信
         */
        const val TOPIC_SHARE_LINK_PLATFORM_IS_WECHAR = 1


        /***
         * 分享出去的帖子是否关联到 激活链接--关联微信
         */
        const val TOPIC_LINK_IS_SHARE = 1

        /***
         * 分享出去的帖子是否关联到 激活链接--没有关联微信
         */
        const val TOPIC_LINK_NOT_SHARE = 0




        /**
         * Kotlin's lazy uses synchronized initialization by default, so the proxy is built once on
         * first access even with concurrent callers. Every alias getter below returns that one
         * instance.
         */
        val forumHttpApi: ForumHttpApi by lazy {
            HttpServer.createBaseService(HttpUrlUtils.getBaseUrl(), ForumHttpApi::class.java)
        }

        val keTangHttpApi by lazy {
            HttpServer.createBaseService(HttpUrlUtils.keTang, KeTangApi::class.java)
        }
        /**
         * Unlike the other services, it passes HttpServer.readTimeSendTopic as a third argument.
         * It backs TopicSendApi's form, multipart publish and reply calls.
         */
        val forumSendTopicApi by lazy {
            HttpServer.createBaseService(HTTP_ACTION_TOPIC_SEND_BZ, TopicSendApi::class.java,HttpServer.readTimeSendTopic)
        }

        val textAreaHttpApi by lazy {
            HttpServer.createBaseService(HttpUrlUtils.getBaseUrl(), TopicPushApi::class.java)
        }

        /**
         * The forum's services under the names their callers use.
         */
        @JvmStatic
        fun getInstance(): ForumHttpApi = forumHttpApi

        val instance: ForumHttpApi
            @JvmName("instanceApi") get() = forumHttpApi

        fun getForumService(): ForumHttpApi = forumHttpApi

        fun getForumApi(): ForumHttpApi = forumHttpApi

        fun getServer(): ForumHttpApi = forumHttpApi

        /**
         * The only alias that returns the KeTangApi service. getUploadApi and
         * getForumUploadService return the TopicSendApi one, and the other aliases return
         * forumHttpApi.
         */
        fun getUserApi(): KeTangApi = keTangHttpApi

        fun getUploadApi(): TopicSendApi = forumSendTopicApi

        fun getForumUploadService(): TopicSendApi = forumSendTopicApi




        /**
         * 得到普通模块申请课程帖子详情
         */
        fun topicDetailGeneralUrl(context: Context,gId:Int,password: String,isWeChar:Int,topicId:Long,isShare:Int): String {
            // The token is read first so that TopicDetailUrlBuilder.buildParams can take it
            // together with the fixed number 37. That number is the only argument that differs
            // from topicDetailSpecialUrl, which passes 36.
            val token=InputKeyboardUtils.getToken(context)
            // The result is the no-login URL, a literal "?", and then whatever query string
            // buildParams returns.
            val stringBuffer = StringBuffer()
                    .append(HttpUrlUtils.getDuiaBangNoLoginUrl())
                    .append("?")
                    .append(TopicDetailUrlBuilder.buildParams(gId,password,isWeChar,token,37,topicId,isShare))
            return stringBuffer.toString()
        }

        /**
         * 得到特殊模块申请课程帖子详情
         */
        fun topicDetailSpecialUrl(context: Context, gId: Int, password: String, isWeChar: Int, topicId: Long,isShare:Int): String {
            val token=InputKeyboardUtils.getToken(context)
            val stringBuffer = StringBuffer()
                    .append(HttpUrlUtils.getDuiaBangNoLoginUrl())
                    .append("?")
                    .append(TopicDetailUrlBuilder.buildParams(gId,password,isWeChar,token,36,topicId,isShare))
            return stringBuffer.toString()
        }

        /**
         * 普通模块的web访问地址
         */
        fun generalTopicWapUrl(topicId: Long,diviceId: String,gId:Int,isWeChar:Int,isShare:Int,appType:Int): String {
            // With base B, topicId 42, diviceId "d1", gId 5, isWeChar 1, isShare 0 and appType 3,
            // this yields B + "normal/topic/42?sig=d1&gid=5&isWeChat=1&isShare=0&appType=3&os=2".
            // Values are appended as given without URL encoding, and os is always 2.
            val stringBuffer = StringBuffer()
                    .append(HttpUrlUtils.getBaseUrl())
                    .append(ForumHttpServer.HTTP_ACTION_TOPIC_DETAIL_GENERAL_WAP)
                    .append(topicId)
                    .append("?sig=" + diviceId)
                    .append("&gid=" + gId)
                    .append("&isWeChat="+isWeChar)
                    .append("&isShare="+isShare)
                    .append("&appType="+appType)
                    .append("&os=2")
            return stringBuffer.toString()
        }
        /**
         * 特殊模块的web访问地址
         */
        fun specialTopicWapUrl(topicId: Long,diviceId: String,gId:Int,isWeChar:Int,isShare:Int,appType:Int): String {
            // Same layout as generalTopicWapUrl, with the share/topic/ path in place of
            // normal/topic/.
            val stringBuffer = StringBuffer()
                    .append(HttpUrlUtils.getBaseUrl())
                    .append(ForumHttpServer.HTTP_ACTION_TOPIC_DETAIL_SPICIAL_WAP)
                    .append(topicId)
                    .append("?sig=" + diviceId)
                    .append("&gid=" + gId)
                    .append("&isWeChat="+isWeChar)
                    .append("&isShare="+isShare)
                    .append("&appType="+appType)
                    .append("&os=2")
            return stringBuffer.toString()
        }
        /**
         * 论坛服务的帖子链接标识
         */
        fun topicLinkFlag(): String = HttpUrlUtils.getDuiaBangNoLoginUrl()

        fun getLiaoYiLiaoUrlAction(): String {
            return TOPOC_LIAO_YI_LIAO_URL_ACTION
        }

        /**
         * Uses HttpUrlUtils.getBaseUrl_APP rather than getBaseUrl. For example, topicId 42 and
         * diviceId "d1" give that base + "g-p/duiba/talking?tid=42&sig=d1&forNewVersion=0", where
         * forNewVersion is always 0.
         */
        fun liaoYiUrl(topicId: Long,diviceId: String): String {
            val stringBuffer = StringBuffer()
                    .append(HttpUrlUtils.getBaseUrl_APP())
                    .append(ForumHttpServer.getLiaoYiLiaoUrlAction())
                    .append("?tid=" + topicId)
                    .append("&sig=" + diviceId)
                    .append("&forNewVersion="+0)
            return stringBuffer.toString()
        }


    }
}
