/*
 * Second step of account deletion: the user enters the code sent to the phone passed in from
 * LogoutActivity. On entry, sendCodeType decides between two starts: a fresh 60-second countdown
 * for re-sending, or a countdown resumed from the seconds PrivacyCheckHelper still holds. Typing
 * six characters submits the code through LogoutPresenter. onVerifySuccess then opens
 * FaceCheckResultActivity and closes this screen. The re-send button opens a dialog offering a
 * voice or SMS code, and each successful send restarts the countdown that keeps the button
 * disabled.
 */
package duia.duiaapp.login.ui.logout;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.base.args.MvpBaseArgs;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.ButtonStateHelper;
import duia.duiaapp.login.core.util.CountdownUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.logout.presenter.LogoutPresenter;
import duia.duiaapp.login.ui.logout.view.VerifyCodeContract;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

/**
 * 账号注销-验证码页面
 */
public class LogoutVerifyCodeActivity extends MvpActivity<LogoutPresenter> implements VerifyCodeContract.VerifyCodeView, VerifyCodeContract.VerifyCodeCallbacks {
    /**
     * 判断是发送验证码成功还是失败
     */
    private String sendCodeType;
    /**
     * Comes from the "myphone" extra. It needs at least 11 characters, because the masked tip in
     * initView cuts out characters up to index 11.
     */
    private String phone;
     /**
      * Set to -1 when the "userId" extra is missing. It is forwarded both on the title back icon
      * and to the result screen.
      */
     long userId;
    /**
     * 短信提示
     */
    private TextView tipView;
    /**
     * 重新获取
     */
    private TextView obtainCodeButton;
    /**
     * 下一步
     */
    private TextView nextButton;

    /**
     * Its trimmed text is the code returned by getVerifyCode.
     */
    private AutoCompleteLoginView codeInput;

    /**
     * 标题栏
     */
    private TitleView titleView;

    /**
     * 倒数计时器
     */
    private CountDownTimer countDownTimer;
    /**
     * loading 组件
     */
    private LoginLoadingLayout loadingLayout;
    /**
     * 标题
     */
    private TextView titleIcon;

    /**
     * Delegates to newPresenter, so the presenter reports back to this activity.
     */
    @Override
    protected LogoutPresenter createPresenter(MvpBaseArgs args) {
        return newPresenter(args);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_verify_code;
    }

    @Override
    public void initDataBeforeView() {
        Intent intent = getIntent();
        if(intent.getStringExtra("myphone") != null) {
            phone=intent.getStringExtra("myphone");
        }
        if (intent.getStringExtra("sendCodeType") != null) {
            sendCodeType=intent.getStringExtra("sendCodeType");
        }
        // A missing extra leaves the value at -1.
        userId = intent.getLongExtra("userId", -1);

    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tipView = FBIA(R.id.tv_verifyvcode_showp);
        codeInput = FBIA(R.id.act_verifyvcode_inputvcode);
        nextButton = FBIA(R.id.tv_verifyvcode_next);
        obtainCodeButton = FBIA(R.id.tv_verifyvcode_vcodeobtain);
        titleView = FBIA(R.id.titleview);
        loadingLayout = FBIA(R.id.fl_verifyvcode_loading);
        titleIcon = FBIA(R.id.iv_verifyvcode_title);
        // The title icon is hidden right after lookup, so only the TitleView title shows.
        titleIcon.setVisibility(View.GONE);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        titleView.setBackgroundColorRes(R.color.white)
                .setTitle("账号注销", R.color.cl_333333)
                .setLeftIcon(R.drawable.v3_0_title_back_img_black, new TitleView.OnBackClickListener() {
                    @Override
                    public void onBackClick(View v) {
                        // The title back icon reopens LogoutActivity with the same user id and
                        // phone, unlike the system back in onBackPressed, which only closes.
                        startActivity(new Intent(LogoutVerifyCodeActivity.this,LogoutActivity.class).putExtra("userId",userId).putExtra("myphone",phone));
                        finish();
                    }
                });
        // For an 11-digit phone, substring(0,3) and substring(8,11) show its first three and last
        // three digits in the tip. When phone is null or sendCodeType matches neither value, the
        // screen shows no tip and starts no countdown.
        if(phone != null && !TextUtils.isEmpty(sendCodeType)&&sendCodeType.equals("sendCodeSuccess")) {
            // Calling onSendCodeSuccess(1) shows the SMS toast, sets the shared countdown to 60
            // and starts the timer.
            onSendCodeSuccess(1);
            tipView.setText("短信" + String.format(getString(R.string.str_login_e_showphone), phone.substring(0,3), phone.substring(8,11)) + "\n  请输入验证码以验证您的身份 ");
        }else if(phone != null && !TextUtils.isEmpty(sendCodeType)&&sendCodeType.equals("sendCodeError")){
            // The timer resumes from the remaining seconds of the shared countdown.
            loadingLayout.hideLoading();
            tipView.setText("短信" + String.format(getString(R.string.str_login_e_showphone), phone.substring(0,3), phone.substring(8,11)) + "\n  请输入验证码以验证您的身份 ");
            // The seconds are read from PrivacyCheckHelper as they stand, and no new 60-second
            // value is set.
            startCountDown(PrivacyCheckHelper.getRemainingSeconds());
        }
    }

    @Override
    public void initListener() {
        ViewClickHelper.bindClick(nextButton, this);
        ViewClickHelper.bindClick(obtainCodeButton, this);
        ViewClickHelper.bindTextChange(codeInput, new BaseUiListeners.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                //内容长度为6  重置按钮状态并提交
                if (s.length() == 6) {
                    ButtonStateHelper.enable(nextButton);
                    // The button keeps its enabled look but is made unclickable, so the code just
                    // sent automatically is not submitted a second time by a tap.
                    nextButton.setClickable(false);
                    submitVerifyCode();
                } else {
                    //不可提交
                    ButtonStateHelper.disable(nextButton);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_verifyvcode_next) {
            submitVerifyCode();
        } else if (id == R.id.tv_verifyvcode_vcodeobtain) {
            // Only the re-send branch checks the network here, because submitVerifyCode does its
            // own check.
            if (!StringUtils2.isNetworkConnected()) {
                ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
                return;
            }

            showSendCodeDialog();
        }
    }

    /**
     * 提交验证码做校验
     */
    private void submitVerifyCode() {
        // An empty code, after trimming, shows a toast and sends nothing.
        if (TextUtils.isEmpty(getVerifyCode())) {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_login_noCode));
            return;
        }
        //网络检测
        if (!StringUtils2.isNetworkConnected()) {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        //展示loading
        loadingLayout.showLoading();
        // The presenter can read the code through getVerifyCode. The loading view stays up until
        // onVerifySuccess, onSendCodeError or hideLoading hides it.
        getPresenter().checkVerifyCode();
    }

    @Override
    public void onBackPressed() {
        // System back only closes this screen and does not reopen LogoutActivity.
        finish();
    }


    /**
     * 显示验证码发送对话框
     */
    private void showSendCodeDialog() {
        LoginSendCodeDialog dialog = LoginSendCodeDialog.newInstance();
        dialog.setListener(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onVoiceCode() {

                // Action 2 requests a voice code. On success, onSendCodeSuccess receives the same
                // action.
                getPresenter().sendVerifyCode(2);


            }

            @Override
            public void onSmsCode() {

                // Action 1 requests an SMS code.
                getPresenter().sendVerifyCode(1);
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getVerifyCode() {
        // Trimming means spaces do not count toward the six characters checked in the text
        // listener.
        return codeInput.getText().toString().trim();
    }

    /**
     * 请求失败
     */
    @Override
    public void onSendCodeError() {
        // A failed send only hides the loading view, and the countdown and button stay as they
        // were.
        loadingLayout.hideLoading();
    }

    @Override
    public void hideLoading() {
        loadingLayout.hideLoading();
    }

    @Override
    public void onVerifySuccess(String verifyToken, String phone, String vcodeId) {
        loadingLayout.hideLoading();
        Bundle bundle = new Bundle();
        // Type -8 marks this path for the result screen, while face detection in LogoutActivity
        // sends -7.
        bundle.putInt("type", -8);
        bundle.putString("myphone", phone);
        bundle.putString("vcode", vcodeId);
        bundle.putLong("userId", userId);

        Intent intent = new Intent(this, FaceCheckResultActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        //取消验证码倒计时
        cancelCountDown();
        finish();
    }

    /**
     * 发送验证码成功
     *
     * @param action 1是短信验证码，2是语音验证码
     */
    @Override
    public void onSendCodeSuccess(int action) {
        loadingLayout.hideLoading();
        // Each known action sets the shared countdown to 60 seconds. Any other action value leaves
        // it unchanged before the timer starts.
        if (action == 1) {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode));
            PrivacyCheckHelper.setCountdown(60);
        } else if (action == 2) {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode));
            PrivacyCheckHelper.setCountdown(60);
        }
        // Example: action 1 sets 60, so a 60000 ms timer starts with one-second ticks.
        startCountDown(PrivacyCheckHelper.getRemainingSeconds());
    }

    /**
     * 开启验证码倒计时
     *
     * @param second 倒计时秒数
     */
    private void startCountDown(int second) {
        // The old timer is stopped first, so only one timer updates the button at a time.
        cancelCountDown();
        // second * 1000 turns seconds into milliseconds. On each tick the button turns grey, shows
        // the whole seconds left and blocks clicks.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                obtainCodeButton.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_999999));
                obtainCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                obtainCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                obtainCodeButton.setText("重新获取");
                obtainCodeButton.setTextColor(ContextCompat.getColor(AppContextHelper.getContext(), R.color.cl_47c88a));
                obtainCodeButton.setClickable(true);
                // When the countdown runs out, the shared value is set to 0 and the button is
                // green and clickable again.
                PrivacyCheckHelper.setCountdown(0);

            }
        };
        countDownTimer.start();
    }

    /**
     * 取消验证码倒计时
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // CountDownTimer.cancel does not call onFinish, so it is called by hand to restore the
            // button and clear the shared countdown.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void initDataAfterView() {

    }

    protected LogoutPresenter newPresenter(MvpBaseArgs args) {
        return new LogoutPresenter(this);
    }

    @Override
    protected void onDestroy() {
        CountdownUtils.cancel();
        if (countDownTimer != null) {
            // This cancel does not call onFinish, so leaving the screen keeps the shared countdown
            // value that PrivacyCheckHelper holds.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


}
