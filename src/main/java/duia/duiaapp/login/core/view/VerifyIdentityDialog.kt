/*
 * Asks the current user to re-enter their password, showing their formatted account, and closes
 * only after a login request with that account and password succeeds. Each failed request raises a
 * wrong-attempt counter. From the fifth failure onward, a tap first shows IdentityVerifyHelper's
 * dialog, but only when a network connection exists. The login request is retried once that dialog
 * reports dismissal. The counter lives in this dialog and is reset whenever initView runs.
 */
package duia.duiaapp.login.core.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.evdanix.tool_core.utils.StringUtils2

import duia.duiaapp.login.R
import duia.duiaapp.login.api.LoginApi
import duia.duiaapp.login.core.params.RequestParamsHelper
import duia.duiaapp.login.core.helper.DeviceHelper
import duia.duiaapp.login.core.helper.IdentityVerifyHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity

class VerifyIdentityDialog(context: Activity) : Dialog(context) {
    /**
     * Host activity, passed to IdentityVerifyHelper.show as its context.
     */
    var mActivity: Activity? = null
    /**
     * Failed verification attempts since initView; error and exception responses both count.
     */
    private var mWrongCount = 0
    private var mButton: AppCompatButton? = null
    private var mInput: AppCompatEditText? = null

    init {
        mActivity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_verify_identity)
        // Neither the back key nor outside taps close it; in this class only a successful
        // verification calls dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // A transparent window background leaves only the layout's own drawing visible.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        initView()
        initListener()
    }

    /**
     * Resets the counter, so calling this again after failures clears the extra-check gate.
     */
    fun initView() {
        mWrongCount = 0
        mInput =
            findViewById<View>(R.id.login_dialog_verify_identity_input) as AppCompatEditText?
        mButton =
            findViewById<View>(R.id.login_dialog_verify_identity_btn) as AppCompatButton?
        val mAccount =
            findViewById<View>(R.id.login_dialog_verify_identity_account) as AppCompatTextView?
        if (mAccount != null) {
            val infoEntity: LoginUserInfoHelper = LoginUserInfoHelper.getInstance()
            mAccount.text = """${StringUtils2.formatAccount(infoEntity.getAccount())}"""
        }
    }

    fun initListener() {
        if (mButton != null) {
            // Threshold example: after five failed requests mWrongCount is 5, so the sixth tap
            // goes through IdentityVerifyHelper first.
            mButton!!.setOnClickListener {
                // 错误5次及以上时先弹出验证弹窗
                if (mWrongCount >= 5) {
                    // When offline at the threshold, a toast is shown and no request is sent.
                    if (StringUtils2.isNetworkConnected()) {
                        IdentityVerifyHelper.getInstance()
                            .show(
                                mActivity,
                                object : IdentityVerifyHelper.LoginDialogDismissListener {
                                    override fun dismiss() {
                                        verifyIdentity()
                                    }
                                })
                    } else {
                        ToastHelper.show("")
                    }
                } else {
                    verifyIdentity()
                }
            }
        }
    }

    /**
     * 验证身份
     */
    private fun verifyIdentity() {
        // Input of 21 or more characters is rejected before any request, while exactly 20 passes;
        // if mInput is null, the text checked is the four-character "null".
        if (mInput?.text.toString().length > 20) {
            ToastHelper.show("请输入小于20位的密码")
            return
        }

        // Verification is a full login call with the stored account and the typed password, each
        // passed through StringUtils2.encode.
        ServiceGenerator.getService(LoginApi::class.java)
            .login(
                StringUtils2.encode(LoginUserInfoHelper.getInstance().getAccount(), ""),
                1,
                StringUtils2.encode(mInput?.text.toString(), ""),
                RequestParamsHelper.getParams(),
                DeviceHelper.getDeviceId(),
                2
            )
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<UserInfoEntity>() {
                // Success only closes the dialog; the returned user info is not used.
                override fun onSuccess(userInfoEntity: UserInfoEntity) {
                    this@VerifyIdentityDialog.dismiss()
                }

                // Both failure paths increment the counter, so any mix of five errors or
                // exceptions reaches the threshold.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastHelper.show("")
                    mWrongCount++
                }

                override fun onException(model: BaseModel<*>) {
                    super.onException(model)
                    ToastHelper.show("")
                    mWrongCount++
                }
            })
    }
}
