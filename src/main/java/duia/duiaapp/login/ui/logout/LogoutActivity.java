/*
 * Drives the first step of deleting the signed-in account. A tap on the delete button asks
 * LogoutCheckHelper to check the current user. The result arrives in handleLogoutMode, which picks
 * the route. Mode 1 with attempts left asks for camera permission, fetches a biz token and runs
 * face detection, and the detection outcome is sent to FaceCheckResultActivity. Any other
 * non-negative mode asks the presenter for an SMS code, and a successful or a failed send both
 * hand over to LogoutVerifyCodeActivity. The phone from the "myphone" extra is forwarded to each
 * next screen, and each hand-off finishes this activity.
 */
package duia.duiaapp.login.ui.logout;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.base.args.MvpBaseArgs;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.StringUtils2;
import com.gyf.immersionbar.BarHide;
import com.megvii.livenesslib.FaceDetectCallback;
import com.megvii.livenesslib.FaceIdHelper;
import com.tencent.mars.xlog.Log;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.BizTokenApi;
import duia.duiaapp.login.core.helper.EnvConfig;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.BizToken;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.view.FaceCountOverDialog;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.core.view.OutOfPermissionDialog;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.logout.presenter.LogoutCheckHelper;
import duia.duiaapp.login.ui.logout.presenter.LogoutContract;
import duia.duiaapp.login.ui.logout.presenter.LogoutPresenter;
import duia.duiaapp.login.ui.logout.view.VerifyCodeContract;

/**
 * 注销账号
 */
public class LogoutActivity extends MvpActivity<LogoutPresenter> implements LogoutContract.LogoutView,
        VerifyCodeContract.VerifyCodeView, VerifyCodeContract.VerifyCodeCallbacks {
    /**
     * 标题栏
     */
    TitleView titleView;
    TextView logoutButton;
    TextView accountNoticeView;

    /**
     * Set only from the "myphone" extra, so it stays null when the extra is missing. getPhone
     * returns it to the presenter, and every hand-off forwards it.
     */
    public String phone;
    /**
     * Created in initDataBeforeView, before any click can reach onClick, which uses it for the
     * delete button.
     */
    LogoutCheckHelper checkHelper;
    /**
     * 剩余检测次数
     */
    int checkNum=-1;
    /**
     * 验证方式
     */
    int logoutMode=-1;

    /**
     * 人脸检测次数
     */
    private int faceCount;

    /**
     * Delegates to newPresenter, which builds a LogoutPresenter with this activity as its view.
     */
    @Override
    protected LogoutPresenter createPresenter(MvpBaseArgs args) {
        return newPresenter(args);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_logout;
    }

    @Override
    public void initDataBeforeView() {
        checkHelper = new LogoutCheckHelper(this);
        Intent intent = getIntent();
        if(intent.getStringExtra("myphone") != null) {
            phone=intent.getStringExtra("myphone");
        }
    }
    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        titleView = FBIA(R.id.logout_title);
        logoutButton = FBIA(R.id.act_logout);
        accountNoticeView = FBIA(R.id.logoutAccountNotice);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The back icon only finishes this screen and starts nothing else.
        titleView.setBackgroundColorRes(R.color.cl_00000000)
                .setTitle("账号注销", R.color.cl_333333)
                .setLeftIcon(R.drawable.v3_0_title_back_img_black, new TitleView.OnBackClickListener() {
                    @Override
                    public void onBackClick(View v) {
                        finish();
                    }
                });

    }

    @Override
    public void initListener() {
        ViewClickHelper.bindClick(logoutButton, this);
        ViewClickHelper.bindClick(accountNoticeView, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The network check runs before both branches, so even the notice page cannot open while
        // offline.
        if (!StringUtils2.isNetworkConnected()) {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.str_duia_d_net_error_tip));
            return;
        }

        if (id == R.id.act_logout) {
            // Starts the deletion check for the current user id. The mode and remaining attempts
            // from this check are handled in handleLogoutMode.
            checkHelper.checkLogout(LoginUserInfoHelper.getInstance().getUserId());
        }else  if (id == R.id.logoutAccountNotice) {
            String h5Url = "";
            // The notice page address is chosen by comparing EnvConfig.env, ignoring case, with
            // three environment names.
            if (EnvConfig.env.equalsIgnoreCase("rdtest")) {
                h5Url = "https://list.rd.service.example/cancellation";
            } else if (EnvConfig.env.equalsIgnoreCase("test")) {
                h5Url =  "https://list.test.service.example/cancellation";
            } else if (EnvConfig.env.equalsIgnoreCase("release")) {
                h5Url = "https://list.service.example/cancellation";
            }
            // The notice opens in the in-app web view, which reads its page title and address from
            // the "title" and "url" extras.
            Intent intent = new Intent(this, NormalWebViewActivity.class);
            intent.putExtra("title", "《账号注销须知》");
            intent.putExtra("url", h5Url);
            startActivity(intent);
        }
    }
    /**
     * 请求验证码
     */
    public void requestVerifyCode(int type) {
        // A phone that fails the validity check stops here with a toast, so no code request is
        // sent for it.
        if (!StringUtils2.isPhoneValid(phone)) {
            ToastHelper.show(AppContextHelper.getContext().getResources().getString(R.string.str_duia_d_errophone));
            return;
        }
        // Asks for an SMS code (action 1). The presenter reports back through onSendCodeSuccess or
        // onSendCodeError, and both move on to the code entry screen.
        getPresenter().sendVerifyCode(1);
    }

    /**
     * 刷脸
     */
    private void checkCameraPermission(){
        // On this one device brand and model, the runtime permission request is skipped and
        // detection starts directly.
        if (Build.BRAND.equals("Meizu")&&Build.MODEL.equals("MX5")) {
            startFaceDetect();
            return;
        }
        // Asks for the camera permission at runtime through AndPermission. Granting it starts
        // detection, and denying it shows OutOfPermissionDialog with this activity attached.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action() {
                    @Override
                    public void onAction(Object data) {
                        startFaceDetect();
                    }
                })
                .onDenied(new Action() {
            @Override
            public void onAction(Object data) {
                OutOfPermissionDialog dialog = OutOfPermissionDialog.newInstance();
                dialog.setActivity(LogoutActivity.this);
                dialog.show(getSupportFragmentManager(), null);
            }
                }).start();
    }
    /**
     * 人脸检测
     */
    private void startFaceDetect() {
        final FaceIdHelper faceIdHelper=new FaceIdHelper(this);
        // Detection can only start once the server returns a non-null biz token. Every failure
        // path, and a null token, just shows a retry toast and stays on this screen.
        BizTokenApi.requestBizToken(new MVPModelCallbacks<BizToken>() {
            /**
             * 请求成功
             * @param t 结果实体
             */
            @Override
            public void onSuccess(BizToken t) {
                handleBizToken(t);
            }

            public void handleBizToken(BizToken t) {
                if (t != null) {
                    String bizToken = t.getToken();
                    faceIdHelper.startDetect(bizToken, new FaceDetectCallback() {
                        @Override
                        public void preDetectFinish(int errorCode, String message) {
                            Log.e("login onPreDetectFinish","errorCode"+errorCode+"errorMessage="+message);
                        }

                        @Override
                        public void detectFinish(int errorCode,String message, String resultBizToken) {
                            // Error code 1011 just closes this screen. Any other code is forwarded
                            // together with its message-free details to the result screen, and
                            // then this screen closes.
                            if(errorCode==1011){
                                finish();
                            }else {
                                Log.e("login onDetectFinish","errorCode"+errorCode+"errorMessage="+message);
                                Bundle bundle = new Bundle();
                                // The result screen receives type -7, the remaining attempts as
                                // "count", the user id, the login token, the biz token returned by
                                // detection and the error code.
                                bundle.putInt("type", -7);
                                bundle.putInt("count", faceCount);
                                bundle.putLong("userId", LoginUserInfoHelper.getInstance().getUserId());
                                bundle.putString("loginToken", LoginUserInfoHelper.getInstance().getLoginToken());
                                bundle.putString("bizToken", resultBizToken);
                                bundle.putInt("errorCode", errorCode);
                                bundle.putString("myphone", phone);
                                FaceCheckResultActivity.start(LogoutActivity.this, bundle);
                                finish();
                            }
                        }

                        @Override
                        public void livenessFileCallback(String livenessFilePath) {
                            Log.e("login onLivenessFileCallback","livenessFilePath"+livenessFilePath);

                        }
                    });

                } else {
                    ToastHelper.show("请求失败，请重新尝试");
                }


            }
            /**
             * 出错
             * @param base 结果实体
             */
            @Override
            public void onException(BaseModel base) {
                ToastHelper.show("请求失败，请重新尝试");
            }
            /**
             * 请求错误
             * @param e Throwable
             */
            @Override
            public void onError(Throwable e) {
                ToastHelper.show("请求失败，请重新尝试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK is handled. The returned intent must carry extras,
        // because they are read without a null check. The same type, count, user and phone keys as
        // the detection path are added, and the bundle is forwarded.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                bundle.putInt("type", -7);
                bundle.putInt("count", faceCount);
                bundle.putLong("userId", LoginUserInfoHelper.getInstance().getUserId());
                bundle.putString("myphone", phone);
                Intent intent = new Intent(LogoutActivity.this, FaceCheckResultActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void initDataAfterView() {

    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Keeps a visible white status bar and fits the content below it.
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).hideBar(BarHide.FLAG_SHOW_BAR).init();
    }

    /**
     * Builds the presenter with this activity as both view and callback target.
     */
    protected LogoutPresenter newPresenter(MvpBaseArgs args) {
        return new LogoutPresenter(this);
    }
    @Override
    public String getPhone() {
        return phone;
    }

    /**
     * This screen has no code input, so it always returns null.
     */
    @Override
    public String getVerifyCode() {
        return null;
    }

    /**
     * A failed send still opens the code screen. The "sendCodeError" value makes that screen
     * resume the remaining countdown instead of starting a new one.
     */
    @Override
    public void onSendCodeError() {
        Intent intent = new Intent(this, LogoutVerifyCodeActivity.class);
        intent.putExtra("myphone", phone);
        intent.putExtra("userId", LoginUserInfoHelper.getInstance().getUserId());
        intent.putExtra("sendCodeType","sendCodeError");
        startActivity(intent);
        finish();
    }

    /**
     * The "sendCodeSuccess" value makes the code screen start a fresh 60-second countdown.
     */
    @Override
    public void onSendCodeSuccess(int action) {
        Intent intent = new Intent(this, LogoutVerifyCodeActivity.class);
        intent.putExtra("myphone", phone);
        intent.putExtra("userId", LoginUserInfoHelper.getInstance().getUserId());
        intent.putExtra("sendCodeType","sendCodeSuccess");
        startActivity(intent);
        finish();
    }

    /**
     * Left empty because codes are checked on LogoutVerifyCodeActivity.
     */
    @Override
    public void onVerifySuccess(String verifyToken, String phone, String vcodeId) {

    }

    @Override
    public void handleLogoutMode(DelUserModeEntity entity) {
        // Both values replace the -1 defaults. Examples: mode 1 with 3 attempts starts the camera
        // check with faceCount 3; mode 1 with 0 attempts shows FaceCountOverDialog; mode 2, or any
        // other non-negative mode besides 1, requests a verification code.
        checkNum=entity.getCheckNum();
        logoutMode=entity.getLogoutMode();
        if(logoutMode<0){
                ToastHelper.show("请求失败");
            return;
        }
        if(logoutMode==1){
            if(checkNum>0){
                checkCameraPermission();
                // Kept so the detection callbacks and onActivityResult can pass it on as "count".
                faceCount = checkNum;
            }else {
                // No attempts are left, so a dialog is shown instead of detection.
                FaceCountOverDialog faceCountOverDialog = FaceCountOverDialog.newInstance();
                faceCountOverDialog.show(getSupportFragmentManager(), null);
            }
        }else {
            // Any non-negative mode other than 1 takes the verification code route.
            requestVerifyCode(8);
        }
    }


    @Override
    public void onLogoutError(String delUserModeError) {
        android.util.Log.e("LogoutActivity", "(delUserModeError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + delUserModeError);
        // Besides the toast, the user stays on this screen and can tap the button again.
        ToastHelper.show("请求失败");
    }

    /**
     * Left empty because this screen shows no loading view.
     */
    @Override
    public void hideLoading() {

    }


}
