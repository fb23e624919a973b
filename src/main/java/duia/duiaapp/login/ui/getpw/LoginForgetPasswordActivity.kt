/*
 * Drives the forgot-password screen, where the user types a phone number and asks for a
 * verification code through GetPwPresenter. A TextWatcher formats the number as 3-4-4 digit groups
 * split by spaces, and enables the send button once the text reaches 13 characters. Taps are
 * refused when offline, or while a countdown runs for the same saved phone. After a successful
 * send, it starts a 60-second countdown, saves phone and countdown in PrivacyCheckHelper, and
 * opens LoginForgetPasswordDoneActivity with the whitespace-stripped phone.
 */
package duia.duiaapp.login.ui.getpw

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.evdanix.tool_core.base.args.MvpBaseArgs
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.PrivacyCheckHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.utils.StringUtils2
import duia.duiaapp.login.R
import duia.duiaapp.login.core.util.CountdownUtils
import kotlinx.android.synthetic.main.activity_forget_password.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 找回密码页面
 */
class LoginForgetPasswordActivity : MvpActivity<GetPwPresenter>(), GetPwContract.PhoneView {

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_forget_password
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        ll_verify_read_hint?.visibility = View.GONE
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
    }

    override fun initDataBeforeView() {
    }

    override fun initDataAfterView() {
    }

    override fun createPresenter(args: MvpBaseArgs?): GetPwPresenter? {
        return GetPwPresenter(this)
    }

    override fun initListener() {
        cl_forget_pwd?.setOnClickListener { StringUtils2.hideKeyboard(this) }

        btn_get_verify_code?.setOnClickListener {
            StringUtils2.hideKeyboard(this@LoginForgetPasswordActivity)
            if (!StringUtils2.isNetworkAvailable()) {
                ToastHelper.showToast(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }

            // A repeat send is blocked only when the countdown has seconds left and the input
            // equals the phone saved at the last success; a different number goes through. The
            // remaining seconds are saved again before the toast.
            if (CountdownUtils.getRemainingSeconds() > 0 && PrivacyCheckHelper.getSavedPhone() != null && !TextUtils.isEmpty(PrivacyCheckHelper.getSavedPhone())
                    && getInputPhone() == PrivacyCheckHelper.getSavedPhone()) {
                PrivacyCheckHelper.saveCountdown(CountdownUtils.getRemainingSeconds())
                ToastHelper.showToast("你发送的过于频繁了请稍后重试")
                return@setOnClickListener
            }
            // Send type 1 is the value sendSucce later matches to choose its success toast.
            presenter.sendVerifyCode(1)
        }

        // 返回
        iv_forget_pw?.setOnClickListener { finish() }
        // 清空输入
        iv_phone_clean?.setOnClickListener {
            et_phone.setText("")
        }

        //加空格
        et_phone.addTextChangedListener(object : TextWatcher {
            // Holds the length from the previous non-empty change, so a longer text means
            // insertion and a shorter one deletion. Empty text returns before this is updated, so
            // the old length survives a clear.
            var lastSLength: Int = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    return
                }

                val nextSLength = s.length
                val verify = lastSLength < nextSLength// 判断是插入还是删除
                lastSLength = s.length

                if (verify) {// 插入
                    val sb = StringBuilder()

                    // Index 3 and 8 characters are kept as they are and other spaces are dropped.
                    // When the builder reaches length 4 or 9 ending in a digit, a space goes
                    // before that digit: typing "1381" yields "138 1", and "13812345678" yields
                    // "138 1234 5678".
                    for (i in 0 until s.length) {
                        // 第3、8位原样保留，其余位置跳过空格
                        if (i == 3 || i == 8 || s[i] != ' ') {
                            sb.append(s[i])

                            if (sb.length == 4 || sb.length == 9) {
                                if (sb[sb.length - 1] != ' ') {// 最后一位不是空格
                                    sb.insert(sb.length - 1, ' ')
                                }
                            }
                        }
                    }

                    val nextTextStr = sb.toString()
                    if (nextTextStr != s.toString()) {// 两次的结果不一样
                        // For example, typing '1' after "138" gives start=3 and before=0, and
                        // sb[3] is the inserted space, so next = 3+1+1 = 5, the end of "138 1".
                        var next = start + 1//默认+1

                        if (sb[start] == ' ') {// sb[start] ==  ' '
                            if (before == 0) {// 添加字符
                                next += 1
                            } else {// 删除字符
                                next -= 1
                            }
                        } else {// sb[start] !=  ' ' ,即sb[start] 是字符
                            if (before == 1) {
                                next -= 1
                            }
                        }

                        // setText fires this watcher again. The recursion stops because already
                        // formatted text rebuilds to itself, so the inequality check fails.
                        et_phone.setText(nextTextStr)
                        et_phone.setSelection(next)
                    }
                } else {// 删除  s的长度少一个
                    // Deleting the digit after a separator leaves a trailing space, which is
                    // trimmed too: "138 1" becomes "138 " and then "138", with the cursor at 3.
                    if (s[s.length - 1] == ' ') {
                        et_phone.setText(StringBuilder(s.subSequence(0, s.length - 1)).toString())
                        et_phone.setSelection(s.length - 1)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }

                // Thirteen characters means 11 digits plus the two separator spaces of the 3-4-4
                // layout.
                btn_get_verify_code?.isEnabled = (s.length >= 13)
                iv_phone_clean.visibility = (if (s.isNotEmpty()) View.VISIBLE else View.GONE)
            }
        })
    }

    override fun getInputPhone(): String {
        // Spaces are removed so the presenter and the saved-phone check at the send button see
        // bare digits.
        return et_phone.text.toString().replace("\\s".toRegex(), "")
    }

    override fun sendSucce(phone: String?, sendType: Int) {
        if (sendType == 1) {
            ToastHelper.showToast(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode))
        } else if (sendType == 2) {
            ToastHelper.showToast(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode))
        }

        // The countdown and saved phone set here are what the send-button check compares against.
        CountdownUtils.startCountdown(60)
        PrivacyCheckHelper.savePhone(phone)
        PrivacyCheckHelper.saveCountdown(60)

        startActivity(Intent(this, LoginForgetPasswordDoneActivity::class.java)
                .putExtra("phone", et_phone?.text.toString().replace("\\s".toRegex(), "")))
    }

    override fun forgetSuccess() {
        finish()
    }

    override fun onClick(v: View?) {
    }

    override fun onError() {
    }

    /**
     * Closes this screen when a ForgetPasswordSuccessEvent is posted, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRetrieveSucuss(retrieveSucussEvent: ForgetPasswordSuccessEvent) {
        finish()
    }
}
