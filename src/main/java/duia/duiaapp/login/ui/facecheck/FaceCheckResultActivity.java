/*
 * Shows the result of a liveness face check and acts on it. The flows are login check (type -5),
 * face registration (type -6) and account-cancellation check (type -7); type -8 goes straight to
 * the cancellation confirm screen. initDataBeforeView reads the intent extras that choose the
 * flow. initView either renders the -8 screen or calls dispatchResult, which sends the matching
 * LoginApi request and maps its reply to a showState code. showState rewrites the shared icon,
 * texts and two buttons, and onClick later branches on the button text it set. A retry reruns
 * liveness detection and opens a new copy of this page with the new result, then closes the
 * current one.
 */
package duia.duiaapp.login.ui.facecheck;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.frame.UserHelper;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.NetworkUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.megvii.livenesslib.FaceDetectCallback;
import com.megvii.livenesslib.FaceIdHelper;
import com.tencent.mars.xlog.Log;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.helper.ConsultHelper;
import duia.duiaapp.login.core.helper.DeviceHelper;
import duia.duiaapp.login.core.helper.LoginCompleteHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.BizToken;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.model.FaceCheckResult;
import duia.duiaapp.login.core.view.LogoutTwiceDialog;
import duia.duiaapp.login.core.view.OutOfPermissionDialog;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.logout.LogoutActivity;
import duia.duiaapp.login.ui.logout.LogoutSuccessEvent;
import duia.duiaapp.login.ui.logout.mvp.LogoutContract;
import duia.duiaapp.login.ui.logout.mvp.LogoutPresenter;
import duia.duiaapp.login.ui.userlogin.login.event.FaceConsultEvent;
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginPageHelper;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件描述：人脸识别结果页面
 */
public class FaceCheckResultActivity extends DActivity implements LogoutContract.LogoutView {
    /**
     * These views are reused by every showState code. The confirm button's current text is the
     * state that onClick and onBackPressed branch on.
     */
    private TextView titleText, contentText, confirmButton, overButton;
    private ImageView iconView;
    private Bundle arguments;
    /**
     * type selects the flow from the launching extras. remainCount is the retry count shown on
     * failure; it is replaced whenever the server returns a positive checkNum.
     */
    private int type, remainCount;
    /**
     * successFlag is 1 only when the liveness errorCode extra is 1000, else 0. It is sent with
     * both check requests.
     */
    int successFlag, errorCode;
    long userId;
    /**
     * bizToken comes from the liveness run that opened this page. loginToken is passed unchanged
     * to each retry.
     */
    String loginToken, bizToken;
    private ProgressFrameLayout stateLayout;
    View titleLine;
    private MediaPlayer mediaPlayer = null;

    //注销用
    String phone, verifyCode;
    /**
     * The title bar and its divider are shown only on the cancellation confirm screens (codes 15
     * and -8). showState hides them again at the start of every call.
     */
    TitleView titleView;
    /**
     * The presenter checks audit status and deletes the user, and reports back through
     * onDeleteUserResult or onDeleteUserError.
     */
    LogoutPresenter logoutPresenter;
    /**
     * showState resets this to true on every call, so only codes 13, 14, 16 and 17 leave it false.
     */
    boolean finishable=true;//校验失败状态下为 false，返回时需额外处理

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_certification_result;
    }

    @Override
    public void initDataBeforeView() {
        logoutPresenter = new LogoutPresenter(this);
        arguments = getIntent().getExtras();
        // With no extras every field keeps its default, so type is 0. initView then runs
        // dispatchResult, which matches no type and leaves the loading view on screen.
        if (arguments != null) {
            type = arguments.getInt("type");
            remainCount = arguments.getInt("count");
            userId = arguments.getLong("userId");
            loginToken = arguments.getString("loginToken");
            bizToken = arguments.getString("bizToken");
            errorCode = arguments.getInt("errorCode");
            phone = arguments.getString("myphone");
            verifyCode = arguments.getString("vcode");
            // For example, errorCode 1000 gives successFlag 1. Any other code gives 0, including
            // the default 0 when the key is absent.
            if (errorCode == 1000) {
                successFlag = 1;
            } else {
                successFlag = 0;
            }
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        iconView = (ImageView) FBIA(R.id.iv_face_result_icon);
        titleText = (TextView) FBIA(R.id.tv_face_check_title);
        contentText = (TextView) FBIA(R.id.tv_face_content);
        confirmButton = (TextView) FBIA(R.id.tv_confirm_login);
        overButton = (TextView) FBIA(R.id.tv_over_login);
        stateLayout = (ProgressFrameLayout) FBIA(R.id.state_layout);
        titleLine = FBIA(R.id.title_line);

        //以下用于注销
        titleView = (TitleView) FBIA(R.id.logout_result_title);
        // The back arrow is visible only on the cancellation screens. It reopens LogoutActivity
        // with the current user id and the phone extra, then closes this page.
        titleView.setBgColor(R.color.white)
                .setMiddleText("账号注销", R.color.cl_333333)
                .setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnLeftClickListener() {
                    @Override
                    public void onClick(View view) {
                        FaceCheckResultActivity.this.startActivity(
                                new Intent(FaceCheckResultActivity.this, LogoutActivity.class)
                                        .putExtra("userId", UserHelper.getUserId())
                                        .putExtra("myphone", phone));
                        FaceCheckResultActivity.this.finish();
                    }
                });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Type -8 needs no server call, so the confirm screen is shown at once with no loading
        // view. Every other type goes through dispatchResult.
        if (type == -8) {
            showState(-8, 0);
        } else {
            dispatchResult();
        }

    }


    @Override
    public void initListener() {
        // Both buttons route to onClick in this activity.
        ViewClickHelper.setOnClickListener(confirmButton, this);
        ViewClickHelper.setOnClickListener(overButton,this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Branching is on the button's current text, so these checks must match the labels that
        // showState sets.
        if (R.id.tv_confirm_login == i) {
            // '确认注销' must be tested before plain '确认' because it contains that text. In the other
            // order, the cancellation button would only close the login pages.
            if (confirmButton.getText().toString().contains("确认注销")) {
                // When offline, the dialog is never shown and a network-error toast is the only
                // result.
                if (!NetworkUtils.isConnected()) {
                    ToastHelper.show(AppContextHelper.getContext().getString(R.string.str_duia_d_net_error_tip));
                    return;
                }
                final LogoutTwiceDialog dialog = LogoutTwiceDialog.newInstance();
                dialog.setOnDialogClickListener(new LogoutTwiceDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // The audit query runs first. If the account is already under review, a
                        // toast says so and no delete is sent. A false result and a failed query
                        // both go on to deleteUser, with mode 0 for type -8 and 1 for type -7. Any
                        // other type sends nothing.
                        logoutPresenter.checkLogoutAudit(UserHelper.getUserId(), new LogoutContract.AuditCallback() {
                            @Override
                            public void onResult(Boolean b) {
                                if (b) {
                                    ToastHelper.show("账号注销审核中，预计5-7个工作日");
                                } else {
                                    if (type == -8) {
                                        logoutPresenter.deleteUser(verifyCode, 0);
                                    } else if (type == -7) {
                                        logoutPresenter.deleteUser(verifyCode, 1);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                if (type == -8) {
                                    logoutPresenter.deleteUser(verifyCode, 0);
                                } else if (type == -7) {
                                    logoutPresenter.deleteUser(verifyCode, 1);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the second confirmation closes this page, not only the
                        // dialog.
                        finish();
                    }
                });
                dialog.show(getSupportFragmentManager(), null);
            } else if (confirmButton.getText().toString().contains("确认")) {
                // Plain '确认' (success code 12) closes the other login pages and then this one.
                LoginPageHelper.finishLoginPages();
                finish();
            } else if (confirmButton.getText().toString().contains(getResources().getString(R.string.str_face_again_check))) {
                // A retry first asks for camera permission. startLiveness runs only after
                // permission is granted.
                requestCameraPermission();
            } else if (confirmButton.getText().toString().contains(getResources().getString(R.string.str_face_end_check))) {
                finish();
            }

        } else if (R.id.tv_over_login == i) {
            // The second button either ends the check or opens consultation, depending on the
            // label showState gave it.
            if (overButton.getText().toString().contains(getResources().getString(R.string.str_face_end_check))) {
                finish();
            } else if (overButton.getText().toString().contains(getResources().getString(R.string.str_face_contact))) {
                ConsultHelper.getInstance().openConsult();
            }
        }
    }

    /**
     * Callers must pass a Bundle holding the keys read in initDataBeforeView. Its extras are added
     * to the launching Intent.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FaceCheckResultActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    private void dispatchResult() {
        // The loading view stays up until a callback calls showContent or the page finishes. A
        // successful login or registration goes through loginSuccess without calling showContent,
        // so loading stays until the page closes.
        stateLayout.showLoading();
        // Types -7, -6 and -5 each call a different request method. Any other type triggers no
        // request.
        if (type == -7) {
            //注销人脸校验
            checkFaceLogout();
        } else if (type == -6) {
            //录入人脸
            registerFace();
            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->活体检测成功-->录入");
        } else if (type == -5) {
            //检验人脸
            checkFace();
            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->活体检测成功-->检验");
        }

    }

    /**
     * 检验人脸
     */
    private void checkFace() {
        // Exceptions thrown while making the call are only printed, and no result state is shown
        // for them.
        try {
            LoginApi.checkFace(loginToken, DeviceHelper.getDeviceId(), successFlag, bizToken, new MVPModelCallbacks() {
                @Override
                public void onSuccess(Object data) {
                    handleCheckResult((FaceCheckResult) data);
                }


                // A passed check logs the user in. A failed check shows retry code 13 while
                // checkNum is positive and stores checkNum as remainCount. When checkNum is zero
                // or less, it shows the exhausted code 17. A null reply shows 13 with the stored
                // count.
                public void handleCheckResult(FaceCheckResult data) {
                    if (data != null) {
                        if (data.getCheckStatus()) {
                            if (type == -7) {
                                showState(15, data.getCheckNum());
                            } else {
                                loginSuccess();
                                Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--认证通过");
                            }
                        } else {
                            stateLayout.showContent();
                            if (data.getCheckNum() > 0) {
                                remainCount = data.getCheckNum();
                                showState(13, data.getCheckNum());
                                Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--认证失败----》剩余次数:" + data.getCheckNum());
                            } else {
                                showState(17, 0);
                                Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--次数用完");
                            }
                        }
                    } else {
                        stateLayout.showContent();
                        showState(13, remainCount);
                    }
                }

                @Override
                public void onException(BaseModel baseModel) {
                    stateLayout.showContent();

                    // States -1, -2 and -3 are handled like a transport failure: retry code 13
                    // with the stored count. Any other state reads a FaceCheckResult from the
                    // response body. For example, checkNum 2 shows 13 with 2 and updates
                    // remainCount, while checkNum 0 shows 17.
                    if (baseModel.getState() == -1 || baseModel.getState() == -2 || baseModel.getState() == -3) {
                        showState(13, remainCount);
                    } else {
                        FaceCheckResult data = (FaceCheckResult) baseModel.getResInfo();
                        if (data != null) {
                            if (data.getCheckNum() > 0) {
                                remainCount = data.getCheckNum();
                                showState(13, data.getCheckNum());
                            } else {
                                showState(17, 0);
                            }
                        } else {
                            showState(13, remainCount);
                        }
                    }

                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onException--> status 0、失败，1、成功-->" + successFlag + baseModel.toString());
                }

                @Override
                public void onError(Throwable throwable) {
                    // Transport errors keep the last known count and also show the generic error
                    // toast.
                    stateLayout.showContent();
                    //出现异常
                    showState(13, remainCount);
                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onError-->: status 0、失败，1、成功-->当前" + successFlag + "-->" + throwable.toString());
                    ToastHelper.show(getResources().getString(R.string.str_duia_d_erroinfo));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 注销人脸校验
     */
    private void checkFaceLogout() {
        try {
            // Takes the same arguments as checkFace but calls checkLogoutFace. The reply maps to
            // the cancellation codes 16 (retry), 14 (exhausted) and 15 (confirm).
            LoginApi.checkLogoutFace(loginToken, DeviceHelper.getDeviceId(), successFlag, bizToken, new MVPModelCallbacks() {
                @Override
                public void onSuccess(Object data) {
                    //注销人脸校验
                    handleCheckResult((FaceCheckResult) data);
                }

                public void handleCheckResult(FaceCheckResult data) {
                    // Unlike checkFace, content is shown before any branch. A null reply shows 16
                    // with the stored count.
                    stateLayout.showContent();
                    if (data == null) {
                        showState(16, remainCount);
                        return;
                    }
                    if (data.getCheckStatus()) {
                        showState(15, data.getCheckNum());
                        // The code returned with a passed check replaces the vcode extra. The
                        // later deleteUser call sends this code.
                        verifyCode = data.getCode();
                    } else {
                        if (data.getCheckNum() > 0) {
                            remainCount = data.getCheckNum();
                            showState(16, data.getCheckNum());
                            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--认证失败----》剩余次数:" + data.getCheckNum());
                        } else {
                            showState(14, 0);
                            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--次数用完");
                        }
                    }
                }

                @Override
                public void onException(BaseModel baseModel) {
                    stateLayout.showContent();
                    // Mirrors the exception mapping in checkFace, using 16 and 14 in place of 13
                    // and 17.
                    if (baseModel.getState() == -1 || baseModel.getState() == -2 || baseModel.getState() == -3) {
                        showState(16, remainCount);
                    } else {
                        FaceCheckResult data = (FaceCheckResult) baseModel.getResInfo();
                        if (data != null) {
                            if (data.getCheckNum() > 0) {
                                remainCount = data.getCheckNum();
                                showState(16, data.getCheckNum());
                            } else {
                                showState(14, 0);
                            }
                        } else {
                            showState(16, remainCount);
                        }
                    }
                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onException--> status 0、失败，1、成功-->" + successFlag + baseModel.toString());
                }

                @Override
                public void onError(Throwable throwable) {
                    stateLayout.showContent();
                    showState(16, remainCount);
                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onError-->: status 0、失败，1、成功-->当前" + successFlag + "-->" + throwable.toString());
                    ToastHelper.show(getResources().getString(R.string.str_duia_d_erroinfo));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 录入人脸
     */
    private void registerFace() {
        try {
            // Registration sends only the two tokens, with no successFlag or device id.
            LoginApi.registerFace(loginToken, bizToken, new MVPModelCallbacks() {
                @Override
                public void onSuccess(Object data) {
                    // Any success reply logs the user in, including null; the string itself is
                    // never read.
                    handleRegisterResult((String) data);
                }

                public void handleRegisterResult(String data) {
                    loginSuccess();
                }

                @Override
                public void onException(BaseModel baseModel) {
                    stateLayout.showContent();
                    // Server state -7 shows the exhausted code 14 with no retry. Every other state
                    // shows 13 with the stored count. In both cases the server's state text is
                    // shown as a toast.
                    if (baseModel.getState() == -7) {
                        showState(14, 0);
                    } else {
                        showState(13, remainCount);
                    }
                    Log.e("login模块", "登录-->人脸录入-->FaceCheckResultActivity-->registerFace-->onException-->:" + baseModel.toString());
                    ToastHelper.show(baseModel.getStateInfo());
                }

                @Override
                public void onError(Throwable throwable) {
                    stateLayout.showContent();
                    showState(13, remainCount);
                    Log.e("login模块", "登录-->人脸录入-->FaceCheckResultActivity-->registerFace-->onError-->:" + throwable.toString());
                    ToastHelper.show(getResources().getString(R.string.str_duia_d_erroinfo));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loginSuccess() {
        // The login is recorded with the cached user info first. The page's own cleanup waits
        // until LoginCompleteHelper calls back.
        LoginHelper.getInstance().onLoginSuccess(this, LoginUserInfoHelper.getInstance().getUserInfo());
        LoginCompleteHelper.complete(new LoginCompleteHelper.Callback() {
            @Override
            public void onComplete() {
                // With finishable true, a later back press no longer calls cancelFaceCheck. The
                // mobile number is then saved, the other login pages close and LoginSuccessEvent
                // is posted before this page finishes.
                finishable=true;
                PrivacyCheckHelper.saveLoginPhone(LoginUserInfoHelper.getInstance().getUserInfo().getMobile());
                LoginPageHelper.finishLoginPages();
                EventBusHelper.post(new LoginSuccessEvent());
                finish();
            }
        });
    }


    /**
     * 根据类型，显示不同状态界面
     */
    private void showState(int type, int count) {
        // Every call first hides the cancellation title bar and divider and marks the page
        // finishable. Only the branches that need those settings change them back. The parameter
        // type hides the field, so these codes are display codes, not the flow type.
        titleView.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
        finishable=true;
        // Code 12 sets the confirm text to '确认'. onClick and onBackPressed treat that text as
        // 'close the login pages'.
        if (type == 12) {
            iconView.setImageResource(R.drawable.v4_2_face_check_ok);
            titleText.setText(getResources().getString(R.string.str_face_success_title));
            contentText.setText(getResources().getString(R.string.str_face_success_content));
            confirmButton.setText("确认");
            overButton.setVisibility(View.GONE);
        } else if (type == 13) {
            iconView.setImageResource(R.drawable.v4_2_face_check_error);
            titleText.setText(getResources().getString(R.string.str_face_error_title));
            contentText.setText(String.format(getResources().getString(R.string.str_face_error_count, count)));
            confirmButton.setText(getResources().getString(R.string.str_face_again_check));
            overButton.setVisibility(View.VISIBLE);
            overButton.setText(getResources().getString(R.string.str_face_end_check));
            finishable=false;
        } else if (type == 14) {
            iconView.setImageResource(R.drawable.v4_2_face_check_error);
            titleText.setText(getResources().getString(R.string.str_face_error_title));
            contentText.setText(getResources().getString(R.string.str_face_count_over));
            confirmButton.setText(getResources().getString(R.string.str_face_end_check));
            overButton.setVisibility(View.VISIBLE);
            overButton.setText(getResources().getString(R.string.str_face_contact));
            finishable=false;
        } else if (type == 15) {
            // Codes 15 and -8 build the same cancellation confirm screen: no icon, title bar
            // shown, finishable left true.
            iconView.setImageResource(R.drawable.v4_2_face_check_ok);
            iconView.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.str_face_successLogout_title));
            contentText.setText(getResources().getString(R.string.str_face_successLogout_content));
            confirmButton.setText("确认注销");
            titleLine.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            overButton.setVisibility(View.GONE);
        } else if (type == -8) {
            iconView.setImageResource(R.drawable.v4_2_face_check_ok);
            iconView.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.str_face_successLogout_title));
            contentText.setText(getResources().getString(R.string.str_face_successLogout_content));
            confirmButton.setText("确认注销");
            titleLine.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            overButton.setVisibility(View.GONE);
        } else if (type == 17) {
            iconView.setImageResource(R.drawable.v4_2_face_check_error);
            titleText.setText(getResources().getString(R.string.str_face_error_title));
            contentText.setText(getResources().getString(R.string.str_face_count_over));
            confirmButton.setText(getResources().getString(R.string.str_face_end_check));
            overButton.setVisibility(View.VISIBLE);
            overButton.setText(getResources().getString(R.string.str_face_contact));
            finishable=false;
        } else if (type == 16) {
            iconView.setImageResource(R.drawable.v4_2_face_check_error);
            titleText.setText(getResources().getString(R.string.str_face_error_title));
            contentText.setText(String.format(getResources().getString(R.string.str_face_error_count, count)));
            confirmButton.setText(getResources().getString(R.string.str_face_again_check));
            overButton.setVisibility(View.VISIBLE);
            overButton.setText(getResources().getString(R.string.str_face_end_check));
            finishable=false;
        }
        Log.e("FaceCheckResultActivity", "登录 - 返回000：" + type);
    }

    /**
     * 申请相机权限，通过后重新进行活体检测
     */
    private void requestCameraPermission() {

        // If permission is denied, a dialog is shown instead of retrying, and this page keeps its
        // current state.
        AndPermission.with(this).runtime().permission("android.permission.CAMERA").onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> list) {
                startLiveness();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> list) {
                OutOfPermissionDialog outOfPermissionDialog = OutOfPermissionDialog.newInstance();
                outOfPermissionDialog.setActivity(FaceCheckResultActivity.this);
                outOfPermissionDialog.show(getSupportFragmentManager(), null);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("FaceCheckResultActivity", "登录 - 返回");
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    /**
     * 开始活体检测
     */
    private void startLiveness() {

        // Each retry fetches a new biz token and passes it to the detector created here.
        final FaceIdHelper faceIdHelper = new FaceIdHelper(this);
        LoginApi.getBizToken(new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object data) {
                handleBizToken((BizToken) data);
            }

            public void handleBizToken(BizToken data) {
                if (data != null) {
                    String tooken = data.getToken();
                    faceIdHelper.startDetect(tooken, new FaceDetectCallback() {
                        @Override
                        public void preDetectFinish(int errorCode, String errorMessage) {
                            Log.e("login onPreDetectFinish", "errorCode" + errorCode + "errorMessage=" + errorMessage);
                        }

                        @Override
                        public void detectFinish(int errorCode, String errorMessage, String bizToken) {
                            Log.e("login onDetectFinish", "errorCode" + errorCode + "errorMessage=" + errorMessage);
                            // errorCode 1011 closes this page without opening a new result page.
                            // Any other code, success or failure, opens a new copy of this page
                            // with the new bizToken, and this one finishes.
                            if (errorCode == 1011) {
                                finish();
                            } else {
                                // Only type, count, loginToken, userId, bizToken, errorCode and
                                // myphone are passed on; errorCode is turned back into successFlag by
                                // initDataBeforeView on the new page.
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", type);
                                bundle.putString("loginToken", loginToken);
                                bundle.putLong("userId", userId);
                                bundle.putString("bizToken", bizToken);
                                bundle.putInt("errorCode", errorCode);
                                // remainCount carries the latest count from the server, so a retry
                                // whose request then fails still shows that number.
                                bundle.putInt("count", remainCount);
                                bundle.putString("myphone", phone);

                                FaceCheckResultActivity.start(FaceCheckResultActivity.this, bundle);
                                finish();
                            }

                        }

                        @Override
                        public void livenessFileCallback(String livenessFilePath) {
                            Log.e("login onLivenessFileCallback", "livenessFilePath" + livenessFilePath);
                        }
                    });
                } else {
                    // A null token, an exception reply and an error all end in the same toast, and
                    // the page keeps its current state.
                    ToastHelper.show("请求失败，请重新尝试");
                }
            }


            @Override
            public void onException(BaseModel baseModel) {
                ToastHelper.show("请求失败，请重新尝试");
            }

            @Override
            public void onError(Throwable throwable) {
                ToastHelper.show("请求失败，请重新尝试");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The checks below run after the superclass handling.
        super.onBackPressed();
        // In a failed or exhausted state (finishable false), leaving with back cancels the pending
        // face check through the user-info helper.
        if(!finishable){
            LoginUserInfoHelper.getInstance().cancelFaceCheck();
        }
        // contains("确认") is true for both '确认' and '确认注销', so in either confirm state back also
        // closes the other login pages.
        if(confirmButton!=null&&confirmButton.getText().toString().contains("确认")){
            LoginPageHelper.finishLoginPages();
            finish();
        }
    }

    /**
     * Runs on the main thread for each FaceConsultEvent, and closes this page unless it is already
     * finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFaceZixun(FaceConsultEvent eventBusModel) {

        if (!isFinishing())
            finish();


    }

    @Override
    public void onDeleteUserResult(DelUserModeEntity delUserModeEntity) {
        // On success, a local broadcast with the logout action and a LogoutSuccessEvent are both
        // sent before the page closes. On failure only a toast is shown and the page stays open.
        if (delUserModeEntity.getDeleteStatus()) {
            ToastHelper.show("注销成功");
            Intent intent = new Intent();
            intent.setAction("duia.login.outside.logout.success");
            LocalBroadcastManager.getInstance(AppContextHelper.getContext()).sendBroadcast(intent);
            EventBusHelper.post(new LogoutSuccessEvent());
            finish();
        } else {
            ToastHelper.show("注销失败");
        }
    }

    @Override
    public void onDeleteUserError(String errorInfo) {
        // Logs a line number taken from the current stack trace, then shows the same failure toast
        // as a false delete status.
        Log.e("FaceCheckResultActivity", "(deleteUserError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + errorInfo);
        ToastHelper.show("注销失败");
    }

    /**
     * Left empty; all work after the views are built starts from initView.
     */
    @Override
    public void initDataAfterView() {

    }
}
