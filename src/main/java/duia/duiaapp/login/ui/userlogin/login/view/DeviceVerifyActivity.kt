/*
 * Runs a code-verification login for the phone number passed in the "phone" extra. A 60-second
 * countdown starts once the view is ready and restarts after every successful send. While it runs,
 * the resend label cannot be clicked and the second send option is refused. Typing six or more
 * characters enables the confirm button, whose click asks the presenter to log in. On success the
 * screen records the login, posts LoginSuccessEvent2 and closes. mTimer is the one shared timer:
 * only countDownStart assigns it, and it is stopped on destroy.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
import com.evdanix.tool_core.helper.PrivacyCheckHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.utils.StringUtils2
import duia.duiaapp.login.R
import duia.duiaapp.login.core.helper.LoginMessageHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent2
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginIdentityVerifyPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceVerifyActivity : MvpActivity<LoginIdentityVerifyPresenter>(), LoginViewContract.DeviceVerifyView {
    override fun onBackPressed() {
        finish()
    }

    override fun getCreateViewLayoutId(): Int = R.layout.activity_device_verify



    override fun initDataBeforeView() {
    }

    override fun initDataAfterView() {
        // Starts the 60-second resend wait as soon as the view is ready, without sending a code
        // from this screen.
        countDownStart(60)
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        val tvlogin = findViewById<AppCompatButton>(R.id.btn_verity_login)
        tvlogin!!.text="确定"
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) = Unit

    override fun initListener() {
        val clroot = findViewById<ConstraintLayout>(R.id.cl_decive_verify)
        clroot?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                StringUtils2.hideKeyboard(this@DeviceVerifyActivity)
            }
        })
        val tvCountDown = findViewById<AppCompatTextView>(R.id.tv_verify_count_down)
        // Resends with send type 1. Taps only get through once the countdown has finished, because
        // onTick marks this view unclickable.
        tvCountDown!!.setOnClickListener {
            //重新获取验证码
            if (!StringUtils2.isNetworkAvailable()) {
                ToastHelper.showToast(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
            } else {
                presenter.sendCode(1)
            }
        }

        val ivdv_back = findViewById<AppCompatImageView>(R.id.iv_device_verify_back)
        ivdv_back?.setOnClickListener(View.OnClickListener { finish() })
        val tvhint = findViewById<AppCompatTextView>(R.id.tv_verify_hint)
        tvhint?.setText("短信验证码已发送"+StringUtils2.maskPhone(intent?.getStringExtra("phone")))


        val tvlogin = findViewById<AppCompatButton>(R.id.btn_verity_login)
        // Confirm is enabled only once six or more characters are typed (see afterTextChanged).
        // Without a network it shows a toast and never calls the presenter.
        tvlogin?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!StringUtils2.isNetworkAvailable()) {
                    ToastHelper.showToast(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork))
                } else {
                    //验证码登录
                    presenter.changeLogin()
                }
            }

        })
        val ivclean = findViewById<AppCompatImageView>(R.id.iv_verify_clean)

        ivclean!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val code = findViewById<AppCompatEditText>(R.id.et_verify_code)
                code!!.setText("")
            }

        })
        val etcode = findViewById<AppCompatEditText>(R.id.et_verify_code)
        etcode!!.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val btnlogin = findViewById<AppCompatButton>(R.id.btn_verity_login)
                    // Six-character minimum: "12345" keeps the button disabled and "123456"
                    // enables it. The clear icon shows for any non-empty text.
                    btnlogin?.setEnabled(s.length>=6)
                    val ivclean = findViewById<AppCompatImageView>(R.id.iv_verify_clean)
                    ivclean!!.setVisibility(if (s.length>0) View.VISIBLE else View.GONE)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        val tvphone = findViewById<AppCompatTextView>(R.id.tv_get_phone_ver)
        tvphone!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               val timemessage = findViewById<AppCompatTextView>(R.id.tv_verify_count_down)
                // The countdown label reads 重新获取 (4 characters) when idle and 重新获取Ns while
                // counting (at least 6, e.g. 重新获取9s). So more than 4 characters means the timer is
                // still running, and send type 2 is refused.
                if(timemessage!!.text.length>4){
                    ToastHelper.showToast("请在验证码倒计时结束后获取")
                }else{
                    presenter.sendCode(2)
                }
            }

        })
    }

    override fun onClick(v: View?) {

    }

    override fun createPresenter(args: MvpBaseArgs): LoginIdentityVerifyPresenter? {
        return LoginIdentityVerifyPresenter(this)
    }

    override fun getInputPhone(): String {
        // Throws if the activity was started without a "phone" extra.
        return intent.getStringExtra("phone")!!
    }

    /**
     * Types 1 and 2 choose the toast. Any other value shows no toast but still stores the phone,
     * stores 60 and restarts the countdown, replacing any running timer.
     */
    override fun sendCodeSucess(sendType: Int) {
        if (sendType == 1) {
            ToastHelper.showToast(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode))
        } else if (sendType == 2) {
            ToastHelper.showToast(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode))
        }
        PrivacyCheckHelper.saveLoginPhone(inputPhone)
        PrivacyCheckHelper.saveCountDownTime(60)
        countDownStart(60)

    }

    override fun sendCodeError() {

    }

    override fun getInputCode(): String? {
        var tvCountDown = findViewById<AppCompatEditText>(R.id.et_verify_code)
        return tvCountDown!!.text.toString()
    }

    override fun changeLoginError() {
        ToastHelper.showToast("登录失败")
    }

    /**
     * Records the login through LoginHelper before broadcasting LoginSuccessEvent2, then closes
     * this screen. userInfo is passed on unchecked, even when null.
     */
    override fun changeLoginSucess(userInfo: UserInfoEntity?) {
        StringUtils2.hideKeyboard(this)
        LoginHelper.getInstance().onLoginSuccess(this,userInfo)
        LoginMessageHelper.show("验证码登录成功")
        EventBusHelper.post(LoginSuccessEvent2())
        finish()
    }

    /**
     * Main-thread subscriber: a delivered LoginSuccessEvent2 closes the screen unless it is
     * already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(event: LoginSuccessEvent2) {
        if (!isFinishing) {
            finish()
        }
    }

    private var mTimer: CountDownTimer? = null

    /**
     * Calling stopTimer first keeps only one timer alive and resets the label before the new timer
     * starts. The timer runs downTime*1000 ms with 1000 ms ticks, so 60 gives 60000 ms. The shown
     * seconds come from whole-number division, e.g. 42700 ms left shows 42s.
     */
    private fun countDownStart(downTime: Int) {
        stopTimer()
        mTimer = object : CountDownTimer((downTime * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val tvCountDown = findViewById<AppCompatTextView>(R.id.tv_verify_count_down)
                tvCountDown!!.setTextColor(
                    ContextCompat.getColor(
                        AppContextHelper.getContext(),
                        R.color.cl_888A8B
                    )
                )
                tvCountDown!!.text = "重新获取${millisUntilFinished/1000}s"
                // Set again on every tick, because attaching a click listener makes a view
                // clickable.
                tvCountDown!!.isClickable=false
            }
            override fun onFinish() {
                val tvCountDown = findViewById<AppCompatTextView>(R.id.tv_verify_count_down)
                tvCountDown!!.text = "重新获取"
                tvCountDown!!.setTextColor(
                    ContextCompat.getColor(
                        AppContextHelper.getContext(),
                        R.color.cl_00c693
                    )
                )
                tvCountDown!!.isClickable=true
            }
        }
        mTimer?.start()
    }

    /**
     * Calls onFinish directly after cancelling, because cancel alone does not trigger it. This
     * returns the label to its idle text, colour and clickability.
     */
    private fun stopTimer() {
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer?.onFinish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown when the activity is destroyed so it delivers no more ticks.
        stopTimer()
    }
}
