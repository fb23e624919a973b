/*
 * Runs the phone-number step of SMS-code login. It may first hand off to the one-key login page or
 * the authorization page. Otherwise it formats the typed number as it is entered and gates the
 * send button on a full number. It also requires the privacy agreement before asking the presenter
 * to send a code. The login entry bundle is cached in LoginCacheHelper, which onResume reads
 * later. A successful send opens the code-entry page and records the countdown and phone in
 * PrivacyCheckHelper.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.evdanix.tool_core.base.args.MvpBaseArgs
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.PrivacyCheckHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.utils.StringUtils2
import com.tencent.mars.xlog.Log

import duia.duiaapp.login.R
import duia.duiaapp.login.core.config.LoginConfig
import duia.duiaapp.login.core.helper.EnvConfig
import duia.duiaapp.login.core.helper.LoginCacheHelper
import duia.duiaapp.login.core.helper.LoginOnlineHelper
import duia.duiaapp.login.core.helper.LoginToastHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.util.CountdownUtils
import duia.duiaapp.login.core.view.LoginPrivacyDialog
import duia.duiaapp.login.core.view.NormalWebViewActivity
import duia.duiaapp.login.ui.userinfo.view.DuiaAuthLoginActivity
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent2
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginMsgPresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 描    述：获取验证码登陆页面
 */
class LoginActivity : MvpActivity<LoginMsgPresenter>(), LoginViewContract.LoginMsgView{
    /**
     * Toggled by the hint text, the check icon, or agreeing in the privacy dialog; sending a code
     * requires it to be true.
     */
    var isAgreement = false // 协议是否开启
    /**
     * Taken from the "scheme" bundle and forwarded to the one-key login page only when non-empty.
     */
    var sjjFastLogin: String? = null

    override fun onResume() {
        // The "DUIA_AUTH_LOGIN" entry is read from the bundle that initDataBeforeView caches in
        // LoginCacheHelper.
        val code = LoginCacheHelper.getInstance().bundle.getString("DUIA_AUTH_LOGIN")
        // The authorization page opens only when the code is present and user info is already
        // available; otherwise this page stays.
        if (!TextUtils.isEmpty(code)) {
            if (LoginUserInfoHelper.getInstance().isUserInfoAvailable())
            //已登陆，到授权页面
            {
                startActivity(Intent(this, DuiaAuthLoginActivity::class.java))
                finish()
            }
        }

        super.onResume()
    }

    override fun initDataBeforeView() {
        if (intent.getBundleExtra("scheme") != null) {
            // Reads the same "scheme" bundle that is cached just below.
            sjjFastLogin = intent.getBundleExtra("scheme")!!.getString("sjjFastLogin")
        }
        Log.e("一键登录",">>>>login onCreat:")
        if (intent.getBundleExtra("scheme") != null) {
            // Replaces the shared cached bundle, so later reads such as onResume see this entry's
            // scene and position.
            LoginCacheHelper.getInstance().bundle = intent.getBundleExtra("scheme")
            Log.e("登录","登录-开始取进入登录的场景位置")
            if (intent.getBundleExtra("scheme")!!.get("position") != null) {
                Log.e("登录","登录-Position："+intent.getBundleExtra("scheme")!!.get("position").toString())
            }
            if (intent.getBundleExtra("scheme")!!.get("scene") != null) {
                Log.e("登录","登录-Scene:"+intent.getBundleExtra("scheme")!!.get("scene").toString())
            }
        } else if (LoginCacheHelper.getInstance().bundle != null) {
            Log.e("登录","0登录-开始取进入登录的场景位置")
            if (LoginCacheHelper.getInstance().bundle.get("position") != null) {
                Log.e("登录","0登录-Position："+LoginCacheHelper.getInstance().bundle.get("position").toString())
            }
            if (LoginCacheHelper.getInstance().bundle.get("scene") != null) {
                Log.e("登录","0登录-Scene:"+LoginCacheHelper.getInstance().bundle.get("scene").toString())
            }
        }
        // 未从一键登录页跳转过来且一键登录可用时，转到一键登录页
        if (intent.getBundleExtra("onekey") == null && LoginConfig.oneKeyLoginEnabled) {
            // All three conditions must hold to redirect: no "onekey" extra, the config flag on,
            // and the online helper reporting one-key login open.
            if (LoginOnlineHelper.getInstance().isOneKeyLoginOpen()) {
                val intent = Intent(this, OneKeyLoginActivity::class.java)
                intent.putExtra("fromwhere", "Login")
                if (!TextUtils.isEmpty(sjjFastLogin)) {
                    intent.putExtra("sjjFastLogin", sjjFastLogin)
                }
                startActivity(intent)
                // Zero animations make the swap to the one-key page look immediate before this
                // page finishes.
                overridePendingTransition(0, 0)
                finish()
            }
        }
    }

    override fun onClick(v: View) {

    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_get_verify_code
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(action: LoginSuccessEvent2) {
        Log.e("登录","登录成功之后关闭验证码输入手机号页面页面")
        finish()
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {

    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {

    }

    override fun initListener() {
        findViewById<ConstraintLayout>(R.id.cl_get_verify)?.setOnClickListener {
            // Tapping the background only dismisses the keyboard.
            StringUtils2.hideSoftInput(this)
        }

        findViewById<AppCompatImageView>(R.id.iv_phone_clean)?.setOnClickListener {
            findViewById<AppCompatEditText>(R.id.et_phone).setText("")
        }

        findViewById<AppCompatTextView>(R.id.tv_verify_changing_mode)?.setOnClickListener {
            startActivity(Intent(this, AccountLoginActivity::class.java))
        }

        findViewById<AppCompatImageView>(R.id.iv_get_verify_back)?.setOnClickListener { finish() }

        findViewById<AppCompatTextView>(R.id.tv_verify_read_hint1)?.setOnClickListener {
            // The hint text and the icon below run the same toggle, so either one flips the flag
            // and updates the icon.
            isAgreement = !isAgreement
            findViewById<AppCompatImageView>(R.id.iv_verify_read_state)?.setImageDrawable(if (isAgreement) {
                getDrawable(R.drawable.v3_0_login_icon_checked)
            } else {
                getDrawable(R.drawable.v3_0_login_icon_nochecked)
            })
        }

        findViewById<AppCompatImageView>(R.id.iv_verify_read_state).setOnClickListener {
            isAgreement = !isAgreement
            findViewById<AppCompatImageView>(R.id.iv_verify_read_state)?.setImageDrawable(if (isAgreement) {
                getDrawable(R.drawable.v3_0_login_icon_checked)
            } else {
                getDrawable(R.drawable.v3_0_login_icon_nochecked)
            })
        }

        findViewById<AppCompatTextView>(R.id.tv_verify_read_hint2)?.setOnClickListener {
            var agreement = ""
            // Picks the agreement address by EnvConfig.env, ignoring case; any other env value
            // leaves the url empty.
            when {
                EnvConfig.env.equals("rdtest", ignoreCase = true) -> {
                    agreement = "https://list.rd.learning.example/userAgreement"
                }
                EnvConfig.env.equals("test", ignoreCase = true) -> {
                    agreement = "https://list.test.learning.example/userAgreement"
                }
                EnvConfig.env.equals("release", ignoreCase = true) -> {
                    agreement = "https://list.learning.example/userAgreement"
                }
            }
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("title", "《用户注册协议》")
            intent.putExtra("url", agreement)
            startActivity(intent)
        }

        findViewById<AppCompatTextView>(R.id.tv_verify_read_hint4)?.setOnClickListener {
            var agreement = ""
            // Chooses the privacy-policy address by the same environment rule as the agreement
            // link.
            when {
                EnvConfig.env.equals("rdtest", ignoreCase = true) -> {
                    agreement = "https://list.rd.learning.example/policy"
                }
                EnvConfig.env.equals("test", ignoreCase = true) -> {
                    agreement = "https://list.test.learning.example/policy"
                }
                EnvConfig.env.equals("release", ignoreCase = true) -> {
                    agreement = "https://list.learning.example/policy"
                }
            }
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("title", "《隐私条款》")
            intent.putExtra("url", agreement)
            startActivity(intent)
        }

        // Keeps the phone number in the form "xxx xxxx xxxx", with spaces at indices 3 and 8, so a
        // full number is 13 characters.
        findViewById<AppCompatEditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {

            // Length from the previous call, used to tell typing from deleting; it is updated
            // before formatting.
            private var lastSLength = 0

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.isNotEmpty() == true) {
                    var end = start
                    val sb = StringBuilder()
                    // Growth is judged by total length only, so a replacement of equal length
                    // counts as deleting.
                    val isGrowing = lastSLength < s.length
                    lastSLength = s.length
                    if (isGrowing) {
                        for (i in s.indices) {
                            // Spaces are kept only at indices 3 and 8; all other spaces are
                            // dropped while rebuilding.
                            if (i != 3 && i != 8 && s[i] == ' ') {
                                continue
                            } else {
                                sb.append(s[i])
                                // When the rebuilt text reaches 4 or 9 characters without a
                                // trailing space, a space goes before the last digit. Typing "1"
                                // after "138" gives "1381", then "138 1".
                                if (sb.length == 4 || sb.length == 9) {
                                    if (sb[sb.length - 1] != ' ') {
                                        sb.insert(sb.length - 1, ' ')
                                    }
                                }
                            }
                        }
                        // Rewrites the text only when it differs, so the setText call below, which
                        // fires this watcher again, sees matching text and stops.
                        if (sb.toString() != s.toString()) {
                            // Moves the cursor past the inserted character. For "138" plus "1"
                            // (start 3, before 0), end goes 3→4, then to 5 because sb[3] is a
                            // space, placing the cursor after "138 1".
                            end += 1
                            if (sb[start] == ' ') {
                                if (before == 0) {
                                    end += 1
                                } else {
                                    end -= 1
                                }
                            } else {
                                if (before == 1) {
                                    end -= 1
                                }
                            }
                            findViewById<AppCompatEditText>(R.id.et_phone).setText(sb.toString())
                            findViewById<AppCompatEditText>(R.id.et_phone).setSelection(end)
                        }
                    } else {
                        // On deletion, a trailing space is removed, so deleting the digit after
                        // "138 " leaves "138", with the cursor at its end.
                        if (s[s.length - 1] == ' ') {
                            findViewById<AppCompatEditText>(R.id.et_phone).setText(StringBuilder(s.subSequence(0, s.length - 1)).toString())
                            findViewById<AppCompatEditText>(R.id.et_phone).setSelection(s.length - 1)
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    findViewById<AppCompatButton>(R.id.btn_get_verify_code)?.apply {
                        // Enables sending only at 13 or more characters, that is 11 digits plus
                        // the two inserted spaces.
                        isEnabled = s.length >= 13
                    }

                    // The clear icon shows only while the field has text.
                    findViewById<AppCompatImageView>(R.id.iv_phone_clean).visibility = if (s.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                }
            }

        })

        findViewById<AppCompatButton>(R.id.btn_get_verify_code).setOnClickListener {
            // The network check comes before the agreement check, so no dialog appears while
            // offline.
            if (!StringUtils2.isNetworkAvailable()) {
                ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }

            if (!isAgreement) {
                // When the user has not agreed, the code is sent only after agreeing in the
                // dialog; choosing "不同意" does nothing.
                val privacyDialog = LoginPrivacyDialog.newInstance("同意并获取验证码", "不同意")
                privacyDialog?.setPrivacyCallBack(object : LoginViewContract.PrivacyAgreeCallback {
                    override fun unagree() {
                    }

                    override fun agreeLogin() {
                        // Agreeing also sets the flag and the icon, so the next tap sends without
                        // the dialog.
                        isAgreement = true
                        findViewById<AppCompatImageView>(R.id.iv_verify_read_state)?.setImageDrawable(getDrawable(R.drawable.v3_0_login_icon_checked))
                        presenter.sendCode(1,11) //发送验证码的接口
                    }
                })?.show(supportFragmentManager, "loginprivacy")
            } else {
                presenter.sendCode(1,11) //发送验证码的接口
            }

        }
    }

    override fun createPresenter(args: MvpBaseArgs?): LoginMsgPresenter {
        return LoginMsgPresenter(this)
    }

    override fun initDataAfterView() {

    }

    override fun getInputPhone(): String {
        // Removes every whitespace character, turning "138 1234 5678" into "13812345678" for the
        // presenter.
        return findViewById<AppCompatEditText>(R.id.et_phone)?.text.toString().replace("\\s".toRegex(), "")
    }

    override fun getInputCode(): String {
        // This page has no code field, so it supplies an empty code.
        return ""
    }

    override fun codeLoginSucess(userInfo: UserInfoEntity?) {
        // Errors from the success handling are printed and swallowed, and the page stays open.
        try {
            LoginHelper.getInstance().onLoginSuccess(this, userInfo)
            LoginToastHelper.show("验证码登录成功")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendError(sendType: Int, state: Int) {

    }

    override fun sendSucess(sendType: Int, verifyCodeType: Int) {
        // Shows the toast for send type 1 or 2; other types show none but still continue below.
        if (sendType == 1) {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode))
        } else if (sendType == 2) {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode))
        }
        val intent = Intent(this, VerifyCodeLoginActivity::class.java)

        // Passes the number to the code-entry page in the same stripped form as getInputPhone.
        startActivity(intent.putExtra("phone", findViewById<AppCompatEditText>(R.id.et_phone)?.text.toString().replace("\\s".toRegex(), "")))
        // The 60-second countdown is stored and started together, then the phone and sent flag are
        // recorded for the code-entry step.
        PrivacyCheckHelper.setCountdownSeconds(60)//设置验证码倒计时为：60
        CountdownUtils.start(60)
        PrivacyCheckHelper.setLastPhone(getInputPhone()) // 记录上次发送验证码的手机号
        PrivacyCheckHelper.setSmsSent(true)
    }

    override fun singleSignOn(status: Int, userInfo: UserInfoEntity?) {
        // Only status -4 is handled; it opens identity verification with the mobile stripped of
        // spaces, or null when there is no mobile.
        if (status == -4) {
            val intent1 = Intent(this, LoginIdentityVerifyActivity::class.java)
            intent1.putExtra("phone",userInfo?.mobile.let{
                it?.trim()?.replace(" ".toRegex(), "")
            })
            startActivity(intent1)
        }
    }

}
