/*
 * Handles the second step of a password reset. The screen shows the formatted phone number from
 * the intent, locks the resend link behind a 60-second countdown, and checks the new password
 * locally before passing the phone, the trimmed password and the code to GetPwPresenter. The
 * presenter reports back through sendSucce, which restarts the countdown and saves the phone and
 * countdown, and through forgetSuccess, which posts an event and closes the screen. The text
 * watchers enable the submit button only when the code has at least six characters and the
 * password is not empty. mTimer and getcodeTimes hold the state shared by the listeners and
 * callbacks.
 */
package duia.duiaapp.login.ui.getpw

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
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
import com.evdanix.tool_core.helper.ApplicationsHelper
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.PrivacyCheckHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.utils.StringUtils2
import duia.duiaapp.login.R
import duia.duiaapp.login.core.util.CountdownUtils
import duia.duiaapp.login.core.view.LoginNSendCodeDialog
import kotlinx.android.synthetic.main.activity_forget_password_done.*

/**
 * 忘记密码第二步  短信验证
 * */
class LoginForgetPasswordDoneActivity : MvpActivity<GetPwPresenter>(), GetPwContract.PhoneView {
    // Holds the one live countdown, so stopTimer can cancel it before a new one starts or when the
    // activity is destroyed.
    private var mTimer: CountDownTimer? = null
    // Counts resend taps starting from 1. A tap at value 1 sends an SMS directly, and any tap at 2
    // or more opens the voice/SMS choice dialog.
    var getcodeTimes = 1

    override fun getCreateViewLayoutId(): Int = R.layout.activity_forget_password_done

    @SuppressLint("SetTextI18n")
    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        findViewById<AppCompatTextView>(R.id.tv_forget_pwd_hint)
                ?.text = "短信验证码已发送" + StringUtils2.formatPhone(intent.getStringExtra("phone"))
    }

    override fun initDataBeforeView() {
    }

    override fun initDataAfterView() {
        // The hint says the code has already been sent, so the resend link is locked for 60
        // seconds as soon as the screen opens.
        countDownStart(60)
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
    }

    override fun initListener() {
        findViewById<ConstraintLayout>(R.id.cl_forget_pwd_done)?.setOnClickListener { StringUtils2.hideKeyboard(this@LoginForgetPasswordDoneActivity) }
        findViewById<AppCompatImageView>(R.id.iv_forget_pwd_done_back)?.setOnClickListener { finish() }
        findViewById<AppCompatButton>(R.id.btn_update_pwd_Done)
                ?.setOnClickListener {
                    // The network check runs first, so when offline the keyboard stays open and no
                    // validation runs.
                    if (!StringUtils2.hasNetwork()) {//无网络的时候
                        ToastHelper.show(ApplicationsHelper.context().getString(R.string.toast_d_login_nonetwork))
                        return@setOnClickListener
                    }
                    StringUtils2.hideKeyboard(this@LoginForgetPasswordDoneActivity)
                    // The trimmed password must be 8 to 20 characters long and pass
                    // isValidPassword. For example, " abc12345 " trims to 8 characters and passes
                    // the length check. Every failure shows the same toast.
                    if (TextUtils.isEmpty(et_update_new_pwd.text.toString().trim()) || et_update_new_pwd.text.toString().trim().length < 8 || et_update_new_pwd.text.toString().trim().length > 20
                            || !StringUtils2.isValidPassword(et_update_new_pwd.text.toString().trim())) {
                        val resources = ApplicationsHelper.context()
                        ToastHelper.show(resources.resources.getString(R.string.str_duia_d_erronlength))
                        return@setOnClickListener
                    }
                    // Only the password is trimmed. The code goes to the presenter as typed, and
                    // the phone comes from getInputPhone.
                    presenter.forgetPassword(inputPhone, et_update_new_pwd.text.toString().trim(), et_update_pwd_ver.text.toString())
                }
        findViewById<AppCompatImageView>(R.id.iv_update_pwd_clean)
                ?.setOnClickListener {
                    et_update_pwd_ver.setText("")
                }
        findViewById<AppCompatImageView>(R.id.iv_update_new_pwd_clean)
                ?.setOnClickListener {
                    et_update_new_pwd.setText("")
                }
        findViewById<AppCompatImageView>(R.id.iv_update_new_pwd_show)
                ?.setOnClickListener {
                    // The check compares inputType with the visible-password value exactly. Any
                    // other starting type from the layout therefore reveals the password on the
                    // first tap.
                    if (et_update_new_pwd.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        et_update_new_pwd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT
                        iv_update_new_pwd_show.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd))
                    } else {
                        et_update_new_pwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        iv_update_new_pwd_show.setImageDrawable(getDrawable(R.drawable.login_show_pwd))
                    }
                    // Changing inputType moves the cursor, so it is put back at the end. The
                    // trimmed length can never exceed the real text length, so the index stays in
                    // range.
                    et_update_new_pwd.setSelection(et_update_new_pwd.text.toString().trim().length)
                }
        findViewById<AppCompatEditText>(R.id.et_update_pwd_ver)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                // Together with the watcher on the password field, this re-checks the button rule
                // whenever either field changes.
                iv_update_pwd_clean.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                btn_update_pwd_Done.isEnabled = (s.length >= 6 && et_update_new_pwd.text!!.isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        try {
            // The keyboard is requested 200 ms later rather than at once. Any exception from
            // posting is swallowed.
            et_update_pwd_ver?.postDelayed({
                val imm = (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                imm?.showSoftInput(et_update_pwd_ver, 0)
            }, 200)
        } catch (e: Exception) {
        }
        findViewById<AppCompatEditText>(R.id.et_update_new_pwd)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                iv_update_new_pwd_clean.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                iv_update_new_pwd_show.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                // Mirrors the code field's rule: the button is enabled only if the password is
                // non-empty and the code has at least 6 characters.
                btn_update_pwd_Done.isEnabled = (s.isNotEmpty() && et_update_pwd_ver.text!!.length >= 6)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<AppCompatTextView>(R.id.tv_update_pwd_count_down)
                ?.setOnClickListener {
                    if (!StringUtils2.hasNetwork()) {//无网络的时候
                        ToastHelper.show(ApplicationsHelper.context().getString(R.string.toast_d_login_nonetwork))
                        return@setOnClickListener
                    }
                    // On the first tap the value is 1, so the else branch raises it to 2 and sends
                    // an SMS (type 1). From the second tap on, the dialog lets the user pick voice
                    // (type 2) or SMS (type 1). The countdown also blocks taps by clearing
                    // isClickable.
                    if (getcodeTimes >= 2) {
                        getcodeTimes++
                        LoginNSendCodeDialog.newInstance()
                                .loginDialogOnClick(object : LoginNSendCodeDialog.ClickListener {
                                    override fun voiceSend() {
                                        presenter.sendVerifyCode(2)
                                    }

                                    override fun msgSend() {
                                        presenter.sendVerifyCode(1)
                                    }

                                })
                                .show(supportFragmentManager, "forgetpwd")
                    } else {
                        getcodeTimes++
                        // 先发送短信，发送成功后再开始倒计时
                        presenter.sendVerifyCode(1)
                    }
                }
    }

    @SuppressLint("SetTextI18n")
    private fun countDownStart(downTime: Int) {
        // Stopping the previous timer first means two timers can never update the label at once.
        stopTimer()
        // Converts seconds to milliseconds and ticks once a second, so 60 becomes 60000 ms.
        object : CountDownTimer(downTime.times(1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_update_pwd_count_down.setTextColor(ContextCompat.getColor(ApplicationsHelper.context(), R.color.cl_888A8B))
                // Shows whole seconds left. For example, 59999 ms is shown as "重新获取59s".
                tv_update_pwd_count_down.text = "重新获取" + millisUntilFinished / 1000 + "s"
                // Set again on every tick so resend taps stay blocked until onFinish runs.
                tv_update_pwd_count_down.isClickable = false
            }

            override fun onFinish() {
                tv_update_pwd_count_down.text = "重新获取"
                tv_update_pwd_count_down.setTextColor(ContextCompat.getColor(ApplicationsHelper.context(), R.color.cl_00c693))
                tv_update_pwd_count_down.isClickable = true
            }
        }.apply { mTimer = this }.start()
    }

    override fun onClick(v: View?) {
    }

    private fun stopTimer() {
        mTimer?.apply {
            cancel()
            // cancel does not trigger onFinish, so it is called by hand to restore the label,
            // colour and clickability.
            onFinish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any remaining ticks from updating views after the activity is destroyed.
        stopTimer()
    }

    override fun createPresenter(args: MvpBaseArgs): GetPwPresenter = GetPwPresenter(this)

    // Returns an empty string when the intent has no phone extra.
    override fun getInputPhone(): String = intent.getStringExtra("phone") ?: ""

    override fun onError() {
    }

    override fun sendSucce(phone: String, sendType: Int) {
        // Type 1 is SMS and type 2 is voice, matching the dialog's choices. Any other value skips
        // the toast but still restarts the countdown.
        if (sendType == 1) {
            val resources = ApplicationsHelper.context()
            ToastHelper.show(resources.getString(R.string.toast_d_sucessToObtainVCode))
        } else if (sendType == 2) {
            val resources = ApplicationsHelper.context()
            ToastHelper.show(resources.getString(R.string.toast_d_sucessVoiceCode))
        }
        // The same 60 seconds is recorded in CountdownUtils and PrivacyCheckHelper along with the
        // phone, then the on-screen timer restarts.
        CountdownUtils.start(60)
        PrivacyCheckHelper.savePhone(phone)
        PrivacyCheckHelper.saveCountdown(60)
        countDownStart(60)
    }



    //   重置密码之后，在新密码登录界面  finish掉
    override fun forgetSuccess() {
        ToastHelper.show("修改密码成功")
        // The event is posted before finish so that listening screens can react to the reset.
        EventBusHelper.post(ForgetPasswordSuccessEvent())
        finish()
    }
}
