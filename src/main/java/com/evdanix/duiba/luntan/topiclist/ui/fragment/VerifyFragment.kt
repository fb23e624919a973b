/*
 * Shows a verification-code screen. A send button requests a code through VerifyPrecenter, a
 * 60-second countdown blocks resending, and six typed characters are mirrored into six boxes and
 * checked once complete. VerifyPrecenter is built with this fragment as its UserVerifyView, and
 * the override callbacks here update the screen from its send, check and update results. A passed
 * check calls updateUserInfo, and updateInfo then posts AudioVerifyNotify(true) and a SelectPic
 * with showVerify 3. isEndTimer and codeTimer are shared between the countdown, getUserInfo and
 * onDestroyView.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.AudioVerifyNotify
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.sendtopic.precenter.VerifyPrecenter
import com.evdanix.duiba.luntan.sendtopic.ui.UserVerifyView
import com.evdanix.library.duia_utils.KeyboardUtils
import com.jakewharton.rxbinding2.view.RxView
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.evdanix.library.duia_utils.ToastUtils

class VerifyFragment : BaseFragment(), UserVerifyView {
    override fun handleView() {}
    override fun business() {
            // The presenter exists only from here on, and every call through preccenter uses ?.,
            // so calls made before this line do nothing.
            preccenter = VerifyPrecenter(this, this);
            // throttleFirst keeps the first tap and drops further taps within one second, so a
            // double tap sends one request.
            RxView.clicks(requireView().findViewById(R.id.sendCode__button))
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(object : Observer<Any> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(t: Any) {
                            // The buttons are swapped at once, before the presenter answers, and
                            // returnVerifyCodeFail swaps them back if sending fails.
                            preccenter?.sendVerifyCode();
                            requireView().findViewById<Button>(R.id.sendCode__button).visibility = View.GONE;
                            requireView().findViewById<TextView>(R.id.sendCode__error).visibility = View.GONE;
                            requireView().findViewById<Button>(R.id.timer__verifybutton).visibility = View.VISIBLE;

                        }

                        override fun onError(e: Throwable) {

                        }

                    });
            // Closing goes through CloseObserver, which only posts a SelectPic event, and nothing
            // here hides the fragment.
            RxView.clicks(requireView().findViewById(R.id.lt_verify_close))
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(CloseObserver())

            requireView().findViewById<EditText>(R.id.verifyCode__edit)?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Rebuilds all six boxes on every change by clearing them, then copying each
                // character of the trimmed input into the box with the same index. For example,
                // typing 12345 fills boxes 1 to 5 and leaves box 6 empty.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    requireView().findViewById<TextView>(R.id.tverifycode1).text = ""
                    requireView().findViewById<TextView>(R.id.tverifycode2).text = ""
                    requireView().findViewById<TextView>(R.id.tverifycode3).text = ""
                    requireView().findViewById<TextView>(R.id.tverifycode4).text = ""
                    requireView().findViewById<TextView>(R.id.tverifycode5).text = ""
                    requireView().findViewById<TextView>(R.id.tverifycode6).text = ""
                    // The inner length check always holds inside this range, and indices past 5
                    // match no branch, so characters beyond the sixth are not shown.
                    for (itemIndex in 0 until requireView().findViewById<EditText>(R.id.verifyCode__edit).text.trim().length) {
                        when {
                            requireView().findViewById<EditText>(R.id.verifyCode__edit).text.trim().length > itemIndex -> when (itemIndex) {
                                0 -> requireView().findViewById<TextView>(R.id.tverifycode1).text = requireView().findViewById<EditText>(R.id.verifyCode__edit).text.trim().subSequence(itemIndex, itemIndex + 1).toString()
                                1 -> requireView().findViewById<TextView>(R.id.tverifycode2).text = requireView().findViewById<EditText>(R.id.verifyCode__edit).text.trim().subSequence(itemIndex, itemIndex + 1).toString()
                                2 -> requireView().findViewById<TextView>(R.id.tverifycode3).text = requireView().findViewById<EditText>(R.id.verifyCode__edit).text.trim().subSequence(itemIndex, itemIndex + 1).toString()
                                3 -> requireView().findViewById<TextView>(R.id.tverifycode4).text = requireView().findViewById<EditText>(R.id.verifyCode__edit).text.trim().subSequence(itemIndex, itemIndex + 1).toString()
                                4 -> requireView().findViewById<TextView>(R.id.tverifycode5).text = requireView().findViewById<EditText>(R.id.verifyCode__edit).text.trim().subSequence(itemIndex, itemIndex + 1).toString()
                                5 -> requireView().findViewById<TextView>(R.id.tverifycode6).text = requireView().findViewById<EditText>(R.id.verifyCode__edit).text.trim().subSequence(itemIndex, itemIndex + 1).toString()
                            }
                        }
                    }
                    // Exactly six trimmed characters start the check and hide the cursor. Any
                    // other length hides the error line and shows the cursor, so deleting a
                    // character after a failed check clears the error.
                    if (requireView().findViewById<EditText>(R.id.verifyCode__edit).text.trim().length == 6) {
                        preccenter?.checkVerifyCode(requireView().findViewById<EditText>(R.id.verifyCode__edit).text.trim().toString())
                        requireView().findViewById<EditText>(R.id.verifyCode__edit).isCursorVisible = false
                    } else {
                        requireView().findViewById<TextView>(R.id.sendCode__error).visibility = View.GONE;
                        requireView().findViewById<EditText>(R.id.verifyCode__edit).isCursorVisible = true
                    }

                }

            })
    }
    var preccenter: VerifyPrecenter? = null;
    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_sendtopic_audioverify

    }

    /**
     * With isNeed false, only AudioVerifyNotify(true) is posted. Otherwise, if no countdown is
     * running, the screen is reset, a new code is requested and the user's mobile is shown (empty
     * when user info or mobile is null). A SelectPic with showVerify 1 is then posted whether or
     * not a countdown is running.
     */
    override fun getUserInfo(isNeed: Boolean) {
        if (!isNeed) {
           var notify = AudioVerifyNotify(true)
            EventBus.getDefault().post(notify)
        } else {
            // isEndTimer is false while a countdown runs, so coming back here within the countdown
            // does not send a second code.
            if (isEndTimer) {
                requireView().findViewById<Button>(R.id.sendCode__button)?.visibility = View.GONE;
                requireView().findViewById<TextView>(R.id.sendCode__error)?.visibility = View.GONE;
                requireView().findViewById<RelativeLayout>(R.id.verifyCode_picsend)?.visibility = View.GONE;
                requireView().findViewById<Button>(R.id.timer__verifybutton)?.visibility = View.VISIBLE;
                requireView().findViewById<EditText>(R.id.verifyCode__edit)?.setText(null)
                preccenter?.sendVerifyCode();
                requireView().findViewById<RelativeLayout>(R.id.verifyCode_picsend)?.visibility = View.VISIBLE;
                requireView().findViewById<TextView>(R.id.verifyCode__phone)?.run {
                    val userInfo = LoginUserInfoHelper.getInstance().userInfo
                    var phone = ""
                    if (userInfo != null && userInfo.mobile != null) {
                        phone = userInfo.mobile;
                    }
                    text = phone

                }
            }
            var photo = SelectPic(ArrayList())
            photo.showVerify = 1
            EventBus.getDefault().post(photo)
        }
    }

    /**
     * Returns the application context, not the fragment's own context.
     */
    override fun mContext(): Context {
        return ApplicationHelper.mAppContext
    }

    /**
     * Runs once the code is sent and starts the countdown that keeps the send button hidden.
     */
    override fun returnVerifyCode() {
        ToastUtils.show(context, "验证码发送成功")
        recodingTimer()
    }

    override fun returnVerifyCodeFail() {
        requireView().findViewById<Button>(R.id.timer__verifybutton)?.visibility = View.GONE;
        requireView().findViewById<Button>(R.id.sendCode__button)?.visibility = View.VISIBLE;
    }

    /**
     * After the code passes the check, the flow moves on to updating the user's info instead of
     * closing.
     */
    override fun checkCode() {
        preccenter?.updateUserInfo();
        requireView().findViewById<TextView>(R.id.sendCode__error)?.visibility = View.GONE;
    }

    /**
     * The error stays visible until the input length drops below six, when the text watcher hides
     * it again.
     */
    override fun checkCodeFail() {
        requireView().findViewById<TextView>(R.id.sendCode__error)?.visibility = View.VISIBLE;
    }

    /**
     * Posts the same SelectPic with showVerify 3 that the close button posts, along with the audio
     * verify notice, and hides the panel.
     */
    override fun updateInfo() {
        ToastUtils.show(context, "验证通过")
        var notify = AudioVerifyNotify(true)
        EventBus.getDefault().post(notify)
        requireView().findViewById<RelativeLayout>(R.id.verifyCode_picsend)?.visibility = View.GONE;
        var photo = SelectPic(ArrayList())
        photo.showVerify = 3
        EventBus.getDefault().post(photo)

    }

    override fun updateInfoFail() {
        ToastUtils.show(context, "验证失败，请重新发送")

    }

    /**
     * 验证码倒计时
     */
    var codeTimer: Disposable? = null

    /**
     * interval(0, 1s) emits 0 at once, then 1, 2 and so on each second, and take(62) stops after
     * value 61, about 61 seconds in. The label shows 60 minus the value, so it counts 60s down to
     * 1s. Values 60 and 61 give 0 and -1 and leave "1s" showing until completion hides the timer
     * button, shows the send button and sets isEndTimer.
     */
    fun recodingTimer() {
        isEndTimer=false;
        requireView().findViewById<Button>(R.id.timer__verifybutton)?.visibility = View.VISIBLE;
        requireView().findViewById<Button>(R.id.sendCode__button)?.visibility = View.GONE;
        // The Disposable is kept so onDestroyView can stop the countdown, since every tick and the
        // completion action call requireView().
        codeTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .take((60 + 2).toLong())!!
                .doOnSubscribe(onTimerSubscribe).subscribe(Consumer<Any> {
            val time = 60 - (it as Long)
            if (time > 0) {
                requireView().findViewById<Button>(R.id.timer__verifybutton)?.text = "$time" + "s"
            }
        }, ErrorConsumer(), Action {
            requireView().findViewById<Button>(R.id.timer__verifybutton)?.visibility = View.GONE;
            requireView().findViewById<Button>(R.id.timer__verifybutton)?.text = "";
            requireView().findViewById<Button>(R.id.sendCode__button)?.visibility = View.VISIBLE;
            isEndTimer = true
        })

    }

    private val onTimerSubscribe = Consumer<Disposable> {
    }
    /**
     * True when no countdown is running. It is set false when a countdown starts and true when the
     * countdown completes or the view is destroyed.
     */
    var isEndTimer = true

    /**
     * Disposing stops the ticks and the completion action, and resetting isEndTimer lets the next
     * getUserInfo send a code again.
     */
    override fun onDestroyView() {
        codeTimer?.dispose()
        codeTimer = null
        isEndTimer = true
        super.onDestroyView()
    }

    override fun click(view: View) {
    }

    override fun getUserInfoFail() {}

    override fun showLodding() {
            showEmpty(BaseSubstituteEnum.loading)

    }

    override fun dismissLodding() {
        dismissEmpty()

    }
    /**
     * EventBus priority 100 delivers this before lower-priority subscribers in the same thread
     * mode. Code 1 focuses the input and opens the keyboard.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: VerifyNotify) {
        if(eventBean.code==1)
        {
            requireView().findViewById<EditText>(R.id.verifyCode__edit)?.requestFocus()
            KeyboardUtils.showKeyboard(requireView().findViewById<EditText>(R.id.verifyCode__edit))
        }
    }

    /**
     * Only showVerify 2 leads to a user info request, so the values 1 and 3 posted elsewhere in
     * this class are ignored here.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 2)
            preccenter?.getUserInfo()
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
    }
}
