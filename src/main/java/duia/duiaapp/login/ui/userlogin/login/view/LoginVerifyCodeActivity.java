/*
 * Collects a six-digit code sent to the number from the "identityverifyphone" extra. The resend
 * button's countdown starts from the seconds stored in PrivacyCheckHelper, so a countdown begun
 * elsewhere continues here. Resending goes through a dialog where the user picks a text code (type
 * 1) or a voice code (type 2). Typing the sixth character submits at once through the presenter's
 * changeLogin. Success hands the user to LoginHelper, and failure makes the next button clickable
 * again. Destroying the screen stops both the local timer and CountdownUtils.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.base.args.MvpBaseArgs;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.ButtonStateHelper;
import duia.duiaapp.login.core.helper.LoginMessageHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.CountdownUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper;
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent2;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginIdentityVerifyPresenter;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginVerifyCodeActivity extends MvpActivity<LoginIdentityVerifyPresenter> implements LoginViewContract.DeviceVerifyView , LoginViewContract.VerifyCodeView
{
    private TitleView titleView;
    private TextView phoneText, obtainCodeButton, nextButton;
    private AutoCompleteLoginView codeInput;
    private LoginLoadingLayout loadingLayout;
    private String phone;
    /**
     * Only one timer runs at a time, because startCountDown cancels and finishes the previous
     * timer before creating another.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected LoginIdentityVerifyPresenter createPresenter(MvpBaseArgs mvpBaseArgs) {
        return newPresenter(mvpBaseArgs);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_verify_code;
    }

    @Override
    public void initDataBeforeView() {
        Intent intent = getIntent();
        // phone stays null when the extra is missing, and initView then skips the masked number.
        if (intent.getStringExtra("identityverifyphone")!=null)
        {
            phone = intent.getStringExtra("identityverifyphone");
        }
    }

    @Override
    public void findView(View view, Bundle bundle) {
        phoneText = FBIA(R.id.tv_verifyvcode_showp);
        codeInput = FBIA(R.id.act_verifyvcode_inputvcode);
        nextButton = FBIA(R.id.tv_verifyvcode_next);
        obtainCodeButton = FBIA(R.id.tv_verifyvcode_vcodeobtain);
        titleView = FBIA(R.id.titleview);
        loadingLayout = FBIA(R.id.fl_verifyvcode_loading);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        titleView.setBgColor(R.color.white).setTitle("", R.color.cl_333333).setLeftButton(R.drawable.v3_0_title_back_img_black, new TitleView.LeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (phone!=null)
        {
            // The number needs at least 11 characters, or substring throws. An 11-digit number
            // shows its first three and last three digits, and the string resource supplies what
            // goes between them.
            phoneText.setText(String.format(getString(R.string.str_login_e_showphone), phone.substring(0,3), phone.substring(8,11)));
        }


        /**初始化倒计时*/
        startCountDown(PrivacyCheckHelper.getCountdown());
    }

    @Override
    public void initListener() {
        ViewClickHelper.bindClick(nextButton, this);
        ViewClickHelper.bindClick(obtainCodeButton, this);
        ViewClickHelper.setTextChangeListener(codeInput, new BaseUiListeners.TextChangeListener() {
            @Override
            public void onTextChange(CharSequence seq) {
                // Exactly six characters triggers submission. The next button is made unclickable
                // first so it cannot start a second request, and changeLoginError makes it
                // clickable again.
                if (seq.length() == 6)
                {
                    ButtonStateHelper.setEnabledStyle(nextButton);
                    nextButton.setClickable(false);
                    submitCode();
                } else
                {
                    ButtonStateHelper.setDisabledStyle(nextButton);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_verifyvcode_next)
        {
            submitCode();
        } else if (viewId == R.id.tv_verifyvcode_vcodeobtain)
        {
            // Offline taps on resend only show a toast, and the dialog does not open.
            if (!StringUtils2.hasNetwork())
            {
                ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            showSendCodeDialog();
        }
    }

    private void submitCode() {
        // The network is checked here because the text watcher calls this method directly, not
        // only the next button.
        if (!StringUtils2.hasNetwork())
        {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        loadingLayout.showLoading();
        // The loading view shown just above is hidden again in changeLoginSucess or
        // changeLoginError.
        getPresenter().changeLogin();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void showSendCodeDialog(){
        // A new dialog is built on each tap. Voice maps to type 2 and text to type 1, the same
        // numbers sendCodeSucess uses to pick its toast.
        LoginSendCodeDialog loginSendCodeDialog = LoginSendCodeDialog.newInstance();
        loginSendCodeDialog.setSendTypeListener(new LoginSendCodeDialog.SendTypeListener() {
            @Override
            public void onVoiceCode() {
                getPresenter().sendCode(2);
            }

            @Override
            public void onTextCode() {
                getPresenter().sendCode(1);
            }
        });
        loginSendCodeDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public String getInputPhone() {
        return phone;
    }

    @Override
    public String getInputCode() {
        // Trimmed so that surrounding spaces are not part of the submitted code.
        return codeInput.getText().toString().trim();
    }

    @Override
    public void sendCodeError() {
        loadingLayout.hideLoading();
    }

    @Override
    public void changeLoginError() {
        loadingLayout.hideLoading();
        if (nextButton!=null)
        {
            nextButton.setClickable(true);
        }

    }

    @Override
    public void sendCodeSucess(int type) {
        loadingLayout.hideLoading();
        // For types 1 and 2 the stored countdown is reset to 60. Any other type restarts the timer
        // from whatever value is already stored.
        if (type== 1)
        {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode));
            PrivacyCheckHelper.setCountdown(60);
        } else if (type== 2)
        {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode));
            PrivacyCheckHelper.setCountdown(60);
        }

        // The target is read before startCountDown runs cancelCountDown. That call's onFinish sets
        // the stored value to 0, but the 60 has already been passed in, so it is not lost.
        startCountDown(PrivacyCheckHelper.getCountdown());
    }

    @Override
    public void changeLoginSucess(UserInfoEntity userInfoEntity) {
        // Any exception in the success handling is printed and swallowed rather than thrown.
        try {
            loadingLayout.hideLoading();
            StringUtils2.hideSoftInput((Context) this);
            //正常登录成功回调
            LoginHelper.getInstance().onLoginSuccess(this,userInfoEntity);
            LoginMessageHelper.post("验证码登录成功");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void LoginInSuccess(LoginSuccessEvent2 LoginSuccessEvent2)
    {
        if (!isFinishing())
        {
            finish();
        }
    }

    @Override
    public void initDataAfterView() {

    }

    /**
     * target is in seconds. For example, 60 gives a 60000 ms timer that ticks every second; each
     * tick shows the remaining seconds and keeps the button grey and unclickable. onFinish then
     * restores the button and clears the stored countdown. A target of 0 finishes at once.
     */
    private void startCountDown(int target) {
        cancelCountDown();
        countDownTimer = new CountDownTimer(target * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                obtainCodeButton.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_999999));
                // Integer division truncates, so 59400 ms left shows 59.
                obtainCodeButton.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
                obtainCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                obtainCodeButton.setText("重新获取");
                obtainCodeButton.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_47c88a));
                obtainCodeButton.setClickable(true);
                PrivacyCheckHelper.setCountdown(0);
            }
        }.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // onFinish is called by hand because cancel does not run it. The call resets the
            // button and sets the stored countdown to 0.
            countDownTimer.onFinish();
        }
    }


    protected LoginIdentityVerifyPresenter newPresenter(MvpBaseArgs mvpBaseArgs)
    {
        return new LoginIdentityVerifyPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Only cancel is called here, not onFinish, so the PrivacyCheckHelper countdown keeps the
        // last value written to it.
        CountdownUtils.stop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
