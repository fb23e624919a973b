/*
 * Starts device verification for the phone number passed in the "phone" extra. A tap on the status
 * text shows the loading view, then takes one of two paths: reuse a still-running code countdown
 * for the same number, or ask the presenter for a text code. Both paths end in openDeviceVerify,
 * which passes the number on and closes this screen. The send state lives outside the activity, in
 * CountdownUtils and PrivacyCheckHelper.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.args.MvpBaseArgs;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.CountdownUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent2;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginIdentityVerifyPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 认证设备
 */

public class LoginIdentityVerifyActivity extends MvpActivity<LoginIdentityVerifyPresenter> implements LoginViewContract.DeviceVerifyView
{
    private TitleView titleView;
    private TextView statusText;
    private LoginLoadingLayout loadingLayout;
    /**
     * Read once from the "phone" extra before the views are built. It is null when the extra is
     * absent, and then openDeviceVerify passes no number on.
     */
    private String phone;

    @Override
    protected LoginIdentityVerifyPresenter createPresenter(MvpBaseArgs mvpBaseArgs) {
        return newPresenter(mvpBaseArgs);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_identityverify;
    }

    @Override
    public void initDataBeforeView() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
    }

    @Override
    public void findView(View view, Bundle bundle) {
        titleView = FBIA(R.id.titleview);
        statusText = FBIA(R.id.tv_login_status_verify);
        loadingLayout = FBIA(R.id.fl_status_verify);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        titleView.setBgColor(R.color.white)
                .setTitle("", R.color.cl_333333)
                .setLeftButton(R.drawable.v3_0_title_back_img_black, new TitleView.LeftClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initListener() {
        ViewClickHelper.bindClick(statusText, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login_status_verify)
        {
            loadingLayout.showLoading();
            // Resending is skipped only while a countdown is still running and the number it was
            // started for equals this screen's number. For example, 42 seconds left for the same
            // number copies 42 into PrivacyCheckHelper and opens verification with the loading
            // view still shown. A different number, or 0 seconds left, requests a new text code as
            // type 1.
            if (CountdownUtils.getRemaining() > 0 && PrivacyCheckHelper.getCodePhone() != null && !TextUtils.isEmpty(PrivacyCheckHelper.getCodePhone()) && PrivacyCheckHelper.getCodePhone().equals(getInputPhone()))
            {
                PrivacyCheckHelper.setCountdown(CountdownUtils.getRemaining());
                openDeviceVerify();
            } else {
                getPresenter().sendCode(1);
            }
        }
    }

    @Override
    public String getInputPhone() {
        return phone;
    }

    @Override
    public String getInputCode() {
        // No code is typed on this screen, so callers of this method always get an empty string.
        return "";
    }

    @Override
    public void sendCodeError() {
        // Only the loading view is hidden, so the user stays here and can tap again.
        loadingLayout.hideLoading();
    }

    @Override
    public void changeLoginError() {

    }

    @Override
    public void sendCodeSucess(int type) {
        loadingLayout.hideLoading();
        if (type== 1)
        {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (type== 2)
        {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_sucessVoiceCode));
        }
        // For every type, a fresh 60-second countdown is started and tied to this number. This is
        // what lets a later tap within that minute take the reuse branch in onClick.
        CountdownUtils.start(60);
        PrivacyCheckHelper.setCodePhone(getInputPhone());
        PrivacyCheckHelper.setCountdown(60);
        openDeviceVerify();
    }

    @Override
    public void changeLoginSucess(UserInfoEntity userInfoEntity) {

    }

    /**
     * Finishing right after startActivity removes this screen from the back stack, so pressing
     * back on the verification screen does not return here.
     */
    public void openDeviceVerify(){
        Intent intent = new Intent(LoginIdentityVerifyActivity.this, DeviceVerifyActivity.class);
        if (phone!=null&& !TextUtils.isEmpty(phone))
        {
            intent.putExtra( "phone", phone);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void initDataAfterView() {

    }

    protected LoginIdentityVerifyPresenter newPresenter(MvpBaseArgs mvpBaseArgs)
    {
        return new LoginIdentityVerifyPresenter(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * When a LoginSuccessEvent2 is delivered on the main thread, this screen closes unless it is
     * already finishing. Any exception is printed, not thrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void LoginInSuccess(LoginSuccessEvent2 LoginSuccessEvent2){
        try {
            if (!isFinishing()){
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
