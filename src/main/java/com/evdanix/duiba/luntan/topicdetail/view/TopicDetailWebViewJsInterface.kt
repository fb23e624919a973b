/*
 * Connects the topic-detail WebView page to the native TopicDetailActivity. The page calls the
 * @JavascriptInterface methods when the user taps a reply, an image, an avatar, an ad, an audio
 * item or the reply button, and when the reply list loads a page. These calls arrive on the
 * WebView's bridge thread, not the main thread, so UI work is posted through the WeakHandler or
 * the Rx main scheduler. Each tap handler keeps its own timestamp and drops repeats within 500 ms.
 * Reply paging depends on call order: getst resets the cursor and locks touch, getId reports the
 * first page and unlocks touch, and getIdAgain reports each later page.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import com.badoo.mobile.util.WeakHandler
import com.evdanix.bangcore.bus.RxBus
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.ShowBigImage.ShowImageArrayActivity
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.view.CustomPopWindow
import com.evdanix.duiba.luntan.LunTanBroadCastHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.ForumHttpApi
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.module.TopicDetailModuleImpl
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.duiba.luntan.voiceplay.Voiceplayconst
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity
import com.evdanix.frame.AccountManager
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.tencent.mars.xlog.Log
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.Calendar
import pay.freelogin.WapJumpUtils

/**
 * Keeps the activity that every callback drives and a WeakHandler bound to the main thread. Server
 * calls run through the shared TopicDetailModuleImpl, and their results come back through
 * OnHttpResponseListenner callbacks.
 */
class TopicDetailWebViewJsInterface(
        val mTopicDetailActivity: TopicDetailActivity,
        val mainThreadWeakHandler: WeakHandler) {
    /**
     * Each last* field holds the time in milliseconds of the last accepted tap for one action. It
     * starts at 0, so the first tap always passes the 500 ms check, and a dropped tap leaves it
     * unchanged. Example: a tap accepted at 1000 drops a tap at 1300 (300 ≤ 500) and accepts one
     * at 1600.
     */
    private var lastGoReplyTime = 0L
    private var lastClickDetailImgs = 0L
    private var lastReplyClickImgs = 0L
    private var lastClickHeadTime = 0L
    private var lastJumpAdClickTime = 0L
    private var lastDetailClickComment = 0L
    /**
     * Paging cursor: the mid of the last reply the page reported. getst resets it to the "null"
     * sentinel, getId and getIdAgain overwrite it, and replyEmpty compares it with the sentinel.
     */
    var mReplyListMid = REPLY_LIST_MID_DEFAULT
    /**
     * The st value the page last reported, stored beside the cursor by getst, getId and
     * getIdAgain.
     */
    var mReplyListSt = "0"
    /**
     * Reply ids the user reported in this session. When a page is re-rendered it can still report
     * such a reply as not reported, so detailClickComment checks this list first and treats a
     * listed reply as already reported.
     */
    var alreayInformReplyIdList = arrayOf<Long>()
    /**
     * Shared client for the recommend, delete and report calls made from the reply menu.
     */
    val iTopicDetailActivityModule: TopicDetailModuleImpl = TopicDetailModuleImpl()
    /**
     * Separate timestamp for the audio tap, so it does not share a 500 ms window with the other
     * taps.
     */
    private var lastDetailDiantaiAudioPlayClickTime = 0L

    /**
     * 点击某条回复，弹出回复、认可、删除、举报、复制的底部菜单
     */
    @JavascriptInterface
    fun detailClickComment(frId: String, userId: String, recommendMark: String, isInform: String, userName: String) {
        Log.e("TopicDetailWebViewJsInterface", "clickReply() frId = $frId")
        Log.e("TopicDetailWebViewJsInterface", "clickReply() userId = $userId")
        Log.e("TopicDetailWebViewJsInterface", "clickReply() recommendMark = $recommendMark")
        Log.e("TopicDetailWebViewJsInterface", "clickReply() isInform = $isInform")
        val currentTimeInMillis = Calendar.getInstance().timeInMillis
        if (currentTimeInMillis - lastDetailClickComment > 500) {
            lastDetailClickComment = currentTimeInMillis
            // A user id of 0 or below counts as logged out. The login-dialog broadcast is posted
            // to the main thread, and no menu is built.
            if (AccountManager.getUserId() <= 0) {
                //未登录
                Log.e("TopicDetailWebViewJsInterface", "clickReply() 未登录 " + Thread.currentThread().name)
                mainThreadWeakHandler.post(Runnable {
                    LunTanBroadCastHelper().sendBroadShowLoginDialog(mTopicDetailActivity)
                })
                return
            }

            // Local state overrides the page flag. Example: page sends isInform "0", but frId is
            // in alreayInformReplyIdList, so revisedIsInform becomes "1".
            var revisedIsInform = ""
            if (alreayInformReplyIdList.contains(frId.toLongNoException())) {
                revisedIsInform = TOPIC_REPLY_IS_INFORM_ALREADY.toString()
            } else {
                revisedIsInform = isInform
            }
            var isInformStr = ""
            val informInt = revisedIsInform.toIntNoException()
            if (informInt == TOPIC_REPLY_IS_INFORM_ALREADY) {
                isInformStr = ""
            } else if (informInt == TOPIC_REPLY_IS_INFORM_NO) {
                isInformStr = ""
            }

            // The menu is built on the main thread. Items appear in the order they are added:
            // reply, recommend, delete or report, then copy.
            mainThreadWeakHandler.post(Runnable {
                val customPopWindowBottom = CustomPopWindow(mTopicDetailActivity)
                        .builder()
                        .setOutsideTouchable(true)
                        .setFocusable(true)

                val topicDetailAllContent = mTopicDetailActivity.mTopicDetailAllContent
                // The reply entry appears only when replyStatus is exactly "1". If the content has
                // not loaded yet (null), the entry is left out.
                if (topicDetailAllContent?.replyStatus == "1") {
                    customPopWindowBottom.addItem("", CustomPopWindow.ButtonColor.Blue, object : CustomPopWindow.OnItemClickListener {
                        override fun onClick(which: Int) {
                            Log.e("TopicDetailWebViewJsInterface", "clickReply() 去回复")
                            // The request code lets TopicDetailActivity receive the result of the
                            // reply screen. frId is passed as the reply being answered, along with
                            // the author's name.
                            ReplyTopicActivity.launch(mTopicDetailActivity, 3,
                                    mTopicDetailActivity.getIsSpecialTopic(mTopicDetailActivity.getTopicTypeName()),
                                    TopicDetailActivity.getReplySuccessRequestCode(), mTopicDetailActivity.getTopicId(), frId
                                    .toLongNoException(), userName)
                        }
                    })
                }

                //当前用户是答主
                if (mTopicDetailActivity.getTopicPublisherUserId() == AccountManager.getUserId() && mTopicDetailActivity
                                .isQiuZhuTopic()) {
                    Log.d("TopicDetailWebViewJsInterface", "该帖是当前用户发的")
                    // Converts the recommend mark into a label: 0 means not yet recommended, 1
                    // means recommended by the poster, 2 means recommended by an admin. Any other
                    // value leaves the label empty.
                    var lzRecommendMark = ""
                    val rm = recommendMark.toIntNoException()
                    if (rm == TOPIC_REPLY_LZ_NOT_RECOMMEND) {
                        lzRecommendMark = "认可他的答案"
                    } else if (rm == TOPIC_REPLY_LZ_RECOMMEND) {
                        lzRecommendMark = "已认可他的答案"
                    } else if (rm == TOPIC_REPLY_ADMIN_RECOMMEND) {
                        lzRecommendMark = "管理员认可他的答案"
                    }
                    customPopWindowBottom.addItem( lzRecommendMark, CustomPopWindow.ButtonColor.Blue, object :
                            CustomPopWindow.OnItemClickListener {
                        override fun onClick(which: Int) {
                            // Only a reply with mark 0 is acted on. Tapping the item when the mark
                            // is 1 or 2 makes no request.
                            if (recommendMark.toIntNoException() == TOPIC_REPLY_LZ_NOT_RECOMMEND) {
                                //认可
                                Log.e("TopicDetailWebViewJsInterface", "clickReply() 去认可这条回复")
                                // The recommend action goes through reportReply with the current
                                // user and the reply id. On success the whole page reloads so the
                                // new mark is rendered.
                                iTopicDetailActivityModule.reportReply(AccountManager.getUserId(), frId.toLongNoException(),
                                        mTopicDetailActivity, object : OnHttpResponseListenner<Any> {
                                    override fun onSuccsess(data: Any?) {
                                        mTopicDetailActivity.showToast("")
                                        //刷新列表
                                        mTopicDetailActivity.reLoadWapPage()
                                    }

                                    override fun onFailure(data: Any?, throwable: Throwable) {
                                        mTopicDetailActivity.showToast("")
                                    }
                                })
                            }
                        }
                    })
                }

                // Compares the reply author with the logged-in user to choose the delete entry or
                // the report entry.
                val commentUserId = userId.toLongNoException()
                if (commentUserId == AccountManager.getUserId()) {
                    // 本条回复是当前用户发的
                    Log.d("TopicDetailWebViewJsInterface", "本条回复是当前用户回复的")
                    customPopWindowBottom.addItem("", CustomPopWindow.ButtonColor.Blue, object :
                            CustomPopWindow.OnItemClickListener {
                        override fun onClick(which: Int) {
                            // One listener serves both delete paths: on success it shows a toast
                            // and reloads the page.
                            val onHttpResponseListenner = object : OnHttpResponseListenner<Any> {
                                override fun onSuccsess(data: Any?) {
                                    mTopicDetailActivity.showToast("")
                                    //刷新列表
                                    mTopicDetailActivity.reLoadWapPage()
                                }
                                override fun onFailure(data: Any?, throwable: Throwable) {
                                    mTopicDetailActivity.showToast("")
                                }
                            }
                            // The request depends on getIsSpecialTopic: non-special topics call
                            // deleteTopic, and special topics call deleteReply, both with the
                            // reply id.
                            if (!mTopicDetailActivity.getIsSpecialTopic(mTopicDetailActivity.getTopicTypeName())) {
                                iTopicDetailActivityModule.deleteTopic(AccountManager.getUserId(), frId.toLongNoException(),
                                        mTopicDetailActivity, onHttpResponseListenner)
                            } else {
                                iTopicDetailActivityModule.deleteReply(AccountManager.getUserId(), frId.toLongNoException(),
                                        mTopicDetailActivity, onHttpResponseListenner)
                            }
                        }
                    })
                } else {
                    // 本条回复不是当前用户发的
                    customPopWindowBottom.addItem(isInformStr, CustomPopWindow.ButtonColor.Blue, object : CustomPopWindow
                                                    .OnItemClickListener {
                        override fun onClick(which: Int) {
                            Log.e("TopicDetailWebViewJsInterface", "clickReply() 去举报")
                            // Checks the revisedIsInform value captured when the menu was built. A
                            // reply reported earlier in this session only shows the "already
                            // reported" toast.
                            if (revisedIsInform.toIntNoException() == TOPIC_REPLY_IS_INFORM_ALREADY) {
                                val repeatInform = mTopicDetailActivity.getString(R.string.lt_list_already_infrom)
                                mTopicDetailActivity.showToast(repeatInform)
                                return
                            }
                            Log.e("TopicDetailWebViewJsInterface", "clickReply() 去举报")

                            // Picks the report action code: the special-topic code for special
                            // topics, the general code for all others.
                            var action = ForumHttpApi.HTTP_ACTION_TOPIC_REPORT_REPORT_GENERAL_TOPIC_REPLY
                            if (!mTopicDetailActivity.getIsSpecialTopic(mTopicDetailActivity.getTopicTypeName())) {
                                action = ForumHttpApi.HTTP_ACTION_TOPIC_REPORT_REPORT_GENERAL_TOPIC_REPLY
                            } else {
                                //特色专业文章举报
                                action = ForumHttpApi.HTTP_ACTION_TOPIC_REPORT_REPORT_SPECIAL_TOPIC_REPLY
                            }
                            iTopicDetailActivityModule.updateReplyStatus(AccountManager.getUserId(), action, frId.toLongNoException()
                                    , mTopicDetailActivity, object : OnHttpResponseListenner<Any> {
                                override fun onSuccsess(data: Any?) {
                                    ToastUtils.show(mTopicDetailActivity.applicationContext, "")
                                    // The reply id is recorded only after the server accepts the
                                    // report. Array += builds a new array with the id appended.
                                    alreayInformReplyIdList += frId.toLongNoException()
                                }

                                override fun onFailure(data: Any?, throwable: Throwable) {
                                    ToastUtils.show(mTopicDetailActivity.applicationContext, "")
                                }
                            })
                        }
                    })
                }
                customPopWindowBottom.addItem("", CustomPopWindow.ButtonColor.Blue, object : CustomPopWindow.OnItemClickListener {
                    override fun onClick(which: Int) {
                        Log.e("TopicDetailWebViewJsInterface", "clickReply() 复制")
                        // Copy fetches the reply's content from the server instead of reading the
                        // page's text, and uses its own module instance.
                        val topicDetailApiModule: TopicDetailModuleImpl = TopicDetailModuleImpl()
                        val seqRequestListener = object : OnHttpResponseListenner<TopicReplyDetailObject> {
                            override fun onSuccsess(data: TopicReplyDetailObject?) {
                                val clipboard = mTopicDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE)  as ClipboardManager
                                // A null response or null content puts an empty string on the
                                // clipboard.
                                val copyText = data?.content ?: ""
                                val clip = ClipData.newPlainText(null, copyText)
                                clipboard.primaryClip = clip
                                mTopicDetailActivity.showToast("复制回复内容成功")
                            }
                            // A failed fetch shows nothing and leaves the clipboard unchanged.
                            override fun onFailure(data: TopicReplyDetailObject?, throwable: Throwable) {
                            }
                        }
                        // Special topics use the reply-detail-page endpoint and all others use
                        // getReplyDetail. Both receive the same arguments and listener.
                        if (mTopicDetailActivity.getIsSpecialTopic(mTopicDetailActivity.mTopicTypeName)) {
                            //特色专业话题和回复接口
                            topicDetailApiModule.getReplyDetailPage(frId.toLongNoException(), mTopicDetailActivity.mTopicId
                                    , AccountManager.getUserId(), "", mTopicDetailActivity,
                                    seqRequestListener)
                        } else {
                            topicDetailApiModule.getReplyDetail(frId.toLongNoException(), mTopicDetailActivity.mTopicId
                                    , AccountManager.getUserId(), "", mTopicDetailActivity,
                                    seqRequestListener)
                        }
                    }
                })
                customPopWindowBottom.show()
            })
        }
    }

    /**
     * 点击电台音频播放，跳转到播放页面
     */
    @JavascriptInterface
    fun detailDiantaiAudioPlayClick(dianTaiAudioUrl: String, dianTaiAudioPicUrl: String) {
        Log.e("TopicDetailWebViewJsInterface", "detailDiantaiAudioPlayClick()")
        // Returns before the debounce check, so a tap made before the content loads does not use
        // up the 500 ms window.
        if (mTopicDetailActivity.mTopicDetailAllContent == null) {
            return
        }

        val currentTimeInMillis = Calendar.getInstance().timeInMillis
        if (currentTimeInMillis - lastDetailDiantaiAudioPlayClickTime > 500) {
            lastDetailDiantaiAudioPlayClickTime = currentTimeInMillis
            if (NetworkUtils2.isNetworkConnected(mTopicDetailActivity.applicationContext)) {
                // Sets the activity flag and the static playing id and URL before the play screen
                // opens. The play screen can read which topic's audio is current from these.
                mTopicDetailActivity.isClickGoToDianTaiPlayPage = true
                Voiceplayconst.PLAYING_ID = mTopicDetailActivity.getTopicId().toString()
                Voiceplayconst.PLAYING_URL = dianTaiAudioUrl
                mainThreadWeakHandler.post(Runnable {
                    // The picture URL is completed by HttpUrlUtils before launch and shadows the
                    // parameter of the same name.
                    val dianTaiAudioPicUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(dianTaiAudioPicUrl)
                    val mTopicDetailAllContent = mTopicDetailActivity.mTopicDetailAllContent
                    VoicePlayActivity.start2(mTopicDetailActivity,
                            TopicDetailActivity.getLastDianTaiLessonNum(), dianTaiAudioPicUrl,
                            dianTaiAudioUrl, mTopicDetailAllContent?.title)
                })
            } else {
                // With no network the play state is not touched; only a toast is posted.
                mainThreadWeakHandler.post(Runnable {
                    ToastUtils.show(mTopicDetailActivity.applicationContext, "")
                })
            }
        }
    }

    /**
     * 话题详情点击图片放大
     * @param imageList
     * @param clickIndex   点击到第几张
     */
    @JavascriptInterface
    fun detailClickImgs(imageList: Array<String?>?, clickIndex: String) {
        Log.e("TopicDetailWebViewJsInterface", "detailClickImgs()  imageList = " + imageList + " , clickIndex = " + clickIndex)
        val currentTimeInMillis = Calendar.getInstance().timeInMillis
        if (currentTimeInMillis - lastClickDetailImgs > 500) {
            lastClickDetailImgs = currentTimeInMillis
            // Copies the page's array into an ArrayList for ShowImageArrayActivity. clickIndex is
            // parsed into the start position. A null array launches nothing but still uses up the
            // debounce window.
            val imagesList = ArrayList<String?>()
            if (imageList != null) {
                imageList.forEach {
                    imagesList.add(it)
                }
                ShowImageArrayActivity.launch(mTopicDetailActivity, imagesList, clickIndex.toIntNoException())
            }
        }
    }

    /**
     * 点击回复图片
     * @param imageList
     * @param clickIndex   点击到第几张
     */
    @JavascriptInterface
    fun replyClickImgs(imageList: Array<String?>?, clickIndex: String) {
        Log.e("TopicDetailWebViewJsInterface", "replyClickImgs()  imageList = " + imageList + " , clickIndex = " + clickIndex)
        val currentTimeInMillis = Calendar.getInstance().timeInMillis
        // Same flow as detailClickImgs, but with its own timestamp, so a tap on a reply image is
        // not dropped by a recent tap on a detail image.
        if (currentTimeInMillis - lastReplyClickImgs > 500) {
            lastReplyClickImgs = currentTimeInMillis
            val imagesList = ArrayList<String?>()
            if (imageList != null) {
                imageList.forEach {
                    imagesList.add(it)
                }
                ShowImageArrayActivity.launch(mTopicDetailActivity, imagesList, clickIndex.toIntNoException())
            }
        }
    }

    /**
     * Opens the profile page for the tapped avatar's user id. imgAddress and userName are only
     * logged.
     */
    @JavascriptInterface
    fun detailClickHead(userId: String, imgAddress: String, userName: String) {
        Log.e("TopicDetailWebViewJsInterface", "detailClickHead()  userId = " + userId + " , imgAddress = " + imgAddress + "  , userName = " + userName)
        val currentTimeInMillis = Calendar.getInstance().timeInMillis
        if (currentTimeInMillis - lastClickHeadTime > 500) {
            lastClickHeadTime = currentTimeInMillis
            OtherPersionPageActivity.start(mTopicDetailActivity, userId.toLongNoException())
        }
    }

    /**
     * Routes an ad tap by its numeric type: 0 and 4–6 open a topic; 1, 3, 7 and unknown types send
     * a broadcast; 2, 8, 9 and 10 open web or book pages.
     */
    @JavascriptInterface
    fun jumpAd(adType: String, adVal: String) {
        Log.e("TopicDetailWebViewJsInterface", "jumpAd() 广告 adType = " + adType + " , adVal = " + adVal)
        val currentTimeInMillis = Calendar.getInstance().timeInMillis
        if (currentTimeInMillis - lastJumpAdClickTime > 500) {
            lastJumpAdClickTime = currentTimeInMillis

            val adTypeInt = adType.toIntNoException()
            // One Intent serves every broadcast branch. Each action starts with the package name,
            // and setPackage limits delivery to this app's own receivers.
            val intent = Intent()
            if (adTypeInt == 0) {
                val topicId = adVal.toLongNoException()
                TopicDetailActivity.launchTopic(mTopicDetailActivity, topicId)

            } else if (adTypeInt == 1) {
                intent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.xiaoneng"
                intent.putExtra("", adVal)
                intent.setPackage(mTopicDetailActivity.packageName.toString())
                mTopicDetailActivity.sendBroadcast(intent)

            } else if (adTypeInt == 2) {
                //跳网页
                WebViewUtilActivity.launch(mTopicDetailActivity, adVal)

            } else if (adTypeInt == 3) {
                intent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.goodsdetail"
                intent.putExtra("goodsId", adVal.toIntNoException())
                intent.setPackage(mTopicDetailActivity.packageName.toString())
                mTopicDetailActivity.sendBroadcast(intent)

            } else if (adTypeInt == 4) {
                // Types 4, 5 and 6 parse adVal with toLong, so adVal must be a numeric string
                // here. Each type passes a different topic-type string to launchTopic.
                TopicDetailActivity.launchTopic(mTopicDetailActivity, adVal.toLong(), mTopicDetailActivity.getString(R
                        .string.lt_topic_type_diantai))

            } else if (adTypeInt == 5) {
                TopicDetailActivity.launchTopic(mTopicDetailActivity, adVal.toLong(), mTopicDetailActivity.getString(R
                        .string.lt_topic_type_zixun))

            } else if (adTypeInt == 6) {
                TopicDetailActivity.launchTopic(mTopicDetailActivity, adVal.toLong(), mTopicDetailActivity.getString(R
                        .string.lt_topic_type_huodong))

            } else if (adTypeInt==7){
                //商品列表
                intent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.goodslist"
                intent.setPackage(mTopicDetailActivity.packageName.toString())
                mTopicDetailActivity.sendBroadcast(intent)
            } else if (adTypeInt == 9) {
                // Type 9 is tested before type 8. The order has no effect because each branch
                // matches a single value.
                PromotionWebviewActivity.launch(mTopicDetailActivity, adVal)
            } else if (adTypeInt == 8) {
                WapJumpUtils.jumpToBookDetail(mTopicDetailActivity, adVal, "")
            } else if (adTypeInt == 10) {
                // Type 10 opens the promotion page only for a logged-in user. Otherwise it opens
                // the login screen and not the page.
                val isLogin =  LoginUserInfoHelper.getInstance().isLogin()
                if (isLogin) {
                    PromotionWebviewActivity.launch(mTopicDetailActivity, adVal)
                } else {
                    UserHelper.startDuiaLoginActivity(mTopicDetailActivity, "", "")
                }
            } else {
                // Every type not listed above, including those that fail to parse, sends the
                // generic "other" broadcast.
                intent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.other"
                intent.setPackage(mTopicDetailActivity.packageName.toString())
                mTopicDetailActivity.sendBroadcast(intent)
            }
        }
    }

    /**
     * The page calls this after content changes, including after a switch between ascending and
     * descending order. While that switch is in progress the call is ignored; otherwise it only
     * logs.
     */
    @JavascriptInterface
    fun allContent(contentJson: String?) {
        Log.e("TopicDetailWebViewJsInterface", "allContent() content = " + contentJson)
        if (mTopicDetailActivity.getPositiveSequenceInReverseIng()) {
            Log.e("TopicDetailWebViewJsInterface", "allContent() 当前是正在切换正序倒序，其实点正序倒序的时候并不需要回调这个方法，没办法，前端那边已经设计成这样了")
            return
        }
    }

    /**
     * Only logs the payload. The title and user name are not used.
     */
    @JavascriptInterface
    fun allDatas(allDatasWithObjects: String?, title: String?, userName: String) {
        Log.e("TopicDetailWebViewJsInterface", "allDatas() allDatasWithObjects = " + allDatasWithObjects)
    }

    /**
     * 底部操作栏点击去回复
     *
     */
    @JavascriptInterface
    fun goReply(topicId: String) {
        Log.e("TopicDetailWebViewJsInterface", "goReply() 去回复 topicId = " + topicId)
        val currentTimeInMillis = Calendar.getInstance().timeInMillis
        if (currentTimeInMillis - lastGoReplyTime > 500) {
            lastGoReplyTime = currentTimeInMillis
            val topicDetailAllContent = mTopicDetailActivity.mTopicDetailAllContent
            // Any replyStatus other than "1", including content that has not loaded, blocks
            // replying with a toast. This is checked before login.
            if (topicDetailAllContent?.replyStatus != "1") {
                val clickCommentNotBanToast = mTopicDetailActivity.getString(R.string
                    .lt_click_comment_not_ban_toast)
                mTopicDetailActivity.showToast(clickCommentNotBanToast)
                return
            }
            if (AccountManager.getUserId() <= 0) {
                // The logged-out case sends the login-dialog broadcast with the tag string and
                // stops before the reply screen opens.
                LunTanBroadCastHelper().sendBroadShowLoginDialog(mTopicDetailActivity.applicationContext, "r_plzc_bbsregister")
                return
            }
            // Unlike a reply to a comment, this passes ForumHttpApi's default parent id, so the
            // reply targets the topic itself.
            ReplyTopicActivity.launch(mTopicDetailActivity, 3,
                mTopicDetailActivity.getIsSpecialTopic(mTopicDetailActivity.getTopicTypeName()),
                TopicDetailActivity.getReplySuccessRequestCode(), mTopicDetailActivity.getTopicId(), ForumHttpApi
                    .HTTP_ACTION_TOPIC_REPLY_FIRID_DEFAULT)
        }
    }

    /**
     * js回调 没有评论
     */
    @JavascriptInterface
    fun replyEmpty() {
        Log.e("TopicDetailWebViewJsInterface", "replyEmpty() 没评论更多评论了 mReplyListMid = " + mReplyListMid)
        // The cursor still holds its initial value, which means the first page had no replies. In
        // that case no "no more data" toast is shown and load-more is left as is.
        if (mReplyListMid == REPLY_LIST_MID_DEFAULT) {
            Log.e("TopicDetailWebViewJsInterface", "replyEmpty() mReplyListMid = 初始值，也就是说加载第一页的时候就没评论")
            return
        }
        mainThreadWeakHandler.post(Runnable {
            val noMoreData = mTopicDetailActivity.getString(R.string.duia_base_no_more_data)
            mTopicDetailActivity.showToast(noMoreData)
            mTopicDetailActivity.finishLoadMore()
        })
    }

    /**
     * js 回调 开始播放语音
     */
    @JavascriptInterface
    fun startAudio() {
        Log.e("TopicDetailWebViewJsInterface", "startAudio() 开始播放帖子里的音频")
        mainThreadWeakHandler.post(Runnable {
            // If the player has no MediaPlayer, the Elvis operator gives false, so pause runs only
            // when audio is actually playing. The start broadcast is sent in either case.
            if (null != DuiaVoicePlayer.getInstance() && DuiaVoicePlayer.getInstance().mediaplayer?.isPlaying ?: false) {
                //暂停播放
                DuiaVoicePlayer.getInstance().pause()
            }
            //发送开始播放音频的广播
            LunTanBroadCastHelper().sendBradStartPlayAudio(mTopicDetailActivity.applicationContext)
        })
    }

    /**
     * 重置回复列表，禁止touch后重新加载第一页
     */
    @JavascriptInterface
    fun getst(st: String) {
        // Starts a reload of the reply list when the page switches sort order. The cursor goes
        // back to the sentinel so the next page starts fresh.
        Log.e("TopicDetailWebViewJsInterface", "" + st)
        mReplyListSt = st
        mReplyListMid = REPLY_LIST_MID_DEFAULT
        mainThreadWeakHandler.post(Runnable {
            Log.d("TopicDetailWebViewJsInterface", "当前屏幕可能可以touch，需禁止。因为前端那边在正序倒序时没做处理，可以无限点")
            // Touch is blocked and the sort-switch flag is set before page one reloads, so repeat
            // taps on the order toggle are ignored and allContent returns early. getId undoes both
            // steps once the page reports.
            mTopicDetailActivity.banTouchEvent()
            mTopicDetailActivity.setPositiveSequenceInReverseIng(true)
            mTopicDetailActivity.loadMoreEnable(false)
            mTopicDetailActivity.loadReplyListPageIndex1()
        })
    }

    /**
     * 无网络时提示
     */
    @JavascriptInterface
    fun isNetwork() {
        Log.e("TopicDetailWebViewJsInterface", "isNetwork() ")
        if (!NetworkUtils2.isNetworkConnected(mTopicDetailActivity.applicationContext)) {
            mainThreadWeakHandler.post(Runnable {
                val netError = mTopicDetailActivity.getString(R.string.net_error)
                mTopicDetailActivity.showToast(netError)
            })
        }
    }

    /**
     * 获取从服务器返回的回复列表最后一个id
     * @param mid
     * @param loginUserId
     * @param st
     */
    @JavascriptInterface
    fun getId(mid: String, loginUserId: String, st: String) {
        Log.e("TopicDetailWebViewJsInterface", "getId() 获取最后一条评论mid=" + mid + ""+ loginUserId + ""+ st)
        mReplyListMid = mid
        mReplyListSt = st

        mainThreadWeakHandler.post(Runnable {
            // Load-more is enabled only for a real cursor. Example: mid "152" enables it, while
            // "0" or "undefined" (a JavaScript undefined passed as a string) disables it.
            if (mid != "0" && mid != JS_UNDEFINED) {
                mTopicDetailActivity.loadMoreEnable(true)
            } else {
                mTopicDetailActivity.loadMoreEnable(false)
            }

        })
        // For isLiaoYiLiaoTopic topics the load-more state is finished as soon as the page reports
        // a cursor.
        if (mTopicDetailActivity.isLiaoYiLiaoTopic()) {
            mTopicDetailActivity.finishLoadMore()
        }
        // Releases the touch block set by getst, then clears the sort-switch flag so later
        // allContent calls are no longer ignored.
        if (mTopicDetailActivity.isBanTouchiTouchEvent()) {
            Log.d("TopicDetailWebViewJsInterface", "当前屏幕禁止touch，需要恢复touch事件")
            mTopicDetailActivity.resumeBanTouchEvent()
        }
        mTopicDetailActivity.setPositiveSequenceInReverseIng(false)
    }


    /**
     * 记录最后一条评论的mid和st，并结束加载更多
     * @param mid
     * @param loginUserId
     * @param st
     */
    @JavascriptInterface
    fun getIdAgain(mid: String, loginUserId: String, st: String, setReplyImgs: Array<String?>?) {
        Log.e("TopicDetailWebViewJsInterface", "getIdAgain() 获取最后一条评论mid=" + mid + ""+ loginUserId + ""+ st + "  setReplyImgs = " + setReplyImgs)
        // Records the cursor for a later page and ends the load-more animation. Unlike getId, it
        // leaves load-more enabled and does not touch the touch-block state. setReplyImgs is only
        // logged.
        mReplyListMid = mid
        mReplyListSt = st

        mainThreadWeakHandler.post(Runnable {
            mTopicDetailActivity.finishLoadMore()
        })
    }

    /**
     * 话题已删除
     */
    @JavascriptInterface
    fun htmlEmpty(nonsensicalParameter: String) {
        Log.e("TopicDetailWebViewJsInterface", "htmlEmpty() ")
        // The page calls this when the topic is gone. The argument is ignored, and the activity
        // shows its deleted-topic state on the main thread.
        mainThreadWeakHandler.post(Runnable {
            mTopicDetailActivity.topicAlreadyDelete()
        })
    }

    /**
     * 调登录框
     * */
    @JavascriptInterface
    fun h5AdLogin(){
        // Opens the login screen only when AccountManager reports no login. The method does
        // nothing for a logged-in user.
        if (!AccountManager.isLogin()){
            UserHelper.startDuiaLoginActivity(mTopicDetailActivity,"","")
        }
    }

    /**
     * h5投票数据回调
     * */
    @JavascriptInterface
    fun h5VoteDataCallBack(response: String) {
        // Passes the page's vote response unchanged to RxBus, posted on the Android main thread,
        // so subscribers receive the raw string.
        AndroidSchedulers.mainThread().scheduleDirect {
            RxBus.getDefault().post(response)
        }
    }

    /**
     * Values are compared with numbers parsed from page strings, so they must match the codes the
     * page sends.
     */
    companion object {
        /**
         * Report states: 1 means the user already reported the reply, 0 means not reported.
         */
        var TOPIC_REPLY_IS_INFORM_ALREADY = 1
            private set
        private var TOPIC_REPLY_ALREADY_REPLY = 1
        private val TOPIC_REPLY_IS_INFORM_NO = 0
        /**
         * Recommend marks: 0 means not recommended, 1 means recommended by the poster, 2 means
         * recommended by an admin, as used to build the menu label.
         */
        val TOPIC_REPLY_LZ_NOT_RECOMMEND = 0
        var TOPIC_REPLY_LZ_RECOMMEND = 1
            private set
        var TOPIC_REPLY_ADMIN_RECOMMEND = 2
            private set
        var TOPIC_REPLY_PAGE_SIZE = 10
            private set
        /**
         * The text a JavaScript undefined becomes when passed as a string; getId treats it like
         * "0".
         */
        var JS_UNDEFINED = "undefined"
            private set
        /**
         * The string "null", not a Kotlin null, used as the cursor sentinel. replyEmpty checks for
         * it to detect an empty first page.
         */
        var REPLY_LIST_MID_DEFAULT = "null"
            private set
    }
}
