/*
 * Declares the forum client's HTTP calls as Retrofit annotations, so the implementation built from
 * this interface turns each method call into one request and returns an RxJava Observable of the
 * decoded reply. Two calls are GETs, and every other one is a form-encoded POST whose arguments
 * become named form fields. Replies decode into the BaseModle, BaseModleNoinfo or LTBaseModle
 * wrappers, or stay a raw String. Several endpoints are declared twice, differing only in reply
 * type or in extra fields. The companion holds fixed numbers named after fields these calls send,
 * such as the report type and the client id.
 */
package com.evdanix.duiba.luntan.http

import com.evdanix.duiba.luntan.voiceplay.entity.CommandShareInfo
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.bean.AnswersBean
import com.evdanix.duiba.luntan.bean.CateNameBean
import com.evdanix.duiba.luntan.bean.TopicPageNumBean
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicIsValidationPhoneNo
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.evdanix.duiba.luntan.topicdetail.entity.UserTopicRelevantNum
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecialRelyMe
import com.evdanix.luntan_export.bean.LTBaseModle

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ForumHttpApi {

    companion object {

        /**
         * 附加说明：回复话题时frid的默认值
         */
        val HTTP_ACTION_TOPIC_REPLY_FIRID_DEFAULT: Long = 0

        /**
         * Unlike its ALL partner below, which is a val, this is a var with a private setter. For
         * callers both behave as read-only, and the two values differ: 1 here and 0 for ALL.
         * Search methods such as getTopicListLunTanHomeMainSearchKeyWord send an Int type as the
         * form field t, so the value chosen there changes only that one field.
         */
        var GET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_QIU_ZHU = 1
            /**
             * The setter is private to the companion, so an assignment from anywhere else fails to
             * compile, while reads work exactly as for a val.
             */
            private set
        /**
         * Declared as val, so it cannot change even inside the companion. It stays 0, against 1
         * for the QIU_ZHU value above.
         */
        val GET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_ALL = 0

        /**
         * 附加说明：获取求助页面列表时的类型参数
         */
        val HTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_NO_FIX = 0
        /**
         * getTopicListQiuZhuFixedNoFie sends its type argument as the form field s. Per the
         * comment above, NO_FIX (0) and FIXED (1) are the two values for that list type.
         * getTopicListQiuZhu posts to the same topic/g-ques-list path but sends no s field at all.
         */
        var HTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_FIXED = 1
            /**
             * The only code allowed to write this is the companion, and it never does, so every
             * read from outside returns 1.
             */
            private set

        /**
         * 附加说明：举报帖主（举报帖子）
         */
        var HTTP_ACTION_TOPIC_REPORT_REPORT_GENERAL_TOPIC = 1
            /**
             * reportTopicOrReply sends the report type as t and the id as tid. For example,
             * reporting topic 88 posts t=1 and tid=88 to user/complain.
             */
            private set

        /**
         * 附加说明：举报回复
         */
        var HTTP_ACTION_TOPIC_REPORT_REPORT_GENERAL_TOPIC_REPLY = 2
            /**
             * With this type, the same tid field carries a reply id instead of a topic id, so
             * reporting reply 512 posts t=2 and tid=512. The request carries only uid, t and tid,
             * so nothing else separates a reply id from a topic id, and the type and the id must
             * match.
             */
            private set

        /**
         * 附加说明：举报专栏话题回复
         */
        var HTTP_ACTION_TOPIC_REPORT_REPORT_SPECIAL_TOPIC_REPLY = 3
            /**
             * Used with the same report call for replies under special-column topics, for example
             * t=3 with that reply's id in tid.
             */
            private set

        /**
         * 附加说明：android请求类型
         */
        var CLINT_ID_ANDROID = 2
            /**
             * replyTopic and replyTopicSpecial take a clintId that is sent as the form field s, so
             * passing this value gives s=2. getTopicListQiuZhuFixedNoFie also sends a field named
             * s but fills it from a different parameter, so the field name alone does not say what
             * the number means.
             */
            private set

    }


    /**
     * An absolute path, so it ignores any path part of the base URL. Unlike most calls here, the
     * user id goes out as userId rather than uid. The data is typed as a read-only Map from string
     * keys to read-only Lists of CateNameBean, so callers cannot add entries without copying the
     * data first.
     */
    @POST("/api/topic/findSkuAndCateName")
    @FormUrlEncoded
    fun findSkuAndCateName(@Field("userId") uid: Long): Observable<BaseModle<Map<String, List<CateNameBean>>>>

    /**
     * 提交投票结果
     *
     * @param uid         用户id
     * @param topicId     话题id
     * @param option      VoteOption组成的数列的String
     */
    @POST("/api/topic/userVote")
    @FormUrlEncoded
    fun userVote(@Field("userId") uid: Long, @Field("topicId") topicId: Long,
                 @Field("voteOption") option: String): Observable<BaseModle<TopicPublic.VoteResult>>

    /**
     * A plain GET with no parameters, so every subscription requests the same URL. Any caching
     * depends on the HTTP client, not on this declaration.
     */
    @GET("/api/resource/topic/getTodayTopicPageNum")
    fun getTodayTopicPageNum(): Observable<BaseModle<List<TopicPageNumBean>>>

    /**
     * appFlag is appended to the URL as a query parameter and URL-encoded, so a value of "a b" is
     * sent as appFlag=a%20b. The parameter is a non-null String, so the query parameter is always
     * present.
     */
    @GET("/api/real/answer")
    fun realAnswer(@Query("appFlag") appFlag: String): Observable<BaseModle<List<AnswersBean>>>

    /**
     * 附加说明：获取当前用户的钱包
     * 接口：user/g-u
     */
    @POST("user/g-u")
    @FormUrlEncoded
    fun getUserIntegral(@Field("uid") userId: Long): Observable<BaseModle<UserIntegral>>


    /**
     * 附加说明：获取商品列表
     * 接口：goods/g-list
     */
    @POST("goods/g-list")
    @FormUrlEncoded
    fun getGoodsListWithGoodsType(@Field("uid") userId: Long,
                                  @Field("t") goodsType: Int,
                                  @Field("mid") minId: Long,
                                  @Field("len") goodsLenght: Int): Observable<BaseModle<List<GoodsDetail>>>

    /**
     * 附加说明：根据分组获取帖子分类
     * 规则为：[cate/g-cates]
     */
    @POST("cate/g-cates")
    @FormUrlEncoded
    fun getTopicCates(@Field("gid") gid: Long): Observable<BaseModle<List<TopicCates>>>



    /**
     * 附加说明：更新分享专栏的听课信息
     */
    @POST("share/update-listen")
    @FormUrlEncoded
    fun startLessonDianTai(@Field("id") topicId: Long): Observable<BaseModle<Int>>


    /**
     * 附加说明：加入话题活动
     * 规则为：[share/j-at]
     */
    @POST("share/j-at")
    @FormUrlEncoded
    fun joinHuoDong(@Field("uid") userId: Long,
                    @Field("tid") topicId: Long): Observable<BaseModle<Int>>

    /**
     * 附加说明：打赏帖子
     * 接口：share/ds
     */
    @POST("share/ds")
    @FormUrlEncoded
    fun rewardsTopic(@Field("uid") userId: Long,
                     @Field("tid") topicId: Long,
                     @Field("gid") goodsId: Long): Observable<BaseModle<Int>>


    /**
     * 附加说明：获得一般帖子详情
     * 规则为：[topic/g-t-d]
     */
    @POST("topic/g-t-d")
    @FormUrlEncoded
    fun getTopicDetailGeneral(@Field("uid") userId: Long,
                              @Field("tid") topicId: Long,
                              @Field("addView") addView: Int): Observable<BaseModle<TopicGeneralDetail>>


    /**
     * 附加说明：获得专栏话题详情
     * 规则为：[share/g-t-d]
     */
    @POST("share/g-t-d")
    @FormUrlEncoded
    fun getTopicDetailSpecial(@Field("uid") userId: Long,
                              @Field("tid") topicId: Long,
                              @Field("addView") addView: Int): Observable<BaseModle<TopicSpecialDetail>>


    /**
     * 附加说明：圈子主界面顶部，获取热门帖子
     * 接口：share/g-s-h
     */
    @POST("share/g-s-h")
    @FormUrlEncoded
    fun getTopicListMainPageTop3String(@Field("lguid") userId: Long,
                                       @Field("gid") groupId: Long): Observable<String>

    /**
     * Sends the same lguid and gid fields to share/g-s-h as getTopicListMainPageTop3String above;
     * only the declared reply type differs. This one is decoded by the registered converter into
     * BaseModle<List<TopicSpecial>>, while the other hands the body back as text for the caller to
     * parse.
     */
    @POST("share/g-s-h")
    @FormUrlEncoded
    fun getTopicListMainPageTop3(@Field("lguid") userId: Long,
                                 @Field("gid") groupId: Long): Observable<BaseModle<List<TopicSpecial>>>


    /**
     * 附加说明：获取专栏帖子列表
     * 接口：share/gs-t
     */
    @POST("share/gs-t")
    @FormUrlEncoded
    fun getTopicListSpecial(@Field("lguid") userId: Long,
                            @Field("gid") groupId: Long,
                            @Field("t") type: Int,
                            @Field("mid") lastMinTopicId: Long,
                            @Field("len") lenght: Int): Observable<BaseModle<List<TopicSpecial>>>


    /**
     * 附加说明：圈子主界面帖子列表
     * 接口：topic/g-t-list
     */
    @POST("topic/g-t-list")
    @FormUrlEncoded
    fun getTopicListLunTanHomeMain(@Field("lguid") userId: Long,
                                   @Field("gid") groupId: Long,
                                   @Field("mid") lastMinTopicId: Long,
                                   @Field("len") lenght: Int,
                                   @Field("t") type: Int,
                                   @Field("mmid") lastInsertTopicmmId: Long,
                                   @Field("dtId") shaizhengId: Long): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：获取一般话题列表
     * 规则为：[topic/g-hts]
     */
    @POST("topic/g-hts")
    @FormUrlEncoded
    fun getTopicListMainPageGeneral(@Field("lguid") userId: Long,
                                    @Field("gid") groupId: Long,
                                    @Field("idx") pageIndex: Int,
                                    @Field("len") lenght: Int,
                                    @Field("dtId") shaizhengId: Long ): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：获取一般帖子的标签筛选条件
     * 规则为：[label/g-lbs]
     */
    @POST("label/g-lbs")
    @FormUrlEncoded
    fun getTopicListLunTanHomeMainFiltrateLabel(@Field("gid") groupId: Long): Observable<BaseModle<List<LabelLunTanHomeSearch>>>


    /**
     * 附加说明：获取一般帖子中标签下的列表
     * 规则为：[topic/search]
     */
    @POST("topic/search")
    @FormUrlEncoded
    fun getTopicListLunTanHomeMainFiltrateLabel(@Field("lguid") userId: Long,
                                                @Field("t") type: Int,
                                                @Field("gid") groupId: Long,
                                                @Field("lid") labelId: Long,
                                                @Field("idx") pageIndex: Int,
                                                @Field("len") lengh: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：获取一般帖子中分类下的列表
     * 规则为：[topic/search]
     */
    @POST("topic/search")
    @FormUrlEncoded
    fun getTopicListLunTanHomeMainFiltrateCategory(@Field("lguid") userId: Long,
                                                   @Field("t") type: Int,
                                                   @Field("gid") groupId: Long,
                                                   @Field("cid") categoryId: Long,
                                                   @Field("idx") pageIndex: Int,
                                                   @Field("len") lengh: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：获取某用户的发帖记录
     * 接口：topic/m-ts
     */
    @POST("topic/m-ts")
    @FormUrlEncoded
    fun getTopicListThisUserSendTopicRecord(@Field("uid") willSelectedUserId: Long,
                                            @Field("lguid") currentLoginedUserId: Long,
                                            @Field("mid") lastMinTopicId: Long,
                                            @Field("len") lenght: Int,
                                            @Field("appType") appType: Int,
                                            @Field("groupId") groupId: Int?): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：根据搜索值检索专栏话题
     * 规则为：[share/search]
     */
    @POST("share/search")
    @FormUrlEncoded
    fun getTopicListSpecialSearch(@Field("lguid") userId: Long,
                                  @Field("gid") groupId: Long,
                                  @Field("t") type: Int,
                                  @Field("topic") topicKeyword: String,
                                  @Field("idx") pageIndex: Int,
                                  @Field("len") lenght: Int): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 附加说明：圈子主界面的搜索
     * 接口：topic/search
     */
    @Deprecated(message = "该方法理论上是不成立的，因为咱们后台要求lid、eid、cid、topic入参只能存在一个，所以得用下面的getTopicListLunTanHomeMainFiltrateLabel()、getTopicListLunTanHomeMainFiltrateExample()等")
    @POST("topic/search")
    @FormUrlEncoded
    fun getTopicListLunTanHomeMainSearch(@Field("lguid") userId: Long,
                                         @Field("t") type: Int,
                                         @Field("gid") groupId: Long,
                                         @Field("lid") labelId: Long,
                                         @Field("eid") exampleId: Long,
                                         @Field("cid") categoryId: Long,
                                         @Field("topic") topicKeyword: String,
                                         @Field("idx") pageIndex: Int,
                                         @Field("len") lengh: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：获取一般帖子实例下的列表。
     * 接口：topic/search
     */
    @POST("topic/search")
    @FormUrlEncoded
    fun getTopicListLunTanHomeMainFiltrateExample(@Field("lguid") userId: Long,
                                                  @Field("t") type: Int,
                                                  @Field("gid") groupId: Long,
                                                  @Field("eid") exampleId: Long,
                                                  @Field("idx") pageIndex: Int,
                                                  @Field("len") lengh: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：直接根据关键字搜索。
     * 接口：topic/search
     */
    @POST("topic/search")
    @FormUrlEncoded
    fun getTopicListLunTanHomeMainSearchKeyWord(@Field("lguid") userId: Long,
                                                @Field("t") type: Int,
                                                @Field("gid") groupId: Long,
                                                @Field("topic") topicKeyword: String,
                                                @Field("idx") pageIndex: Int,
                                                @Field("len") lengh: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：获取专栏类型下的列表。
     * 接口：topic/search
     */
    @POST("topic/search")
    @FormUrlEncoded
    fun getTopicListLunTanHomeMainFiltrateSpecialTopic(@Field("lguid") userId: Long,
                                                       @Field("t") type: Int,
                                                       @Field("gid") groupId: Long,
                                                       @Field("st") specialType: Long,
                                                       @Field("idx") pageIndex: Int,
                                                       @Field("len") lengh: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 获取标签列表的原始字符串
     */
    @POST("label/g-lbs")
    @FormUrlEncoded
    fun getTopicListLunTanHomeMainFiltrateLabelString(@Field("gid") groupId: Long): Observable<String>

    /**
     * 附加说明：删除帖子
     * 接口：topic/delete
     */
    @POST("topic/delete")
    @FormUrlEncoded
    fun deleteTopic(@FieldMap map: Map<String, String>): Observable<BaseModleNoinfo>


    /**
     * 附加说明：获得回复某用户的一般帖子回复列表
     * 规则为：[reply/f-m-replys]
     */
    @POST("reply/f-m-replys")
    @FormUrlEncoded
    fun getTopicListRplyThisUserGeneral(@Field("uid") willSelectedUserId: Long,
                                        @Field("mid") lastMinTopicId: Long,
                                        @Field("len") lenght: Int,
                                        @Field("appType") appType: Int,
                                        @Field("groupId") groupId: Int?): Observable<BaseModle<List<TopicGeneralRelyMe>>>


    /**
     * 附加说明：获得回复某用户的专栏帖子回复列表
     * 规则为：[st-reply/replys-f-uid]
     */
    @POST("st-reply/replys-f-uid")
    @FormUrlEncoded
    fun getTopicListRplyThisUserSpecial(@Field("uid") willSelectedUserId: Long,
                                        @Field("t") type: Int,
                                        @Field("mid") lastMinTopicId: Long,
                                        @Field("len") lenght: Int,
                                        @Field("appType") appType: Int): Observable<BaseModle<List<TopicSpecialRelyMe>>>


    /**
     * 附加说明：设置删除我发的帖子
     * 规则为：[/api/topic/delete]
     */
    @POST("/api/topic/delete")
    @FormUrlEncoded
    fun deleteMyPost(@Field("uid") uid: Long,
                     @Field("tid") tid: Long,
    ): Observable<BaseModleNoinfo>


    /**
     * 附加说明：获得用户参加的活动帖子列表
     * 规则为：[share/g-j-st]
     */
    @POST("share/g-j-st")
    @FormUrlEncoded
    fun getTopicListUserJoinHuoDong(@Field("uid") willSelectedUserId: Long,
                                    @Field("mid") lastMinTopicId: Long,
                                    @Field("len") lenght: Int): Observable<BaseModle<List<TopicSpecial>>>


    /**
     * 附加说明：获取某人收藏的帖子。型：一般
     * 接口：topic/c-ts
     */
    @POST("topic/c-ts")
    @FormUrlEncoded
    fun getTopicListThisUserCellectGeneral(@Field("uid") willSelectedUserId: Long,
                                           @Field("lguid") loginUserId: Long,
                                           @Field("mid") lastMinCollect: Long,
                                           @Field("len") lenght: Int,
                                           @Field("groupId") groupId: Int?): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：首页的一般帖的搜索结果
     * 接口：newIndex/getRecommendTopicList
     */
    @POST("newIndex/getRecommendTopicList")
    @FormUrlEncoded
    fun getTopicListLunTanHomeMainSearchKeyWordNewBang(@Field("groupId") groupId: Long,
                                                       @Field("topicTitle") topicTitle: String,
                                                       @Field("idx") pageIndex: Int,
                                                       @Field("len") lengh: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：根据回复id,跟帖id，user的usertoken，获取对应的话题回复详情
     * 一般型
     */
    @POST("reply/g-r-d")
    @FormUrlEncoded
    fun getTopicReplyDetailGeneral(@Field("rid") replyId: Long,
                                   @Field("tid") topicId: Long,
                                   @Field("uid") userId: Long,
                                   @Field("signtoken") signtoken: String): Observable<BaseModle<TopicReplyDetailObject>>


    /**
     * 附加说明：获取用户未读的回复信息和话题消息数
     * 规则为：[/api/count/c-t-r-m]
     */
    @POST("/api/count/c-t-r-m")
    @FormUrlEncoded
    fun getUserTopicRelevantNum(@Field("uid") uid: Long): Observable<BaseModle<UserTopicRelevantNum>>

    @FormUrlEncoded
    @POST("/api/count/c-t-r-m")
    fun getUserTopicRelevantNumString(@Field("uid") uid: Long): Observable<String>

    /**
     * Adds a groupId form field to the same count request. Its type is non-null Long, so a group
     * is always sent, unlike the Int? groupId parameters elsewhere, which are omitted when null.
     */
    @FormUrlEncoded
    @POST("/api/count/c-t-r-m")
    fun getUserTopicRelevantNumString4KJS(@Field("uid") uid: Long, @Field("groupId") groupId: Long): Observable<String>

    /**
     * 附加说明：根据回复id,跟帖id，user的usertoken，获取对应的话题回复详情
     * 专栏型
     */
    @POST("st-reply/g-r-d")
    @FormUrlEncoded
    fun getTopicReplyDetailSpecial(@Field("rid") replyId: Long,
                                   @Field("tid") topicId: Long,
                                   @Field("uid") userId: Long,
                                   @Field("signtoken") signtoken: String): Observable<BaseModle<TopicReplyDetailObject>>


    /**
     * 附加说明：获取某人收藏的帖子。型：专栏
     * 接口：share/c-ts
     */
    @POST("share/c-ts")
    @FormUrlEncoded
    fun getTopicListThisUserCellectSpecial(@Field("uid") willSelectedUserId: Long,
                                           @Field("lguid") loginUserId: Long,
                                           @Field("t") type: Int,
                                           @Field("mid") lastMinCollectId: Long,
                                           @Field("len") lenght: Int): Observable<BaseModle<List<TopicSpecial>>>


    /**
     * 附加说明：圈子主界面，获取求助帖子
     * 接口：topic/g-ques-list
     */
    @POST("topic/g-ques-list")
    @FormUrlEncoded
    fun getTopicListQiuZhu(@Field("lguid") userId: Long,
                           @Field("gid") groupId: Long,
                           @Field("mid") lastMinTopicId: Long,
                           @Field("len") lenght: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：求助页面上滑
     * 接口：topic/g-ques-list
     */
    @POST("topic/g-ques-list")
    @FormUrlEncoded
    fun getTopicListQiuZhuFixedNoFie(@Field("lguid") userId: Long,
                                     @Field("gid") groupId: Long,
                                     @Field("mid") lastMinTopicId: Long,
                                     @Field("len") lenght: Int,
                                     @Field("s") type: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：获取晒证帖子列表
     * 接口：topic/g-c-list
     */
    @POST("topic/g-c-list")
    @FormUrlEncoded
    fun getTopicListShaiZheng(@Field("lguid") lguid: Long,
                              @Field("gid") gid: Long,
                              @Field("mid") lastMinTopicId: Long,
                              @Field("len") lenght: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 附加说明：圈子主界面置顶贴
     * 接口：topic/top-list
     */
    @POST("topic/top-list")
    @FormUrlEncoded
    fun getTopicListTop(@Field("lguid") lguid: Long,
                        @Field("gid") gid: Long): Observable<BaseModle<List<TopicGeneralTop3>>>


    /**
     * The String-returning twin of getTopicListTop, with the same path and the same lguid and gid
     * fields. The caller gets the raw body instead of a List<TopicGeneralTop3>, so fields the
     * entity does not declare are still visible in it.
     */
    @POST("topic/top-list")
    @FormUrlEncoded
    fun getTopicListTopString(@Field("lguid") lguid: Long,
                              @Field("gid") gid: Long): Observable<String>


    /**
     * 附加说明：发帖前获取是否需要验证手机号
     * 接口：duiba/g-gp
     */
    @POST("duiba/g-gp")
    @FormUrlEncoded
    fun sendPicIsValidationPhoneNo(@Field("gid") groupId: Int): Observable<BaseModle<SendPicIsValidationPhoneNo>>



    /**
     * 附加说明：点赞一般话题
     * 规则为：[topic/praise]
     */
    @POST("topic/praise")
    @FormUrlEncoded
    fun praiseTopic(@Field("uid") userId: Long,
                    @Field("tid") topicId: Long): Observable<BaseModle<PraiseTopicResInfo>>


    /**
     * 附加说明：点赞专栏话题
     * 规则为：[share/praise]
     */
    @POST("share/praise")
    @FormUrlEncoded
    fun praiseTopicSpecial(@Field("uid") userId: Long,
                           @Field("tid") topicId: Long): Observable<BaseModle<PraiseTopicResInfo>>


    /**
     * 附加说明：采纳回复 接口：reply/red
     */
    @POST("reply/red")
    @FormUrlEncoded
    fun louZhuAccept(@Field("uid") userId: Long,
                     @Field("rid") replyId: Long): Observable<BaseModleNoinfo>


    /**
     * 附加说明：收藏一般话题
     * 规则为：[topic/collect]
     */
    @POST("topic/collect")
    @FormUrlEncoded
    fun collectTopic(@Field("uid") userId: Long,
                     @Field("tid") topicId: Long): Observable<BaseModleNoinfo>


    /**
     * 附加说明：收藏专栏话题
     * 规则为：[share/collect]
     */
    @POST("share/collect")
    @FormUrlEncoded
    fun collectTopicSpecial(@Field("uid") userId: Long,
                            @Field("tid") topicId: Long): Observable<BaseModleNoinfo>


    /**
     * 附加说明：取消收藏一般话题
     * 规则为：[topic/cancel-collect]
     */
    @POST("topic/cancel-collect")
    @FormUrlEncoded
    fun cancelCollectTopic(@Field("uid") userId: Long,
                           @Field("tid") topicId: Long): Observable<BaseModleNoinfo>


    /**
     * 附加说明：取消收藏专栏话题
     * 规则为：[share/cancel-collect]
     */
    @POST("share/cancel-collect")
    @FormUrlEncoded
    fun cancelCollectTopicSpecial(@Field("uid") userId: Long,
                                  @Field("tid") topicId: Long): Observable<BaseModleNoinfo>


    /**
     * 附加说明：删除一般话题的回复
     * 规则为：[reply/delete]
     */
    @POST("reply/delete")
    @FormUrlEncoded
    fun deleteTopicReplyGeneral(@Field("uid") userId: Long,
                                @Field("rid") replyId: Long): Observable<BaseModleNoinfo>


    /**
     * 附加说明：删除专栏话题的回复
     * 规则为：[st-reply/delete]
     */
    @POST("st-reply/delete")
    @FormUrlEncoded
    fun deleteTopicReplySpecial(@Field("uid") userId: Long,
                                @Field("rid") replyId: Long): Observable<BaseModleNoinfo>


    /**
     * 附加说明：清空回复未读消息
     * 规则为：[/api/reply/del-all-sms]
     */
    @POST("/api/reply/del-all-sms")
    @FormUrlEncoded
    fun deleteAllReply(@Field("uid") uid: Int): Observable<BaseModleNoinfo>


    /**
     * 附加说明：删除未读消息
     * 接口：/api/reply/del-sms
     */
    @POST("/api/reply/del-sms")
    @FormUrlEncoded
    fun deleteReply(@Field("uid") uid: Int,
                    @Field("rid") rid: Int): Observable<BaseModleNoinfo>


    /**
     * 附加说明：我的回复总数
     * 规则为：[/api/reply/c-n-r]
     */
    @POST("/api/reply/c-n-r")
    @FormUrlEncoded
    fun getMyReplyCount(@Field("uid") uid: Long): Observable<BaseModle<String>>

    /**
     * Despite "String" in its name, this reply is still decoded into a wrapper. It differs from
     * getMyReplyCount only in using LTBaseModle from the luntan_export package instead of
     * BaseModle, and both carry a String payload.
     */
    @POST("/api/reply/c-n-r")
    @FormUrlEncoded
    fun getMyReplyCountString(@Field("uid") uid: Long): Observable<LTBaseModle<String>>


    /**
     * 附加说明：回复一般话题
     * 规则为：[reply/publish]
     */
    @POST("reply/publish")
    @FormUrlEncoded
    fun replyTopic(@Field("uid") userId: Long,
                   @Field("tid") topicId: Long,
                   @Field("at") appType: Int,
                   @Field("frid") replyId: Long,
                   @Field("ct") content: String,
                   @Field("s") clintId: Int): Observable<BaseModleNoinfo>

    /**
     * A Kotlin overload of replyTopic that adds the tno and stid fields. Retrofit treats each
     * overload as a separate method, so the shorter form leaves both fields out of the body.
     * Parameters map as follows: appType to at, replyId to frid, content to ct and clintId to s.
     * The companion's HTTP_ACTION_TOPIC_REPLY_FIRID_DEFAULT is 0, so passing it sends frid=0. ct
     * is form-encoded, so reserved and non-ASCII characters in the reply text are percent-encoded
     * before sending.
     */
    @POST("reply/publish")
    @FormUrlEncoded
    fun replyTopic(@Field("uid") userId: Long,
                   @Field("tid") topicId: Long,
                   @Field("at") appType: Int,
                   @Field("frid") replyId: Long,
                   @Field("ct") content: String,
                   @Field("s") clintId: Int,
                   @Field("tno") everyDayPriseTiNo: Int,
                   @Field("stid") everyDayPriseTiId: Long): Observable<BaseModleNoinfo>

    /**
     * 附加说明：回复专栏话题
     * 规则为：[st-reply/publish]
     */
    @POST("st-reply/publish")
    @FormUrlEncoded
    fun replyTopicSpecial(@Field("uid") userId: Long,
                          @Field("tid") topicId: Long,
                          @Field("at") appType: Int,
                          @Field("frid") replyId: Long,
                          @Field("ct") content: String,
                          @Field("s") clintId: Int): Observable<BaseModleNoinfo>

    /**
     * An overload of replyTopicSpecial for st-reply/publish that adds the same tno and stid
     * fields. Its field names match the general reply exactly, so the same arguments can target
     * either endpoint just by switching the method. Every parameter is a non-null Int or Long, so
     * every field is always present in the body.
     */
    @POST("st-reply/publish")
    @FormUrlEncoded
    fun replyTopicSpecial(@Field("uid") userId: Long,
                          @Field("tid") topicId: Long,
                          @Field("at") appType: Int,
                          @Field("frid") replyId: Long,
                          @Field("ct") content: String,
                          @Field("s") clintId: Int,
                          @Field("tno") everyDayPriseTiNo: Int,
                          @Field("stid") everyDayPriseTiId: Long): Observable<BaseModleNoinfo>


    /**
     * 附加说明：举报话题或回复
     * 接口：user/complain
     */
    @POST("user/complain")
    @FormUrlEncoded
    fun reportTopicOrReply(@Field("uid") userId: Long,
                           @Field("t") reportType: Int,
                           @Field("tid") topicIdOrReplyId: Long): Observable<BaseModleNoinfo>



    /**
     * 附加说明：电台分享用的口令分享配置
     */
    @POST("share/command-share-info")
    @FormUrlEncoded
    fun getCommandShareInfo(@Field("appType") appType: Int,
                            @Field("shareTypeId") shareTypeId: Int): Observable<BaseModle<CommandShareInfo>>
}
