/*
 * Drives the topic detail screen for a TopicDetailView. It reads the topic id, type name, activity
 * and context from the view, calls TopicDetailModuleImpl to load, praise, collect and join, and
 * writes results back through the view's update methods. Each action first asks the view whether
 * the topic is special, then sends either the special or the general request; both paths fill the
 * same TopicDetailAllContent or show the same toasts. Click actions check the network, detach the
 * button's listener before the request and re-bind it in both the success and the failure
 * callback, so the button takes no further taps until the request ends.
 */
package com.evdanix.duiba.luntan.topicdetail.precenter

import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.applySchedulersWithLifeCycle
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.LunTanBroadCastHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.evdanix.duiba.luntan.topicdetail.module.TopicDetailModuleImpl
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailView
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import com.evdanix.frame.AccountManager
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * Description : 话题详情页
 */
class TopicDetailPrecenter(val iTopicDetailActivityView: TopicDetailView) {

    /**
     * Created eagerly and never reassigned in this class. Every use goes through ?.apply, so if it
     * were null each request would be skipped silently and no callback or listener would fire.
     */
    private var iTopicDetailActivityModule: TopicDetailModuleImpl? = TopicDetailModuleImpl()

    /**
     * 初始化加载   有可能是特殊话题  也有可能是一般话题
     */
    fun startLoad() {
        // Passing a null listener means the request still runs but both results are dropped, since
        // each callback reaches the listener only through ?.; use startLoadHasNotice to receive
        // the content.
        startLoadHasNotice(null)
    }

    /**
     * 获取特殊话题详情
     */
    fun getTopicDetailSpecial(onCompleteListenner: OnCompleteListenner<TopicDetailAllContent>?) {
        // Inside apply the receiver is the module, so getSpecialTopicDetail is the module's call
        // while the user id, topic id and activity are gathered from AccountManager and the view.
        iTopicDetailActivityModule?.apply {
            getSpecialTopicDetail(AccountManager.getUserId(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(), object :
                    OnHttpResponseListenner<TopicSpecialDetail> {
                // Builds the shared content object from the special-topic response; unlike the
                // general path it also copies isJoin and activityStatus.
                override fun onSuccsess(data: TopicSpecialDetail?) {
                    var topicDetailAllContent = TopicDetailAllContent()
                    // String templates turn null into the text "null". If data is null, or its
                    // creator is null, topicCreator becomes "null" rather than empty, and the same
                    // holds for every field filled this way below.
                    topicDetailAllContent.topicCreator = "${data?.creator}"
                    topicDetailAllContent.isJoin = "${data?.isJoin}"
                    topicDetailAllContent.upNum = "${data?.upNum}"
                    // activityStatus is the one field copied without a template: the elvis keeps
                    // whatever default TopicDetailAllContent already holds when data or its
                    // activityStatus is null.
                    topicDetailAllContent.activityStatus = data?.activityStatus ?: topicDetailAllContent.activityStatus
                    topicDetailAllContent.isPraise = "${data?.isPraise}"
                    topicDetailAllContent.isCollect = "${data?.isCollect}"
                    topicDetailAllContent.title = "${data?.title}"
                    topicDetailAllContent.replyNum = "${data?.replyNum}"
                    topicDetailAllContent.viewNum = "${data?.viewNum}"
                    topicDetailAllContent.replyStatus = "${data?.replyStatus}"
                    topicDetailAllContent.topicContent = "${data?.content}"
                    // Every field except activityStatus reaches the listener as text, so a caller
                    // that compares counts such as upNum or replyNum must parse them back first.
                    onCompleteListenner?.onComplete(topicDetailAllContent)
                }

                override fun onFailure(data: TopicSpecialDetail?, throwable: Throwable) {
                    // On failure the listener receives null instead of a partly filled object, so
                    // callers must null-check before reading any field.
                    onCompleteListenner?.onComplete(null)
                }
            })
        }
    }

    /**
     * 获取话题详情
     */
    fun startLoadHasNotice(onCompleteListenner: OnCompleteListenner<TopicDetailAllContent>?) {
        // The type name reported by the view decides the path. The same check is repeated in the
        // praise and collect handlers, so load, praise and collect only agree while the view keeps
        // reporting the same type.
        if (iTopicDetailActivityView.getIsSpecialTopic(iTopicDetailActivityView.getTopicTypeName())) {
            //走特殊话题逻辑
            getTopicDetailSpecial(onCompleteListenner)
        } else {
            //走普通话题详情逻辑
            iTopicDetailActivityModule?.apply {
                // General topics use getTopicDetail. Its result carries no isJoin or
                // activityStatus, so those stay at TopicDetailAllContent's defaults.
                getTopicDetail(AccountManager.getUserId(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(), object :
                        OnHttpResponseListenner<TopicGeneralDetail> {
                    // Fills the same fields as the special path apart from isJoin and
                    // activityStatus; a missing field here also becomes the text "null".
                    override fun onSuccsess(data: TopicGeneralDetail?) {
                        var topicDetailAllContent = TopicDetailAllContent()
                        topicDetailAllContent.topicCreator = "${data?.creator}"
                        topicDetailAllContent.upNum = "${data?.upNum}"
                        topicDetailAllContent.isPraise = "${data?.isPraise}"
                        topicDetailAllContent.isCollect = "${data?.isCollect}"
                        topicDetailAllContent.title = "${data?.title}"
                        topicDetailAllContent.replyNum = "${data?.replyNum}"
                        topicDetailAllContent.viewNum = "${data?.viewNum}"
                        topicDetailAllContent.replyStatus = "${data?.replyStatus}"
                        topicDetailAllContent.topicContent = "${data?.content}"
                        onCompleteListenner?.onComplete(topicDetailAllContent)
                    }

                    override fun onFailure(data: TopicGeneralDetail?, throwable: Throwable) {
                        onCompleteListenner?.onComplete(null)
                    }
                })
            }
        }
    }

    /**
     * 通过服务器获取内容
     */
    fun getLiaoYiLiaoTopicDetailAllContentByServer(onCompleteListenner: OnCompleteListenner<TopicDetailAllContent>?) {
        iTopicDetailActivityModule?.apply {
            // Always sends the general getTopicDetail request and makes no special-topic check,
            // even when the view reports a special type.
            getTopicDetail(AccountManager.getUserId(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(), object : OnHttpResponseListenner<TopicGeneralDetail> {
                override fun onSuccsess(data: TopicGeneralDetail?) {
                    var topicDetailAllContent = TopicDetailAllContent()
                    topicDetailAllContent.topicCreator = "${data?.creator}"
                    topicDetailAllContent.upNum = "${data?.upNum}"
                    topicDetailAllContent.isPraise = "${data?.isPraise}"
                    topicDetailAllContent.isCollect = "${data?.isCollect}"
                    topicDetailAllContent.title = "${data?.title}"
                    topicDetailAllContent.replyNum = "${data?.replyNum}"
                    // replyStatus is fixed to "1" here whatever the server returned, and viewNum
                    // is left unset; these are the two ways this loader differs from the general
                    // branch of startLoadHasNotice.
                    topicDetailAllContent.replyStatus = "1"
                    topicDetailAllContent.topicContent = "${data?.content}"
                    onCompleteListenner?.onComplete(topicDetailAllContent)
                }

                override fun onFailure(data: TopicGeneralDetail?, throwable: Throwable) {
                    // Like the other loaders, this one reports failure by completing with null,
                    // so its listener must accept a null result.
                    onCompleteListenner?.onComplete(null)
                }
            })
        }
    }

    /**
     * 点赞
     */
    fun click_lt_activity_topic_detail_praise_layout(isPrise: Boolean, upNum: Int) {
        //先对状态进行判断 如果已经点赞  就弹吐司  提示
        if (isPrise) {
            // Already praised: only a toast is shown and no request is made, so the count and the
            // click listener stay untouched.
            iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_list_click_zan_already_zan))
        } else {//如果没有点赞  就去点赞
            // The network check comes before the listener is detached, so returning here leaves
            // the praise button clickable.
            if (!NetworkUtils2.isNetConnected(iTopicDetailActivityView.getMContext())) {
                ToastUtils.show(iTopicDetailActivityView.getMContext(), R.string.net_error)
                return
            }
            // Detaching the listener blocks repeat taps while the request is in flight. Each
            // callback below re-binds it; if neither callback runs, the layout stays unclickable.
            iTopicDetailActivityView.get_lt_activity_topic_detail_praise_layout().setOnClickListener(null)
            if (iTopicDetailActivityView.getIsSpecialTopic(iTopicDetailActivityView.getTopicTypeName())) {
                //走特殊话题点赞逻辑
                iTopicDetailActivityModule?.apply {
                    // Special topics praise through getPraiseList and general ones through
                    // getPraiseInfo. Apart from an extra log line, the two success callbacks run
                    // the same sequence.
                    getPraiseList(
                            AccountManager.getUserId(),
                            iTopicDetailActivityView.getTopicId(),
                            iTopicDetailActivityView.getSuperActivity(),
                            object : OnHttpResponseListenner2<PraiseTopicResInfo> {
                                override fun onSuccsess(data: PraiseTopicResInfo?) {
                                    Log.e("TopicDetailPrecenter", "praiseTopicSpecial onSuccsess 新点赞数 = ${data?.upNum}")
                                    // The server's count wins when a body is present; with a null
                                    // body the local count is bumped, e.g. upNum 5 and no data
                                    // gives 6. A non-null body is used as is, even if its upNum is
                                    // lower than the local one.
                                    var newUpNum = 0
                                    if (data != null) {
                                        newUpNum = data.upNum
                                    } else {
                                        newUpNum = upNum + 1
                                    }
                                    // The view is told twice: first clickZanSuccess, then
                                    // updataZanState with the praised flag set to true and the
                                    // same new count.
                                    iTopicDetailActivityView.clickZanSuccess(newUpNum)
                                    iTopicDetailActivityView.updataZanState(true, newUpNum)
                                    iTopicDetailActivityView.showToast(
                                            iTopicDetailActivityView.getMContext().getString(R.string.lt_list_click_zan_success)
                                    )
                                    // The event carries the new count and the topic id, so any
                                    // EventBus subscriber can update its own copy of this topic
                                    // without reloading it.
                                    EventBus.getDefault().post(
                                            EventBusZanSuccess(
                                                    newUpNum,
                                                    iTopicDetailActivityView.getTopicId()
                                            )
                                    )
                                    // A broadcast follows the event, sent through a fresh
                                    // LunTanBroadCastHelper with the topic id passed through
                                    // toInt.
                                    LunTanBroadCastHelper().sendPriseSuccessBroad(
                                            iTopicDetailActivityView.getSuperActivity(), iTopicDetailActivityView.getTopicId().toInt()
                                    )
                                    Log.e("TopicDetailPrecenter", "praiseTopic onSuccsess 新点赞数 = ${newUpNum}")
                                    // Re-binding comes last, after every notification, so a second
                                    // tap cannot be handled before the UI already shows the
                                    // praise.
                                    ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_praise_layout(), iTopicDetailActivityView.getViewClickLister())
                                }

                                // Failure shows a toast and re-binds the button but leaves the
                                // praise state and count as they were, so the user can try again.
                                override fun onFailure(data: PraiseTopicResInfo?, throwable: Throwable) {
                                    iTopicDetailActivityView.showToast(
                                            iTopicDetailActivityView.getMContext().getString(R.string.lt_list_click_zan_fail)
                                    )
                                    ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_praise_layout(), iTopicDetailActivityView.getViewClickLister())
                                }

                                // The Disposable is not kept, so this presenter cannot cancel the
                                // praise request once it has started.
                                override fun onSubscribe(disposable: Disposable) {
                                }
                            }
                    )
                }
            } else {
                //走一般话题点赞逻辑
                iTopicDetailActivityModule?.apply {
                    getPraiseInfo(
                            AccountManager.getUserId(),
                            iTopicDetailActivityView.getTopicId(),
                            iTopicDetailActivityView.getSuperActivity()
                            , object : OnHttpResponseListenner2<PraiseTopicResInfo> {
                        override fun onSuccsess(data: PraiseTopicResInfo?) {
                            // This branch logs once before computing the count, while the special
                            // branch also logs the final value after the broadcast.
                            Log.e("TopicDetailPrecenter", "praiseTopic onSuccsess 新点赞数 = ${data?.upNum}")
                            // Same fallback as the special branch: a null body turns an upNum of 0
                            // into 1.
                            var newUpNum = 0
                            if (data != null) {
                                newUpNum = data.upNum
                            } else {
                                newUpNum = upNum + 1
                            }
                            iTopicDetailActivityView.clickZanSuccess(newUpNum)
                            iTopicDetailActivityView.updataZanState(true, newUpNum)
                            iTopicDetailActivityView.showToast(
                                    iTopicDetailActivityView.getMContext().getString(R.string.lt_list_click_zan_success)
                            )
                            EventBus.getDefault().post(
                                    EventBusZanSuccess(
                                            newUpNum,
                                            iTopicDetailActivityView.getTopicId()
                                    )
                            )
                            LunTanBroadCastHelper().sendPriseSuccessBroad(
                                    iTopicDetailActivityView.getSuperActivity(), iTopicDetailActivityView.getTopicId().toInt()
                            )
                            ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_praise_layout(), iTopicDetailActivityView.getViewClickLister())
                        }

                        override fun onFailure(data: PraiseTopicResInfo?, throwable: Throwable) {
                            iTopicDetailActivityView.showToast(
                                    iTopicDetailActivityView.getMContext().getString(R.string.lt_list_click_zan_fail)
                            )
                            ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_praise_layout(), iTopicDetailActivityView.getViewClickLister())
                        }

                        // As in the special branch, the Disposable is dropped.
                        override fun onSubscribe(disposable: Disposable) {
                        }
                    }
                    )
                }
            }
        }
    }

    /**
     * 收藏或者取消收藏
     */
    fun click_lt_activity_topic_detail_collect_layout(
            isCollect: Boolean) {
        //首先判断网络
        if (!NetworkUtils2.isNetConnected(iTopicDetailActivityView.getMContext())) {
            // With no network the request is skipped before the listener is detached, so the
            // collect button stays clickable and the state stays unchanged.
            ToastUtils.show(iTopicDetailActivityView.getMContext(), R.string.net_error)
            return
        }
        // From here until one of the four callbacks below runs, the collect button ignores taps.
        iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout().setOnClickListener(null)
        // isCollect is the current state: true sends an uncollect request and false sends a
        // collect request. Success always passes !isCollect on, and failure leaves the state as it
        // was.
        if (isCollect) {
            //如果当前已经处于收藏 状态 点击变为取消收藏
            if (iTopicDetailActivityView.getIsSpecialTopic(iTopicDetailActivityView.getTopicTypeName()
                    )) {
                //走特殊话题取消收藏逻辑
                iTopicDetailActivityModule?.apply {
                    // Special topics are uncollected through reportTopic and general ones through
                    // unlikeTopic; only the request differs, and the callbacks match.
                    reportTopic(
                            AccountManager.getUserId(),
                            iTopicDetailActivityView.getTopicId(),
                            iTopicDetailActivityView.getSuperActivity(),
                            object : OnHttpResponseListenner<Any> {
                                // The order is toast, then the view's stored state, then the UI,
                                // then re-binding. With isCollect true, for example, both
                                // clickCollectSuccess and updataCollectState receive false.
                                override fun onSuccsess(data: Any?) {
                                    iTopicDetailActivityView.showToast(
                                            iTopicDetailActivityView.getMContext().getString(R.string.lt_detail_click_cancel_collect_success))
                                    //取消收藏成功  更改 收藏状态  以及  UI
                                    iTopicDetailActivityView.clickCollectSuccess(!isCollect)
                                    //更新ui 上的收藏状态
                                    iTopicDetailActivityView.updataCollectState(!isCollect)
                                    ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())
                                }

                                // Failure only toasts and re-binds, so the caller's isCollect is
                                // still correct and a retry sends the same request.
                                override fun onFailure(data: Any?, throwable: Throwable) {
                                    iTopicDetailActivityView.showToast(
                                            iTopicDetailActivityView.getMContext()
                                                    .getString(R.string.lt_detail_click_cancel_collect_fail)
                                    )
                                    ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())
                                }
                            })
                }
            } else {
                //走一般话题取消收藏逻辑
                iTopicDetailActivityModule?.apply {
                    unlikeTopic(AccountManager.getUserId(),
                            iTopicDetailActivityView.getTopicId(),
                            iTopicDetailActivityView.getSuperActivity(),
                            object : OnHttpResponseListenner<Any> {
                                override fun onSuccsess(data: Any?) {
                                    iTopicDetailActivityView.showToast(
                                            iTopicDetailActivityView.getMContext()
                                                    .getString(R.string.lt_detail_click_cancel_collect_success)
                                    )
                                    //取消收藏成功  更改 收藏状态  以及  UI
                                    iTopicDetailActivityView.clickCollectSuccess(!isCollect)
                                    //更新ui 上的收藏状态
                                    iTopicDetailActivityView.updataCollectState(!isCollect)
                                    ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())
                                }

                                override fun onFailure(data: Any?, throwable: Throwable) {
                                    iTopicDetailActivityView.showToast(
                                            iTopicDetailActivityView.getMContext()
                                                    .getString(R.string.lt_detail_click_cancel_collect_fail)
                                    )
                                    ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())
                                }

                            })
                }
            }
        } else {
            //如果当前是未收藏状态的  那么点击就是 收藏
            if (iTopicDetailActivityView.getIsSpecialTopic(iTopicDetailActivityView.getTopicTypeName()
                    )) {
                //走特殊话题 收藏 逻辑
                iTopicDetailActivityModule?.apply {
                    // Collecting a special topic uses likeTopic, while the general branch below
                    // uses collectTopic2.
                    likeTopic(AccountManager.getUserId(),
                            iTopicDetailActivityView.getTopicId(),
                            iTopicDetailActivityView.getSuperActivity(),
                            object : OnHttpResponseListenner<Any> {
                                override fun onSuccsess(data: Any?) {
                                    iTopicDetailActivityView.showToast(
                                            iTopicDetailActivityView.getMContext()
                                                    .getString(R.string.lt_detail_click_collect_success)
                                    )
                                    //收藏成功  更改 收藏状态  以及  UI
                                    iTopicDetailActivityView.clickCollectSuccess(!isCollect)
                                    //更新ui 上的收藏状态
                                    iTopicDetailActivityView.updataCollectState(!isCollect)
                                    ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())
                                }

                                override fun onFailure(data: Any?, throwable: Throwable) {
                                    iTopicDetailActivityView.showToast(
                                            iTopicDetailActivityView.getMContext()
                                                    .getString(R.string.lt_detail_click_collect_fail)
                                    )
                                    ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())
                                }

                            })
                }
            } else {
                //走普通话题 收藏 逻辑
                iTopicDetailActivityModule?.apply {
                    collectTopic2(AccountManager.getUserId(),
                            iTopicDetailActivityView.getTopicId(),
                            iTopicDetailActivityView.getSuperActivity(),
                            object : OnHttpResponseListenner<Any> {
                                // Mirrors the uncollect callbacks, with the collect-success string
                                // shown and !isCollect being true here.
                                override fun onSuccsess(data: Any?) {
                                    iTopicDetailActivityView.showToast(
                                            iTopicDetailActivityView.getMContext()
                                                    .getString(R.string.lt_detail_click_collect_success)
                                    )
                                    //收藏成功  更改 收藏状态  以及  UI
                                    iTopicDetailActivityView.clickCollectSuccess(!isCollect)
                                    //更新ui 上的收藏状态
                                    iTopicDetailActivityView.updataCollectState(!isCollect)
                                    ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())
                                }

                                override fun onFailure(data: Any?, throwable: Throwable) {
                                    iTopicDetailActivityView.showToast(
                                            iTopicDetailActivityView.getMContext()
                                                    .getString(R.string.lt_detail_click_collect_fail)
                                    )
                                    ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())
                                }

                            })
                }
            }
        }
    }

    /**
     * 参加活动
     */
    fun click_lt_activity_topic_detail_join_huodong_tv(isJoinHuoDong: Boolean) {
        //先对状态进行判断
        if (isJoinHuoDong) {//已经参加活动  提示
            // Already joined: a toast only, with no request and no event.
            iTopicDetailActivityView.showToast(
                    iTopicDetailActivityView.getMContext()
                            .getString(R.string.lt_topic_detail_huodong_aleady_join_toast_alert)
            )
        } else {//去参加活动
            if (!NetworkUtils2.isNetConnected(iTopicDetailActivityView.getMContext())) {
                ToastUtils.show(iTopicDetailActivityView.getMContext(), R.string.net_error)
                return
            }
            // The join button is detached only after the network check passes, and it is re-bound
            // in both callbacks below.
            iTopicDetailActivityView.get_lt_activity_topic_detail_join_huodong_tv().setOnClickListener(
                    null
            )
            iTopicDetailActivityModule?.apply {
                // Joining is sent through getUpNum. The Int it returns is forwarded in the join
                // event, with 0 used when it is null.
                getUpNum(
                        AccountManager.getUserId(),
                        iTopicDetailActivityView.getTopicId(),
                        iTopicDetailActivityView.getSuperActivity(),
                        object : OnHttpResponseListenner<Int> {
                            override fun onSuccsess(
                                    data: Int?
                            ) {
                                iTopicDetailActivityView.showToast(
                                        iTopicDetailActivityView.getMContext()
                                                .getString(R.string.lt_topic_detail_huodong_join_success)
                                )
                                com.evdanix.duiba.luntan.topicdetail.view.ReloadWapPageDefaults()
                                //更新ui 上的参加活动状态
                                iTopicDetailActivityView.updata_lt_activity_topic_detail_join_huodong_tv(
                                        !isJoinHuoDong
                                )
                                // Unlike the praise path, the button is re-bound before the
                                // EventBus post rather than as the last step.
                                ViewClickUtils.clicks(
                                        iTopicDetailActivityView.get_lt_activity_topic_detail_join_huodong_tv(),
                                        iTopicDetailActivityView.getViewClickLister()
                                )
                                //发送event 更改参加活动状态
                                EventBus.getDefault()
                                        .post(
                                                EventBusJoinHuoDongSuccess(
                                                        data ?: 0,
                                                        iTopicDetailActivityView.getTopicId()
                                                )
                                        )
                            }

                            // Failure leaves the joined state untouched and posts no event.
                            override fun onFailure(data: Int?, throwable: Throwable) {
                                iTopicDetailActivityView.showToast(
                                        iTopicDetailActivityView.getMContext()
                                                .getString(R.string.lt_topic_detail_huodong_join_fail)
                                )
                                ViewClickUtils.clicks(
                                        iTopicDetailActivityView.get_lt_activity_topic_detail_join_huodong_tv(),
                                        iTopicDetailActivityView.getViewClickLister()
                                )
                            }
                        })
            }
        }
    }

    /**
     * 参加活动
     */
    fun click_lt_activity_topic_detail_join_huodong_tv(activityStatus: Int) {
        //先对状态进行判断
        if (activityStatus == 3) {//已经参加活动  提示
            // This overload takes the activity status instead of a flag. 3 is the value treated as
            // joined here and is also the value written back on success; any other value,
            // including 0, starts a join request.
            iTopicDetailActivityView.showToast(
                    iTopicDetailActivityView.getMContext()
                            .getString(R.string.lt_topic_detail_huodong_aleady_join_toast_alert)
            )
        } else {//去参加活动
            if (!NetworkUtils2.isNetConnected(iTopicDetailActivityView.getMContext())) {
                // Same network guard as the other handlers: returning here keeps the join button
                // clickable.
                ToastUtils.show(iTopicDetailActivityView.getMContext(), R.string.net_error)
                return
            }
            iTopicDetailActivityView.get_lt_activity_topic_detail_join_huodong_tv().setOnClickListener(
                    null
            )
            iTopicDetailActivityModule?.apply {
                getUpNum(AccountManager.getUserId(),
                        iTopicDetailActivityView.getTopicId(),
                        iTopicDetailActivityView.getSuperActivity(),
                        object : OnHttpResponseListenner<Int> {
                            override fun onSuccsess(
                                    data: Int?
                            ) {
                                // On success the view's status is set to 3 rather than toggled, so
                                // the next tap takes the already-joined branch.
                                iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext()
                                        .getString(R.string.lt_topic_detail_huodong_join_success))
                                com.evdanix.duiba.luntan.topicdetail.view.ReloadWapPageDefaults()
                                //更新ui 上的参加活动状态
                                iTopicDetailActivityView.updateStatus(3)
                                ViewClickUtils.clicks(
                                        iTopicDetailActivityView.get_lt_activity_topic_detail_join_huodong_tv(),
                                        iTopicDetailActivityView.getViewClickLister()
                                )
                                //发送event 更改参加活动状态
                                EventBus.getDefault()
                                        .post(
                                                EventBusJoinHuoDongSuccess(
                                                        data ?: 0,
                                                        iTopicDetailActivityView.getTopicId()
                                                )
                                        )
                            }

                            // As in the flag overload, failure only toasts and re-binds; no status
                            // change or event follows.
                            override fun onFailure(data: Int?, throwable: Throwable) {
                                iTopicDetailActivityView.showToast(
                                        iTopicDetailActivityView.getMContext()
                                                .getString(R.string.lt_topic_detail_huodong_join_fail)
                                )
                                ViewClickUtils.clicks(
                                        iTopicDetailActivityView.get_lt_activity_topic_detail_join_huodong_tv(),
                                        iTopicDetailActivityView.getViewClickLister()
                                )
                            }
                        })
            }
        }
    }

    /**
     * 分享成功并记录
     */
    fun shareSuccessAndRecord(
        tid: Long,
        uid: String,
        type: Int
    ) {
        // Works as fire-and-forget: applySchedulersWithLifeCycle ties the call to the activity's
        // lifecycle, and both subscribe lambdas are empty. The result is ignored, and an error is
        // consumed here instead of reaching RxJava's global error handler, with no toast or retry.
        ForumHttpServer.getUploadApi().shareSuccessAndRecord(tid, uid, type)
            .applySchedulersWithLifeCycle(iTopicDetailActivityView.getSuperActivity())
            .subscribe({ }, { })
    }

    fun reLoad() {

    }
}
