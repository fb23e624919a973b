/*
 * Lets a user with a bound phone number request a verification code and set a new password. The
 * listeners set up in initListener enable the Done button only when the code has at least 6
 * characters and the new password is non-empty. Done then checks the password locally and hands
 * phone, password and code to GetPwPresenter. The presenter reports back through sendSucce, which
 * starts a 60-second resend countdown, or forgetSuccess, which closes the screen. The countdown
 * timer is kept in mTimer and is always cancelled through stopTimer before a new one starts and
 * when the screen is destroyed.
 */
package duia.duiaapp.login.ui.getpw

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.evdanix.tool_core.base.args.MvpBaseArgs
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.ApplicationsHelper
import com.evdanix.tool_core.helper.PrivacyCheckHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.utils.StringUtils2
import duia.duiaapp.login.R
import duia.duiaapp.login.core.util.CountdownUtils
import duia.duiaapp.login.core.view.LoginNSendCodeDialog
import kotlinx.android.synthetic.main.activity_update_pwd.*

class LoginUpdatePwdActivity : MvpActivity<GetPwPresenter>(), GetPwContract.PhoneView {
    private var mTimer: CountDownTimer? = null
    // Counts code requests starting at 1 and is raised on every online tap, even if the send later
    // fails or the dialog is dismissed. For example, taps one and two see 1 and 2 and send
    // directly, while tap three sees 3 and opens the dialog.
    var getcodeTimes = 1
    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_update_pwd
    }

    override fun onClick(v: View?) {}

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {}

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        tv_update_pwd_count_down.text = "获取验证码"
        // Reads the same "phone" extra that getInputPhone returns to the presenter, so the masked
        // number shown is the one the code is sent to.
        tv_verify_hint.text = "已绑定手机号${StringUtils2.maskPhone(intent.getStringExtra("phone"))}"
        et_update_new_pwd.hint = "请输入新密码"
    }

    override fun initDataBeforeView() {}

    override fun initListener() {
        cl_update_pwd?.setOnClickListener { StringUtils2.hideKeyboard(this@LoginUpdatePwdActivity) }
        iv_update_pwd_clean.setOnClickListener { et_update_pwd_ver.setText("") }
        iv_update_new_pwd_clean.setOnClickListener { et_update_new_pwd.setText("") }
        iv_update_new_pwd_show.setOnClickListener {
            // 144: visible password, 129: hidden text password
            if (et_update_new_pwd.inputType == 144) {
                et_update_new_pwd.inputType = 129
                iv_update_new_pwd_show.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd))
            } else {
                et_update_new_pwd.inputType = 144
                iv_update_new_pwd_show.setImageDrawable(getDrawable(R.drawable.login_show_pwd))
            }
            // Puts the cursor at the length of the trimmed text, which is the end unless the text
            // has surrounding spaces.
            et_update_new_pwd.setSelection(et_update_new_pwd.text.toString().trim().length)
        }
        et_update_pwd_ver.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    iv_update_pwd_clean.visibility = if (s.length > 0) View.VISIBLE else View.GONE
                    // Each watcher only fires for its own field, so it must also read the other
                    // field. For example, with code "12345" and password "a" the button stays off,
                    // and typing a sixth digit turns it on.
                    btn_update_pwd_Done.isEnabled = s.length >= 6 && et_update_new_pwd.text?.length!! >= 1
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        et_update_new_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    iv_update_new_pwd_clean.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                    iv_update_new_pwd_show.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                    // Same enabling rule as the code watcher, seen from the password side, so the
                    // result does not depend on which field was edited last.
                    btn_update_pwd_Done.isEnabled = s.isNotEmpty() && et_update_pwd_ver.text?.length!!.toInt() >= 6
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        iv_update_pwd_back?.setOnClickListener { this@LoginUpdatePwdActivity.finish() }
        tv_update_pwd_count_down?.setOnClickListener {
            // Returning here, before getcodeTimes is raised, means offline taps do not move the
            // user toward the dialog.
            if (!StringUtils2.isNetworkConnected()) {
                ToastHelper.show(ApplicationsHelper.context().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }
            // from the third request on, let the user choose between voice and SMS code
            if (getcodeTimes < 3) {
                getcodeTimes += 1
                // Send type 1 matches the dialog's msgSend and type 2 its voiceSend. sendSucce
                // picks its toast by this value.
                presenter.sendVerifyCode(1)
            } else {
                getcodeTimes += 1
                LoginNSendCodeDialog.newInstance().loginDialogOnClick(object : LoginNSendCodeDialog.ClickListener {
                    override fun voiceSend() {
                        presenter.sendVerifyCode(2)
                    }

                    override fun msgSend() {
                        presenter.sendVerifyCode(1)
                    }
                }).show(supportFragmentManager, "updatepwd")
            }

        }
        btn_update_pwd_Done?.setOnClickListener {
            if (!StringUtils2.isNetworkConnected()) {
                ToastHelper.show(ApplicationsHelper.context().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }
            StringUtils2.hideKeyboard(this)
            // The button only needs one character, but the request is sent only for a trimmed
            // password of 8 to 20 characters that passes isPasswordValid. For example, "abc" or a
            // 21-character entry gets the length toast instead.
            if (TextUtils.isEmpty(et_update_new_pwd.text.toString().trim()) ||
                    et_update_new_pwd.text.toString().trim().length < 8 ||
                    et_update_new_pwd.text.toString().trim().length > 20 ||
                    !StringUtils2.isPasswordValid(et_update_new_pwd.text.toString()
                            .trim())
            ) {
                ToastHelper.show(ApplicationsHelper.context().resources.getString(R.string.str_duia_d_erronlength))
            } else {
                presenter.forgetPassword(inputPhone, et_update_new_pwd.text.toString().trim(), et_update_pwd_ver.text.toString().trim())
            }

        }

    }

    override fun createPresenter(args: MvpBaseArgs?): GetPwPresenter {
        return GetPwPresenter(this)
    }

    // downTime is in seconds. With 60, the timer runs 60000 ms with 1000 ms ticks, and the label
    // counts down the remaining whole seconds while being unclickable.
    private fun countDownStart(downTime: Int) {
        // Cancels any running timer first so two timers never write to the same label.
        stopTimer()
        mTimer = object : CountDownTimer((downTime * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_update_pwd_count_down.setTextColor(ContextCompat.getColor(ApplicationsHelper.context(), R.color.cl_888A8B))
                tv_update_pwd_count_down.text = "重新获取" + millisUntilFinished / 1000 + "s"
                tv_update_pwd_count_down.isClickable = false
            }

            override fun onFinish() {
                tv_update_pwd_count_down.text = "重新获取"
                tv_update_pwd_count_down.setTextColor(ContextCompat.getColor(ApplicationsHelper.context(), R.color.cl_00c693))
                tv_update_pwd_count_down.isClickable = true
            }
        }
        mTimer?.start()
    }

    private fun stopTimer() {
        if (mTimer != null) {
            mTimer?.cancel()
            // CountDownTimer.cancel does not call onFinish, so it is called here to restore the
            // label text, colour and clickability.
            mTimer?.onFinish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its callbacks do not keep updating views after the activity is
        // destroyed.
        stopTimer()
    }

    override fun getInputPhone(): String {
        return intent.getStringExtra("phone") ?: ""
    }


    override fun onError() {
    }

    // Runs only after a successful send. It shows the toast for the send type, records the phone
    // and a 60-second interval in the shared helpers, then starts the on-screen countdown with the
    // same 60.
    override fun sendSucce(phone: String?, sendType: Int) {
        if (sendType == 1) {
            ToastHelper.show(ApplicationsHelper.context().getString(R.string.toast_d_sucessToObtainVCode))
        } else if (sendType == 2) {
            ToastHelper.show(ApplicationsHelper.context().getString(R.string.toast_d_sucessVoiceCode))
        }

        CountdownUtils.startCountdown(60)
        PrivacyCheckHelper.savePhone(phone)
        PrivacyCheckHelper.saveSendInterval(60)
        countDownStart(60)
    }

    // Called after the presenter reports the password change succeeded. It shows a confirmation
    // toast and closes the screen.
    override fun forgetSuccess() {
        ToastHelper.show("修改密码成功")
        this@LoginUpdatePwdActivity.finish()

    }

    override fun initDataAfterView() {

    }

}
