/*
 * Routes callbacks from the three-in-one module to the app. Each broadcast carries an action
 * string and usually a THREE_IN_ONE_BUNDLE_NAME bundle, and onReceive picks a branch by action.
 * Most branches read one key from that bundle and parse it with Gson into a bean. They then open a
 * screen (topic detail, live or playback, question bank answers, video upload, a purchase page) or
 * send the user to login. Some branches post EventBus events instead. bundle and action are
 * fields, so they persist on this receiver instance between calls.
 */
package com.evdanix.ssx.app_ssx.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.evdanix.luntan_export.LunTanAppMiddlewareUtils
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.qbank_transfer.bean.QuestionRecordEntity
import com.evdanix.ssx.app_ssx.BookPurchaseRouter
import com.evdanix.ssx.app_ssx.living.LivingJumpHelper
import com.evdanix.ssx.app_ssx.utils.FocusOnLearningPlannerUtils
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean
import com.evdanix.ssx.lib_common.ssx.event.CourseTabSwitchEvent
import com.evdanix.ssx.lib_common.ssx.event.SubscribeEvent
import com.evdanix.ssx.lib_common.utils.AppUtils
import com.evdanix.ssx.lib_common.utils.DateUtils
import com.evdanix.ssx.lib_common.utils.ToastUtils
import com.evdanix.three_in_one.model.ThreeInOneTopicBean
import com.evdanix.videotransfer.entity.UploadBean
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import org.greenrobot.eventbus.EventBus

/**
 * describe ：三合一模块给壳子的回调
 */
class SSXThreeInOneReceiver : BroadcastReceiver() {

    /**
     * Assigned only when the intent carries a non-null THREE_IN_ONE_BUNDLE_NAME extra; otherwise
     * it keeps an earlier value or stays unset.
     */
    private lateinit var bundle: Bundle
    private var action: String? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            if (intent.hasExtra("THREE_IN_ONE_BUNDLE_NAME")) {
                intent.getBundleExtra("THREE_IN_ONE_BUNDLE_NAME")?.let {
                    bundle = it
                }
            }
            action = intent.action
        }
        when (action) {
            "THREE_IN_ONE_HALF_SCREEN_PUSH_JUMP" -> {
                //半屏广告跳转到帖子或者评论
                val id = bundle.getLong("THREE_IN_ONE_FORM_POST_ID", 0)
                // Defaults to 1 when absent; only 2 takes the reply path, which needs a logged-in
                // account, while any other value opens the topic with no login check.
                val replyOrTopic = bundle.getInt("THREE_IN_ONE_FORM_POST_IS_REPLY_OR_TOPIC", 1)
                if (replyOrTopic == 2) {
                    if(AccountManager.isLogin()){
                        TopicDetailActivity.launchTopicForReply(context, id, "")
                    }else{
                        SsxLoginHelper.toLogin(context,AppUtils.getUserType(context), "home_page", "r_sylqyhxz_homeregister")
                    }
                } else {
                    TopicDetailActivity.launchTopic(context, id, "")
                }
            }
            "THREE_IN_ONE_DY_JUMP" -> {
                //跳转到帖子或者回复界面
                val string = bundle.getString("THREE_IN_ONE_DY_CLASS_DATA")
                val gson: Gson = GsonBuilder().create()
                val data = gson.fromJson<ThreeInOneTopicBean>(string, ThreeInOneTopicBean::class.java)
                // Any type other than 1, 2 or 3 falls through with no action.
                when (data.type) {
                    //帖子
                    1 -> {
                        TopicDetailActivity.launchTopic(context, data.id, "")

                    }
                    //回复
                    2 -> {
                        TopicDetailActivity.launchTopicForReply(context, data.id, "")

                    }
                    //发帖
                    3 -> {
                        LunTanAppMiddlewareUtils.startSendTopicActivity(context)
                    }
                }

            }
            "THREE_IN_ONE_PUBLIC_CLASS_CARD", "THREE_IN_ONE_PUBLIC_CLASS_JUMP" -> {
                //公开课跳转，根据不同的状态跳转不同的页面
                val string = bundle.getString("THREE_IN_ONE_PUBLIC_CLASS_DATA")
                val gson: Gson = GsonBuilder().create()
                val data = gson.fromJson<PubicClassBean>(string, PubicClassBean::class.java)
                // Gson returns null for a null string, so a missing key skips this whole branch;
                // states values other than 0, 1 and 2 do nothing.
                if (data != null) {
                    if (data.states == 1) {
                        //直播中
                        LivingJumpHelper.jumpLiving(context, data)
                    } else if (data.states == 2) {
                        //回放中
                        LivingJumpHelper.jumpPlayback(context, data)
                    } else if (data.states == 0) {
                        //未开始
                        if (data.state == 0) {

                            if (LoginUserInfoHelper.getInstance().isLogin) {
                                // The booking itself is left to the event's subscribers; start and
                                // end are each startDate followed by the formatted time, so both
                                // share the same date part.
                                EventBus.getDefault().post(SubscribeEvent(
                                        data.id,
                                        data.title,
                                        data.startDate + DateUtils.formatTime(data.startTime),
                                        data.startDate + DateUtils.formatTime(data.endTime)))
                            } else {
                                SsxLoginHelper.toLogin(context, AppUtils.getUserType(context), "home_page", "r_syzcwz_homeregister")

                            }
                        } else {
                            ToastUtils.show(context, "您已预约该课程", Toast.LENGTH_SHORT)
                        }
                    }
                }

            }
            "THREE_IN_ONE_STUDY_RECORD_VIDEO" -> {
                //跳转到学习记录上传视频
                val string = bundle.getString("THREE_IN_ONE_VIDEO_WATCH_DATA")
                val gson: Gson = GsonBuilder().create()
                val uploadBean = gson.fromJson<UploadBean>(string, UploadBean::class.java)
                SsxLoginHelper.playUploadVideo(context, uploadBean)

            }
            "THREE_IN_ONE_STUDY_RECORD_QBANK" -> {
                //跳转到题库答题页
                val string = bundle.getString("THREE_IN_ONE_VIDEO_QBANK_DATA")
                val gson: Gson = GsonBuilder().create()
                val data = gson.fromJson<QuestionRecordEntity>(string, QuestionRecordEntity::class.java)
                // The answer page takes an untyped map; keys with no value from the record get -1
                // (examId as a Long, the rest as Ints), is3in1 is set to 1, and id is passed as a
                // String.
                val dataMap = HashMap<String, Any>()
                dataMap["source"] = data.type
                dataMap["state"] = data.doStatus
                dataMap["id"] = data.id.toString()
                dataMap["userPaperId"] = data.doUserPaperId
                dataMap["examId"] = -1L
                dataMap["mockType"] = -1
                dataMap["classId"] = -1
                dataMap["paperName"] = data.paperName
                dataMap["workClass"] = -1
                dataMap["topicId"] = -1
                dataMap["is3in1"] = 1
                QbankTransferHelper.toAnswerPage(dataMap)
            }
            "THREE_IN_ONE_LEFT_NO_DATA" -> {
                // No bundle is read here; only the tab switch event is posted.
                EventBus.getDefault().post(CourseTabSwitchEvent(1, 0))
            }
            "THREE_IN_ONE_NEW_USER_WELFARE" -> {
                //new user  welfare
                BookPurchaseRouter.openPage(context, "SSXNewWelfare")


            }

            "THREE_IN_ONE_JUMP_MINI_PROGRAM_ACTION" -> {
                // Returns early unless isPopupTaskThreeTimes is true; only then is shopOpened set
                // and the delayed check started.
                if(!SsxLoginHelper.isPopupTaskThreeTimes(context))return

                SsxLoginHelper.shopOpened = true

                FocusOnLearningPlannerUtils.startDelayCheckLP(context!!)

            }
            "THREE_IN_ONE_LOGIN_ACTION" -> {
                //jump to login module
                if (::bundle.isInitialized && bundle.containsKey("THREE_IN_ONE_RIGHT_TOP_LOGIN_NEED_REFRESH")) {

                    if(bundle.getBoolean("THREE_IN_ONE_RIGHT_TOP_LOGIN_NEED_REFRESH",true)){
                        SsxLoginHelper.toLogin(context, AppUtils.getUserType(context), "home_page", "r_sylqyhxz_homeregister")
                    }else{
                        SsxLoginHelper.toLoginWithBackFlag(context, AppUtils.getUserType(context), "home_page", "r_sylqyhxz_homeregister",false)

                    }

                }else{
                    //直接登录
                    SsxLoginHelper.toLogin(context, AppUtils.getUserType(context), "home_page", "r_sylqyhxz_homeregister")

                }


            }
        }
    }
}
