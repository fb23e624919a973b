/*
 * Shows the screen where a user types the SMS code sent to the phone number passed in the
 * launching intent as "phone", then logs in with it. LoginMsgPresenter sends codes and performs
 * the login. It reads the phone and code back through getInputPhone and getInputCode, and it
 * reports through codeLoginSucess, sendSucess and singleSignOn. A 60-second CountDownTimer locks
 * the resend label; it starts when the view is ready and again after each successful send. The
 * voice-code button reads that label's text to tell whether the countdown is still running. On
 * success the activity posts LoginSuccessEvent2 and finishes, and it also finishes when it
 * receives that event.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evdanix.tool_core.base.args.MvpBaseArgs
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.utils.StringUtils2
import com.tencent.mars.xlog.Log
import duia.duiaapp.login.R
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.view.LoginNSendCodeDialog
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent2
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginMsgPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 验证码快捷登录
 */

class VerifyCodeLoginActivity : MvpActivity<LoginMsgPresenter>(), LoginViewContract.LoginMsgView {
    /**
     * Holds the running countdown so stopTimer can cancel it before a new one starts and when the
     * activity is destroyed.
     */
    private var mTimer: CountDownTimer? = null
    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_verify_code_login
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {

    }
    /**
     * Counts resend taps starting at 1. The first tap on the resend label sends an SMS code
     * directly (1 becomes 2). From the second tap on (2 becomes 3 and so on), a dialog lets the
     * user choose voice or SMS.
     */
    var getcodeTimes=1
    override fun initDataAfterView() {
        // A code is treated as already sent when this screen opens, so the resend label starts
        // locked for 60 seconds.
        countDownStart(60)
    }

    override fun initDataBeforeView() {
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        findViewById<AppCompatTextView>(R.id.tv_verify_hint)?.let {
            // This is the same "phone" extra that getInputPhone returns to the presenter; here it
            // is only formatted for display in the hint.
            var phone=intent.getStringExtra("phone")
            it.text="短信验证码已发送"+StringUtils2.formatPhone(phone)
        }

    }

    override fun initListener() {

        //点击空白区域隐藏软键盘
        findViewById<ConstraintLayout>(R.id.cl_verify_code)?.let {
            it.setOnClickListener {
                StringUtils2.hideKeyboard(this)
            }
        }
        //登录按钮
        findViewById<AppCompatButton>(R.id.btn_verity_login)?.let {
            it.setOnClickListener {
                checkCode()
            }
        }
        //清空验证码输入框
        findViewById<AppCompatImageView>(R.id.iv_verify_clean)?.let {
            it.setOnClickListener {
                findViewById<AppCompatEditText>(R.id.et_verify_code)!!.setText("")
            }
        }
        //设置验证码输入的监听
        findViewById<AppCompatEditText>(R.id.et_verify_code)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    findViewById<AppCompatButton>(R.id.btn_verity_login)?.let {
                        // The login button is enabled only once at least six characters are
                        // entered, and the clear icon shows whenever the field is not empty.
                        it.isEnabled = s.length >= 6
                    }
                    findViewById<AppCompatImageView>(R.id.iv_verify_clean)!!.visibility = if (s.length > 0) View.VISIBLE else View.GONE
                }
            }

        })
        try {
            // Deferred 200 ms so that focus and the keyboard request run after the view is
            // attached rather than during setup. Any exception is swallowed so that it does not
            // stop the listeners registered below.
            findViewById<AppCompatEditText>(R.id.et_verify_code)?.postDelayed(object : Runnable {
                override fun run() {
                    findViewById<AppCompatEditText>(R.id.et_verify_code)!!.requestFocus()
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(findViewById(R.id.et_verify_code), 0)
                }
            }, 200)
        } catch (e: Exception) {

        }
        findViewById<AppCompatImageView>(R.id.iv_verify_login_back)?.let {
            it.setOnClickListener {
                finish()
            }
        }
        findViewById<AppCompatTextView>(R.id.tv_verify_count_down)?.let {
            it.setOnClickListener {
                // Offline taps only show a toast. Otherwise the first argument to sendCode picks
                // SMS (1) or voice (2), matching the toasts in sendSucess.
                if (!StringUtils2.isNetworkConnected())
                {
                    ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
                }else{
                    if (getcodeTimes >= 2) {
                        getcodeTimes++
                        LoginNSendCodeDialog.newInstance().loginDialogOnClick(object :LoginNSendCodeDialog.ClickListener{
                            override fun voiceSend() {
                                presenter.sendCode(2,11)
                            }

                            override fun msgSend() {
                                presenter.sendCode(1,11)
                            }

                        }).show(supportFragmentManager,"forgetpwd")
                    }else{
                        getcodeTimes++
                        presenter.sendCode(1,11)
                    }
                }
            }
        }
        //获取语音验证码
        findViewById<AppCompatTextView>(R.id.tv_get_phone_ver)?.let {
            it.setOnClickListener {
                if (!StringUtils2.isNetworkConnected())
                {
                    ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
                }else{
                    var resendTv= findViewById<AppCompatTextView>(R.id.tv_verify_count_down)
                    // The idle label has four characters. During the countdown it reads as that
                    // label plus a seconds suffix such as "59s", which is longer than four, so
                    // voice requests are refused until onFinish resets the text.
                    if(resendTv!!.text.length>4){
                        ToastHelper.show("请在验证码倒计时结束后获取")
                    }else{
                        presenter.sendCode(2,11)
                    }
                }

            }
        }
    }

    /**
     * 验证码校验
     */
    private fun checkCode() {
        if (!StringUtils2.isNetworkConnected())
        {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
            return
        }
        // The presenter pulls the phone and code through getInputPhone and getInputCode, and it
        // answers through codeLoginSucess or singleSignOn.
        presenter.login()
    }

    override fun createPresenter(args: MvpBaseArgs): LoginMsgPresenter {
        return LoginMsgPresenter(this)
    }


    /**
     * 倒计时方法
     */
    private fun countDownStart(downTime: Int) {
        stopTimer()
        // For 60 the timer runs for 60000 ms with a tick every second and shows whole seconds
        // left. For example, 59999 ms shows 59s, in grey, and the label is not clickable.
        mTimer = object : CountDownTimer(downTime * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<AppCompatTextView>(R.id.tv_verify_count_down)!!
                        .setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_888A8B))
                findViewById<AppCompatTextView>(R.id.tv_verify_count_down)?.let {
                    it.text = "重新获取" + millisUntilFinished / 1000 + "s"
                    it.isClickable = false
                }

            }

            override fun onFinish() {
                // Restores the plain label, the green colour and clickability so that the resend
                // and voice handlers accept taps again.
                findViewById<AppCompatTextView>(R.id.tv_verify_count_down)?.let {
                    it.text = "重新获取"
                }
                findViewById<AppCompatTextView>(R.id.tv_verify_count_down)!!
                        .setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_00c693))
                findViewById<AppCompatTextView>(R.id.tv_verify_count_down)!!.isClickable = true

            }
        }
        mTimer?.start()
    }

    private fun stopTimer() {
        // Calling onFinish after cancel resets the label at once, since a cancelled CountDownTimer
        // does not call onFinish by itself.
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer?.onFinish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
    }

    override fun onClick(v: View?) {

    }

    override fun getInputPhone(): String {
        // Throws if the activity was started without a "phone" extra.
        return intent.getStringExtra("phone")!!
    }

    override fun getInputCode(): String {
        return findViewById<AppCompatEditText>(R.id.et_verify_code)?.text.toString()
    }

    override fun codeLoginSucess(entity: UserInfoEntity?) {
        try {
            var phone= entity?.mobile.toString()
            // The mobile number from the server is Base64-decoded in place before the entity goes
            // to LoginHelper. Any exception, including an invalid Base64 value, is caught and
            // printed, and the screen then stays open.
            entity?.mobile= String(Base64.decode(phone.toByteArray(), Base64.NO_WRAP))

            ToastHelper.show("登录成功")
            LoginHelper.getInstance().onLoginSuccess(this,entity)
            duia.duiaapp.login.core.helper.ToastHelper.show("验证码登录成功")
            // Subscribers to LoginSuccessEvent2, such as LoginInSuccess below, receive this event,
            // and finish is also called directly on the next line.
            EventBusHelper.post(LoginSuccessEvent2())
            finish()


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun sendSucess(sendType: Int,verifyCodeType:Int) {
        if (sendType==1){
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode))
        }else if (sendType==2){
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode))
        }
        countDownStart(60)

    }

    override fun singleSignOn(state: Int, entity: UserInfoEntity?) {
        if (state==-4){
            // Only state -4 is handled here. The returned mobile, with outer and inner spaces
            // removed, is passed as the "phone" extra to the identity check screen, and this
            // screen stays open underneath.
            var toNext= Intent(this,LoginIdentityVerifyActivity::class.java)
            var encodePhone=entity?.mobile?.trim { it <= ' ' }?.replace(" ","")
            toNext.putExtra("phone",encodePhone)
            startActivity(toNext)
        }
    }

    fun sendError(sendType: Int, state: Int) {
        TODO("Not yet implemented")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(event: LoginSuccessEvent2) {
        Log.e("登录","登录成功之后关闭验证码登录页面")
        finish()
    }
}
