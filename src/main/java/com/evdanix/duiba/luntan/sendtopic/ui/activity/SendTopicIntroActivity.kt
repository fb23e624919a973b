/*
 * Shows the posting entry screen with today's date and lets the user pick what kind of post to
 * make. handleView tints the background, fills in the date, decides which entries are visible, and
 * binds each entry to a throttled click stream. Every entry handler first checks the network,
 * showing a toast and closing when offline. It then treats a positive user id as signed in before
 * navigating and finishing; a signed-out user gets a login-dialog broadcast and the screen stays
 * open. Targets are the posting screen, the posting screen with type 2, the daily-post list, and
 * the OCR camera.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.EveryDayPriseHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LunTanBroadCastHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.module.OnlinPamasCorrelation
import com.evdanix.duiba.luntan.util.LunTanAppUtils
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.jakewharton.rxbinding2.view.RxView

import com.umeng.analytics.MobclickAgent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 发帖简介页面
 */
class SendTopicIntroActivity : BaseActivity() {
    override fun click(view: View) {
        TODO("not implemented")
    }

    override fun setLayoutRes(): Int = R.layout.lt_activity_sendtopic_intro
    override fun handleView() {
        // The nullable cast lets a missing backdrop view skip the black fill instead of throwing.
        val view = findViewById<View>(R.id.tv_backgroud) as ImageView?
        view?.setBackgroundColor(Color.parseColor("#000000"))
        // Calendar.MONTH is zero-based, so one is added: in March get(MONTH) returns 2 and the
        // label reads 3月, while DATE is already the day of the month.
        val calendar = Calendar.getInstance()
        (findViewById<View>(R.id.lt_intro_month) as TextView).text = (calendar.get(Calendar.MONTH) + 1).toString() + "月"
        (findViewById<View>(R.id.lt_intro_day) as TextView).text = calendar.get(Calendar.DATE).toString()
        val relativeLayout = findViewById<View>(R.id.sendtopic_intro_bj) as RelativeLayout
        // mutate() gives this view its own drawable state, so the alpha change does not carry over
        // to other views sharing the same background resource.
        val drawable = relativeLayout.background.mutate()
        // Alpha runs from 0 to 255, so 238 leaves the panel about 93% opaque.
        drawable.alpha = 238
        // Built once and used only by the help entry, which adds the type extra before launching;
        // the plain post entry goes through LunTanAppUtils instead.
        val intent = Intent(this@SendTopicIntroActivity.applicationContext, SendTopicActivity::class.java)//跳转发表页面
        // The note entry is made visible only when the environment value is 4; otherwise it keeps
        // whatever visibility the layout gives it, though its click stream is bound either way.
        if (AppEnvironment.getEnvironment() == 4) {
            val linearLayout = findViewById<View>(R.id.lt_intro_note) as LinearLayout
            linearLayout.visibility = View.VISIBLE
        }


        // throttleFirst passes the first tap and drops the rest for the next second: taps at 0,
        // 400 and 1200 ms reach the handler at 0 and 1200 ms only, so a double tap cannot open two
        // screens.
        RxView.clicks(findViewById<View>(R.id.lt_intro_topic) as LinearLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                // When offline, the intro closes without navigating anywhere.
                if (!NetworkUtils2.isNetworkConnected( applicationContext)) {
                    ToastUtils.showToast(this@SendTopicIntroActivity, R.string.lt_note_net_error)
                    finish()
                } else {
                    // The intro finishes after launching, so Back does not return to it.
                    if (AccountManager.getUserId() > 0) {//已经登录
                        LunTanAppUtils.startSendTopicActivity( this@SendTopicIntroActivity)
                        finish()
                    } else {
                        // Signed-out users get a broadcast asking for a login dialog, tagged with
                        // a source string; the intro stays open so the tap can be repeated after
                        // login.
                        LunTanBroadCastHelper().sendBroadShowLoginDialog( applicationContext, "r_fbtzzc_bbsregister")
                    }
                }

            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
        RxView.clicks(findViewById<View>(R.id.lt_intro_help) as LinearLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                if (!NetworkUtils2.isNetworkConnected( applicationContext)) {
                    ToastUtils.showToast(this@SendTopicIntroActivity, R.string.lt_note_net_error)
                    finish()
                } else {
                    // The analytics event id is the group id with a suffix appended, e.g. group 3
                    // gives "3qiuzhu"; it is logged before the login check, so taps from
                    // signed-out users are counted too.
                    MobclickAgent.onEvent(this@SendTopicIntroActivity, FrameHelper.getGroupId(ApplicationHelper.mAppContext).toString() + "qiuzhu")
                    if (AccountManager.getUserId() > 0) {//已经登录
                        // SendTopicActivity receives type 2 through this extra; on repeat taps the
                        // shared intent simply gets the same extra again.
                        intent.putExtra("type", 2)
                        startActivity(intent)
                        finish()
                    } else {//未登录
                        LunTanBroadCastHelper().sendBroadShowLoginDialog( applicationContext, "r_fbtzzc_bbsregister")
                    }
                }

            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })

        RxView.clicks(findViewById<View>(R.id.lt_intro_everyprace) as LinearLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                if (!NetworkUtils2.isNetworkConnected( applicationContext)) {
                    ToastUtils.showToast(this@SendTopicIntroActivity, R.string.lt_note_net_error)
                    finish()
                } else {
                    if (AccountManager.getUserId() > 0) {//已经登录
                        // The implicit intent is resolved by action but limited to this app's
                        // package, so only its own daily-post list can answer it.
                        val intent = Intent()
                        intent.action = "duiabang.intent.action.EverydayPriseListActivity"
                        intent.setPackage( packageName)
                        startActivity(intent)
                        finish()
                    } else {//未登录
                        // Unlike the topic and help entries, this login broadcast carries no
                        // source tag.
                        LunTanBroadCastHelper().sendBroadShowLoginDialog( applicationContext)
                    }
                }

            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })

        RxView.clicks(findViewById<View>(R.id.lt_intro_note) as LinearLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                if (!NetworkUtils2.isNetworkConnected( applicationContext)) {
                    ToastUtils.showToast(this@SendTopicIntroActivity, R.string.lt_note_net_error)
                    finish()
                } else {
                    if (!NetworkUtils2.isNetworkConnected(this@SendTopicIntroActivity.applicationContext)) {
                        ToastUtils.showToast(this@SendTopicIntroActivity.applicationContext, R.string.lt_note_net_error)
                    } else {
                        if (AccountManager.getUserId() > 0) {//已经登录
                            // Unlike the help event, this one is logged only for signed-in users.
                            MobclickAgent.onEvent(this@SendTopicIntroActivity.applicationContext, FrameHelper.getGroupId(ApplicationHelper.mAppContext).toString() + "jiahaojibiji")

                            // The camera opens only once the OCR flag is set; otherwise a token
                            // request goes out on EventBus and a toast asks the user to wait,
                            // leaving the intro open for another tap.
                            if (UserHelper.OCR_ALLOW) {
                                // The camera is told to write its picture to pic.jpg in the app's
                                // private files directory, and every launch reuses that one path.
                                val file = File(applicationContext.filesDir, "pic.jpg")
                                val intent = Intent()
                                intent.putExtra("outputFilePath", file.absolutePath)
                                intent.putExtra("contentType", "general")
                                intent.putExtra("typePath", "noteFragment")//ocr返回class
                                intent.putExtra("bookName", "")
                                // Like the daily-post entry, the target is found by action within
                                // this app's package only.
                                intent.action = "com.evdanix.note.ocr.ui.ocr.ui.camera.CameraNewActivity"
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.setPackage( packageName)
                                startActivity(intent)
                                finish()
                            } else {
                                // The payload is a bare string, so subscribers must match this
                                // exact text.
                                EventBus.getDefault().post("apply_for_ocr_token")
                                ToastUtils.showToast(this@SendTopicIntroActivity.applicationContext, "token获取中，请稍后")
                            }
                        } else {

                            LunTanBroadCastHelper().sendBroadShowLoginDialog( applicationContext)
                        }
                    }
                }

            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
        // The close icon only finishes the screen and needs no network or login check.
        RxView.clicks(findViewById<View>(R.id.send_close) as IconFontTextView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                finish()
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
        // The help entry is removed unless an online parameter enables it; GONE also frees its
        // space in the layout.
        if (!OnlinPamasCorrelation.isHasQiuZhuInApp( applicationContext)) {
            val linearLayout1 = findViewById<View>(R.id.lt_intro_help) as LinearLayout
            linearLayout1.visibility = View.GONE
        }
        //是否显示每日一帖入口
        if (EveryDayPriseHelper.isHasEveryDayPrise()) {
            // Visibility is set in both branches, so the layout default never decides whether the
            // daily-post entry shows.
            val everyPriseView = findViewById<View>(R.id.lt_intro_everyprace) as LinearLayout
            everyPriseView.visibility = View.VISIBLE
        } else {
            val everyPriseView = findViewById<View>(R.id.lt_intro_everyprace) as LinearLayout
            everyPriseView.visibility = View.GONE
        }
    }

    override fun business() {

    }


}
