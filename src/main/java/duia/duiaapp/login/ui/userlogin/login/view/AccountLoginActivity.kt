/*
 * Runs the account-and-password login screen: text watchers format the phone field and enable the
 * login button, and a privacy checkbox or dialog must be agreed to before login() runs. login()
 * checks today's failure count and may ask for identity verification first; then it hides the
 * keyboard and asks LoginPWPresenter to log in. The presenter reports back through LoginSucce,
 * singleSignOn or loginError, and loginError adds to the per-day failure count that login() reads
 * on the next attempt.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.library.duia_utils.SpUtils
import com.evdanix.tool_core.base.args.MvpBaseArgs
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.StringUtils2
import com.tencent.mars.xlog.Log
import duia.duiaapp.login.R
import duia.duiaapp.login.core.helper.EnvConfig
import duia.duiaapp.login.core.helper.IdentityVerifyHelper
import duia.duiaapp.login.core.helper.ToastHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.view.LoginPrivacyDialog
import duia.duiaapp.login.core.view.NormalWebViewActivity
import duia.duiaapp.login.ui.getpw.LoginForgetPasswordActivity
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent2
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginPWPresenter
import kotlinx.android.synthetic.main.activity_login_account.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountLoginActivity : MvpActivity<LoginPWPresenter>() , LoginViewContract.LoginPWView
{
    // Length of the phone text on the previous onTextChanged call, compared with the new length to
    // tell typing from deleting.
    var lastSLength = 0
    // State of the privacy checkbox: the checkbox icon and first hint flip it, and agreeing in the
    // privacy dialog sets it to true.
    var isAgreement = false

    override fun createPresenter(args: MvpBaseArgs?) = LoginPWPresenter(this)

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {}

    override fun onClick(v: View?) {}

    override fun getCreateViewLayoutId() = R.layout.activity_login_account

    override fun initDataBeforeView() {
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
    }

    override fun initDataAfterView() {
    }


    override fun initListener()
    {
        // Tapping the background layout hides the soft keyboard.
        cl_account_login?.setOnClickListener {
            StringUtils2.hideKeyboard(this@AccountLoginActivity)
        }

        tv_forget_pw?.setOnClickListener {
            val intent =  Intent(this@AccountLoginActivity, LoginForgetPasswordActivity::class.java)
            startActivity(intent)
        }

        iv_account_login_back?.setOnClickListener {
            finish()
        }

        // Opens LoginActivity without finishing this screen.
        tv_account_changing_mode?.setOnClickListener {
            val intent =  Intent(this@AccountLoginActivity, LoginActivity::class.java)
            startActivity(intent)

        }

        iv_account_phone_clean?.setOnClickListener {
            // onTextChanged returns early on empty text and never updates lastSLength, so the
            // length is reset here before clearing; the next typed digit then counts as an
            // addition.
            lastSLength = 0
            et_accont_phone.setText("")
        }

        iv_account_pwd_clean?.setOnClickListener {
            et_account_pwd.setText("")
        }

        iv_account_pwd_show?.setOnClickListener {

            //切换密码显示状态
            if (et_account_pwd.inputType == 144) {
                et_account_pwd.inputType = 129
                iv_account_pwd_show.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd))
            } else {
                et_account_pwd.inputType = 144
                iv_account_pwd_show.setImageDrawable(getDrawable(R.drawable.login_show_pwd))
            }
            //光标置于输入框末尾
            et_account_pwd.setSelection("""${et_account_pwd.text}""".trim().length)
        }

        btn_login_pwd?.setOnClickListener {

            // Checks the network first; only when connected does the privacy check decide between
            // the dialog and a direct login().
            if (!StringUtils2.isNetworkConnected())
            {
                ToastUtil.showToast(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
            } else {
                if (isAgreement == false)
                {
                    val loginPrivacyDialog =
                    LoginPrivacyDialog.newInstance("同意并登录", "不同意")?.setPrivacyCallBack(object : LoginViewContract.PrivacyAgreeCallback
                    {
                        override fun agreeLogin()
                        {
                            isAgreement = true

                            iv_account_read_state?.setImageDrawable(getDrawable(R.drawable.v3_0_login_icon_checked))

                            login()
                        }

                        // Declining leaves isAgreement false and does not log in.
                        override fun unagree()
                        {

                        }

                    })
                    loginPrivacyDialog?.show(supportFragmentManager,"loginprivacy")
                } else {
                    login()
                }
            }
        }

        et_account_pwd.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    btn_login_pwd?.let {
                        // The formatted phone needs 13 characters, which is 11 digits plus the two
                        // inserted spaces, and the password needs at least 6 characters.
                        it.isEnabled = s.length >= 6 && et_accont_phone.text?.length!! >= 13
                    }
                    iv_account_pwd_clean.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                    iv_account_pwd_show.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        })

        et_accont_phone.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()){
                    return
                }

                val sBuilder = StringBuilder()

                //是否正在往字符串中增加数据
                val isAdded: Boolean
                //判断是增加还是删除，
                // 在字符串长度增加的时候向StringBuilder中添加字符 和在字符串长度减少的时候向StringBuilder添加字符是有区别的
                isAdded = lastSLength < s.length
                // Updated before setText below, so the nested onTextChanged that setText triggers
                // compares against the new length.
                lastSLength = s.length
                if (isAdded) {//如果是在添加
                    // Rebuilds the text as "xxx xxxx xxxx". For example, typing the fourth digit
                    // gives s "1384": "138" is copied, appending '4' makes the length 4, so a
                    // space goes before it, giving "138 4".
                    for (c in s.indices) {//遍历字符串s
                        if (c == 3 || c == 8//第3位和第8位的字符原样保留
                            || s[c] != ' ') {//其余位置跳过空格
                            sBuilder.append(s[c])//追加字符
                            //当前的字符串的长度为4或9,并且这个字符串的末尾不是空格
                            if ((sBuilder.length == 4 || sBuilder.length == 9)
                                    && sBuilder[sBuilder.length - 1] != ' ') {
                                sBuilder.insert(sBuilder.length - 1, ' ')//就在最后一个字符前插入一个空格
                            }
                        }
                    }
                    // Only rewrites when the rebuilt text differs. The nested call from setText
                    // rebuilds "138 4" to itself, which stops the recursion.
                    if (sBuilder.toString() != s.toString()) {//如果处理后的字符串和原生的不相同
                        // Cursor target after the typed character. In the example start is 3 and
                        // sBuilder[3] is the new space, with before 0, so the index becomes 5, the
                        // end of "138 4".
                        var index = start + 1//记录这个偏移量
                        if (sBuilder[start] == ' ') {//如果start位置的字符为空格,那么光标的偏移量也要跟着变
                            if (before == 0) {//判断是删除还是添加
                                index++//添加的话就加加
                            } else {
                                index--//删除减减
                            }
                        } else {//非空格位置,有删除时光标回退一位
                            if (before == 1) {
                                index--
                            }
                        }
                        et_accont_phone.setText(sBuilder.toString())//设字符串的新值
                        et_accont_phone.setSelection(index)//设置光标偏移量
                    }
                } else {//如果是删除,把末尾的空格去掉
                    // Deleting a digit that follows a space also drops the space, so "138 4" minus
                    // '4' becomes "138" with the cursor at 3.
                    if (s[s.length - 1] == ' ') {
                        et_accont_phone.setText(StringBuilder(s.subSequence(0, s.length - 1)).toString())
                        et_accont_phone.setSelection(s.length - 1)

                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {

                    iv_account_phone_clean.visibility = if (!s.isNullOrEmpty()) View.VISIBLE else View.GONE
                    btn_login_pwd?.let {
                        // Counts digits with whitespace removed, so 11 digits plus a password of
                        // at least 6 characters enables login.
                        it.isEnabled = s.replace("\\s".toRegex(), "").length >= 11 && et_account_pwd.text?.length!! >= 6
                    }
                }
            }
        })

        ////阅读隐私条款协议提示
        //第一个提示
        tv_account_read_hint1?.setOnClickListener {
            //改变阅读隐私协议按钮的图标
            isAgreement = !isAgreement
            // Same toggle as the checkbox icon below, so either view flips the same flag.
            iv_account_read_state.let {
                it?.setImageDrawable(if (isAgreement) getDrawable(R.drawable.v3_0_login_icon_checked) else getDrawable(R.drawable.v3_0_login_icon_nochecked))
            }
        }

        //图标
        iv_account_read_state.setOnClickListener {
            //改变阅读隐私协议按钮的图标
            isAgreement = !isAgreement
            iv_account_read_state.let {
                it?.setImageDrawable(if (isAgreement) getDrawable(R.drawable.v3_0_login_icon_checked) else getDrawable(R.drawable.v3_0_login_icon_nochecked))
            }
        }

        //跳转用户注册协议网页
        tv_account_read_hint2?.setOnClickListener {
            val url: String
            // Chooses the agreement page by EnvConfig.env, compared without regard to case.
            url = if (EnvConfig.env.equals("rdtest", ignoreCase = true)) {
                "https://list.rd.eduapp.example/userAgreement"
            } else if (EnvConfig.env.equals("test", ignoreCase = true)) {
                "https://list.test.eduapp.example/userAgreement"
            } else if (EnvConfig.env.equals("release", ignoreCase = true)) {
                "https://list.eduapp.example/userAgreement"
            } else {
                ""
            }

            val intent = Intent(this@AccountLoginActivity, NormalWebViewActivity::class.java)
            intent.putExtra("title", "《用户注册协议》")
            intent.putExtra("url", url)
            startActivity(intent)
        }

        //跳转隐私条款网页
        tv_account_read_hint4?.setOnClickListener {
            val url: String
            // Same environment choice as the agreement link, but for the privacy page.
            url = if (EnvConfig.env.equals("rdtest", ignoreCase = true)) {
                "https://list.rd.eduapp.example/policy"
            } else if (EnvConfig.env.equals("test", ignoreCase = true)) {
                "https://list.test.eduapp.example/policy"
            } else if (EnvConfig.env.equals("release", ignoreCase = true)) {
                "https://list.eduapp.example/policy"
            } else {
                ""
            }

            val intent = Intent(this@AccountLoginActivity, NormalWebViewActivity::class.java)
            intent.putExtra("title", "《隐私条款》")
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }

    // Sends a password login to the presenter, first requiring identity verification once today's
    // failures reach 5.
    fun login()
    {
        //当天登录失败次数达到5次时先进行验证
        val todayDate = DateUtils2.formatTime(TimeHelper.getCurrentTime(), "yyyy.MM.dd")
        // Failures are stored in the "duia_login" preferences under today's "yyyy.MM.dd" key, so
        // each new day starts from 0 with no explicit reset.
        val getDay = SpUtils.getInt(this, "duia_login", todayDate, 0)
        if (getDay >= 5) {
            IdentityVerifyHelper.getInstance().showDialog(this@AccountLoginActivity, object : IdentityVerifyHelper.LoginDialogDismissListener {
                override fun dismiss() {
                    // The dismiss callback is posted to the main thread with no delay before the
                    // keyboard is hidden and the presenter is called.
                    ViewClickHelper.runOnMainThread(0, ViewClickHelper.MainThreadCallBack {
                        StringUtils2.hideKeyboard(this@AccountLoginActivity)
                        presenter.passWordLogin()
                    })
                }
            })
        } else {
            StringUtils2.hideKeyboard(this@AccountLoginActivity)
            presenter.passWordLogin()
        }
    }

    override fun getInputAccount(): String {
        // Strips the formatting spaces, so "138 1234 5678" is returned as "13812345678".
        return et_accont_phone.text.toString().replace("\\s".toRegex(), "")
    }

    override fun getInputPw(): String {
        return et_account_pwd.text.toString()
    }

    // On success, hands the user entity to LoginHelper, shows a toast, posts LoginSuccessEvent2
    // and closes this screen; any exception only prints its stack trace.
    override fun LoginSucce(entity: UserInfoEntity)
    {
        try {
            LoginHelper.getInstance().onLoginSuccess(this@AccountLoginActivity,entity)

            ToastHelper.showToast("密码登录成功")

            EventBusHelper.post(LoginSuccessEvent2())
            finish()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // Closes this screen whenever a LoginSuccessEvent2 is delivered on the main thread, including
    // the one LoginSucce posts.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(loginSuccessEvent : LoginSuccessEvent2)
    {
        Log.e("登录","登录成功之后关闭账户密码登录页面")
        //关闭自己
        finish()
    }

    override fun singleSignOn(state: Int, entity: UserInfoEntity?) {
        Log.e("登录","需要单点登录")
        android.util.Log.e("登录","需要单点登录")
        // Only state -4 has an action, which opens identity verification with the account's mobile
        // number stripped of spaces; every other state only logs.
        when (state) {
            -4 -> {
                val intentVerify = Intent(this@AccountLoginActivity, LoginIdentityVerifyActivity::class.java)
                intentVerify.putExtra("phone", entity?.mobile?.trim()?.replace(" ".toRegex(), ""))
                startActivity(intentVerify)
            }
        }
    }

    // Adds one to today's failure count under the same key that login() reads; a storage exception
    // only prints its stack trace.
    override fun loginError() {
        try {
            //记录当天登录失败次数
            val todayDate = DateUtils2.formatTime(TimeHelper.getCurrentTime(), "yyyy.MM.dd")
            val register = SpUtils.getInt(this, "duia_login", todayDate, 0) + 1
            SpUtils.putInt(this, "duia_login", todayDate, register)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
