/*
 * Runs a one-key phone-number login screen that picks one of two carrier-verification SDKs and
 * passes the resulting token to an MVP presenter. initDataBeforeView builds the agreement and
 * policy links for the current environment. It then either shows a dialog backed by the Shanyan
 * SDK (loginMode 2) or opens the JVerification authorization page (loginMode 1). Each successful
 * SDK callback stores loginToken and calls startOneKeyLogin on OneKeyLoginPresenter, and the view
 * exposes the token and mode through getLoginToken and getLoginMode. Failed or unusable paths fall
 * back to showCommonLogin, and a LoginSuccessEvent, or onDestroy, closes everything through
 * finishLoginFlow.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.base.args.MvpBaseArgs;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.DensityUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.config.LoginConfig;
import duia.duiaapp.login.core.helper.DeviceHelper;
import duia.duiaapp.login.core.helper.EnvConfig;
import duia.duiaapp.login.core.helper.LoginCacheHelper;
import duia.duiaapp.login.core.helper.LoginOnlineHelper;
import duia.duiaapp.login.core.helper.LoginToastHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper;
import duia.duiaapp.login.ui.userlogin.login.presenter.OneKeyLoginPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 一键登录
 */

public class OneKeyLoginActivity extends MvpActivity implements LoginViewContract.OneKeyView {
    /**
     * Token from the last successful SDK callback. It is null until one arrives, and it is always
     * assigned just before startOneKeyLogin is called, so the presenter sees the fresh value.
     */
    String loginToken;
    /**
     * Set once in initDataBeforeView, before any SDK call. finishLoginFlow checks it to decide
     * between dismissing the SDK page and finishing directly; before that it is 0.
     */
    int loginMode;//1 极光一键登录，2 闪验一键登录

    /**
     * Created lazily on first show and reused afterwards. It is only used when sjjFastLogin is
     * true and LoginConfig.customLoginUrl is non-empty.
     */
    SYSJJLoginFragmentDialog sjjLoginDialog;
    /**
     * Created lazily and kept after being dismissed, because the privacy dialog's unagree path
     * shows this same instance again.
     */
    SYLoginFragmentDialog loginDialog;
    /**
     * Shown 200 ms after loginDialog is dismissed, when the user asks to see the privacy terms
     * from that dialog.
     */
    OnekeyPrivaceDialog privacyDialog;

    /**
     * Root layout of activity_onekey_login. Clicking it finishes the activity through onClick.
     */
    RelativeLayout parentLayout;
    /**
     * Stays empty when EnvConfig.env matches none of rdtest, test or release. In that case the
     * privacy entries and both UI configs are built with an empty link.
     */
    String userAgreementUrl = "";
    String privacyPolicyUrl = "";

    /**
     * Only created on the sjjFastLogin path of showCommonLogin. finishLoginFlow dismisses it if it
     * is visible.
     */
    CommonLoginSJJFragmentDialog commonLoginDialog;

    private String placeholderText = "";

    /**
     * Decided in onCreate before super.onCreate runs, so any setup that the base class triggers
     * from there already sees the final value.
     */
    boolean sjjFastLogin = false;

    /**
     * Filled with exactly two entries in initDataBeforeView: the agreement first, then the policy.
     * Both UI builders pass this same list to the SDK, so the entries must be added before
     * buildAuthUiConfig runs.
     */
    List<PrivacyBean> privacyList = new ArrayList<>();

    @Override
    public void onClick(View view) {
        // Only the root layout is registered with this listener in initListener. A click with any
        // other view ID is ignored.
        if (view.getId() == R.id.rl_parent) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any non-empty value of the extra turns the flag on; the value itself is never read.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("sjjFastLogin"))) {//带sjjFastLogin参数时走sjj流程
            sjjFastLogin = true;
        }
        super.onCreate(savedInstanceState);
        Log.e("一键登录", ">>>>Onekey onCreat:  我来了我来了我来了");
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_onekey_login;
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {

    }

    @Override
    public void initDataBeforeView() {
        Log.e("一键登录", ">>>>Onekey onCreat:");
        // Each of the three known environment names maps to its own host, compared
        // case-insensitively; any other name leaves the link as "".
        if (EnvConfig.env.equalsIgnoreCase("rdtest")) {
            userAgreementUrl = "https://list.rd.eduapp.example/userAgreement";
        } else if (EnvConfig.env.equalsIgnoreCase("test")) {
            userAgreementUrl = "https://list.test.eduapp.example/userAgreement";
        } else if (EnvConfig.env.equalsIgnoreCase("release")) {
            userAgreementUrl = "https://list.eduapp.example/userAgreement";
        }

        if (EnvConfig.env.equalsIgnoreCase("rdtest")) {
            privacyPolicyUrl = "https://list.rd.eduapp.example/policy";
        } else if (EnvConfig.env.equalsIgnoreCase("test")) {
            privacyPolicyUrl = "https://list.test.eduapp.example/policy";
        } else if (EnvConfig.env.equalsIgnoreCase("release")) {
            privacyPolicyUrl = "https://list.eduapp.example/policy";
        }
        // The links must already be chosen at this point, because each PrivacyBean takes a copy of
        // the current string reference. The third argument is the connecting text handed to the
        // SDK with the entry.
        privacyList.add(new PrivacyBean("用户注册协议", userAgreementUrl, "以及"));
        privacyList.add(new PrivacyBean("隐私条款", privacyPolicyUrl, "和"));
        // The mode is stored before the SDK flow starts, so every later callback and getLoginMode
        // agree on which SDK is in use.
        if (LoginOnlineHelper.getInstance().isFlashVerifyLogin()) {
            Log.e("一键登录", ">>>>Onekey 当前是闪验一键登录");
            loginMode = 2;
            showOneKeyDialog();
        } else {
            Log.e("一键登录", ">>>>Onekey 当前是极光一键登录");
            loginMode = 1;
            startLoginAuth();//启动极光一键登录
        }
    }

    /**
     * 显示闪验一键登录弹窗
     */
    private void showOneKeyDialog() {
        // There are four outcomes. With sjjFastLogin and no custom login URL, the common dialog
        // opens. With sjjFastLogin and a URL, the SYSJJ dialog opens. Without sjjFastLogin and no
        // URL, the full login page starts and this activity finishes. Otherwise the SYLogin dialog
        // opens with its own callbacks.
        if (sjjFastLogin) {//sjj流程
            if (TextUtils.isEmpty(LoginConfig.customLoginUrl)) {
                showCommonLogin();
            } else {
                if (sjjLoginDialog == null) {
                    sjjLoginDialog = new SYSJJLoginFragmentDialog();
                }
                // The callback is attached to the reused instance right after show, using the tag
                // "remark_sjj".
                sjjLoginDialog.show(getSupportFragmentManager(), "remark_sjj");
                sjjLoginDialog.setSjjLoginCallback(new LoginViewContract.SjjLoginCallback() {
                    @Override
                    public void onOneKeyLogin() {//一键登陆(自定义登陆界面)
                        // The Shanyan SDK reports through getToken with a code and a result
                        // string. On the branch that proceeds, parseToken reads the token from
                        // result as JSON.
                        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().loginAuth(new com.chuanglan.shanyan_sdk.listener.LoginAuthListener() {
                            @Override
                            public void getToken(int code, String result) {
                                Log.e("一键登录", ">>>>>>>code:" + code);
                                // Only code 1000 goes on to the presenter. parseToken never throws
                                // and returns "" on bad JSON, so the catch only sees exceptions
                                // from the presenter or the tracking call; it then toasts the raw
                                // result.
                                if (code == 1000) {
                                    try {
                                        loginToken = parseToken(result);
                                        ((OneKeyLoginPresenter) getPresenter()).startOneKeyLogin();
                                        if (DeviceHelper.callback != null) {
                                            DeviceHelper.callback.onClickEvent(DeviceHelper.TrackEvent.ONEKEY_LOGIN_CLICK);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastHelper.showToast(result);
                                        android.util.Log.e("VVV", "getPhoneNum===================" + e);
                                    }
                                } else if (code == 1011) {
                                    Log.e("一键登录", ">>>>code:" + code + ">>>>>>>result:" + result);
                                    finish();
                                } else {
                                    if (DeviceHelper.callback != null) {
                                        DeviceHelper.callback.onActionEvent(DeviceHelper.TrackAction.LOOK_LOOK);
                                    }
                                    finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSkip() {
                        // Skip records the same LOOK_LOOK action as a failed token fetch before
                        // closing the screen.
                        if (DeviceHelper.callback != null) {
                            DeviceHelper.callback.onActionEvent(DeviceHelper.TrackAction.LOOK_LOOK);
                        }
                        finish();
                    }

                    @Override
                    public void onClose() {//关闭一键登录界面
                        finish();
                    }
                });
            }
        } else {
            // With no custom login URL there is no dialog to show, so the full login page replaces
            // this activity.
            if (TextUtils.isEmpty(LoginConfig.customLoginUrl)) {
                startLoginActivity();
                finish();
            } else {
                if (loginDialog == null) {
                    loginDialog = new SYLoginFragmentDialog();
                }
                // The tag "remar" is reused when unagree shows this dialog again.
                loginDialog.show(getSupportFragmentManager(), "remar");
                loginDialog.setCustomLoginCallback(new LoginViewContract.CustomLoginCallback() {//弹窗事件
                    @Override
                    public void onShowPrivacy() {
                        // The login dialog is dismissed first. The privacy dialog is only created
                        // and shown after ViewClickHelper.delay waits 200 ms.
                        loginDialog.dismissAllowingStateLoss();
                        ViewClickHelper.delay(TimeUnit.MILLISECONDS, 200, new ViewClickHelper.DisposableCallback() {
                            @Override
                            public void getDisposable(Disposable d) {
                            }
                        }, new BaseUiListeners.DelayListener() {
                            @Override
                            public void onDelay(Long d) {
                                // The privacy dialog is reused across shows, and its listener is
                                // set again after each show.
                                if (privacyDialog == null)
                                    privacyDialog = new OnekeyPrivaceDialog();
                                privacyDialog.show(getSupportFragmentManager(), "privacy_sy");
                                privacyDialog.setListener(new LoginViewContract.PrivacyAgreeCallback() {
                                    @Override
                                    public void agreeLogin() {
                                        // Agreeing runs the same token fetch as onOneKeyLogin. A
                                        // code of 1000 logs in, 1011 finishes, and any other code
                                        // falls back to showCommonLogin.
                                        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().loginAuth(new com.chuanglan.shanyan_sdk.listener.LoginAuthListener() {
                                            @Override
                                            public void getToken(int code, String result) {
                                                Log.e("一键登录", ">>>>>>>code:" + code);
                                                if (code == 1000) {
                                                    try {
                                                        loginToken = parseToken(result);
                                                        ((OneKeyLoginPresenter) getPresenter()).startOneKeyLogin();
                                                        if (DeviceHelper.callback != null) {
                                                            DeviceHelper.callback.onClickEvent(DeviceHelper.TrackEvent.ONEKEY_LOGIN_CLICK);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ToastHelper.showToast(result);
                                                        android.util.Log.e("VVV", "getPhoneNum===================" + e);
                                                    }
                                                } else if (code == 1011) {
                                                    Log.e("一键登录", ">>>>code:" + code + ">>>>>>>result:" + result);
                                                    finish();
                                                } else {
                                                    showCommonLogin();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void unagree() {
                                        // Declining hides the privacy dialog and, 200 ms later,
                                        // brings back the same loginDialog instance under the same
                                        // tag.
                                        privacyDialog.dismissAllowingStateLoss();
                                        ViewClickHelper.delay(TimeUnit.MILLISECONDS, 200, new ViewClickHelper.DisposableCallback() {
                                            @Override
                                            public void getDisposable(Disposable d) {
                                            }
                                        }, new BaseUiListeners.DelayListener() {
                                            @Override
                                            public void onDelay(Long d) {
                                                if (loginDialog != null)
                                                    loginDialog.show(getSupportFragmentManager(), "remar");
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onOneKeyLogin() {//一键登陆(自定义登陆界面)
                        // This is the direct one-key path from the dialog's own button. It uses
                        // the same code handling as agreeLogin: 1000 logs in, 1011 finishes, and
                        // anything else goes to showCommonLogin.
                        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().loginAuth(new com.chuanglan.shanyan_sdk.listener.LoginAuthListener() {
                            @Override
                            public void getToken(int code, String result) {
                                Log.e("一键登录", ">>>>>>>code:" + code);
                                if (code == 1000) {
                                    try {
                                        loginToken = parseToken(result);
                                        ((OneKeyLoginPresenter) getPresenter()).startOneKeyLogin();
                                        if (DeviceHelper.callback != null) {
                                            DeviceHelper.callback.onClickEvent(DeviceHelper.TrackEvent.ONEKEY_LOGIN_CLICK);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastHelper.showToast(result);
                                        android.util.Log.e("VVV", "getPhoneNum===================" + e);
                                    }
                                } else if (code == 1011) {
                                    Log.e("一键登录", ">>>>code:" + code + ">>>>>>>result:" + result);
                                    finish();
                                } else {
                                    showCommonLogin();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCommonLogin() {//其他登陆方式
                        startLoginActivity();
                    }

                    @Override
                    public void onClose() {//关闭一键登录界面
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void findView(View parentView, Bundle savedInstanceState) {
        // initListener attaches the click handler to this field, so it has to be assigned before
        // that call.
        parentLayout = findViewById(R.id.rl_parent);
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when the cache check runs.
        // onDestroy performs the same check again.
        super.onBackPressed();
        clearLoginCache();
    }

    @Override
    public void initListener() {
        ViewClickHelper.setOnClickListener(parentLayout, this);
    }


    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("一键登录", ">>>>Onekey onResume:");
    }

    /**
     * getPresenter is cast to OneKeyLoginPresenter at every call site, which relies on this method
     * returning that type.
     */
    @Override//一键登录MVP presenter
    protected OneKeyLoginPresenter createPresenter(MvpBaseArgs arg) {
        return new OneKeyLoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Calling LoginInSuccess with null reuses finishLoginFlow. In mode 1 this asks the SDK to
        // close its authorization page when this screen goes away; the finish calls it makes
        // target an activity that is already being destroyed.
        super.onDestroy();

        clearLoginCache();
        LoginInSuccess(null);
        Log.e("一键登录", ">>>>Onekey onDestroy:");
    }


    private void clearLoginCache() {
        // Clears the login state only when a user is logged in and at least one of sid,
        // commodityid or from_location is cached as non-empty. For example, a logged-in user with
        // only from_location cached still has LoginHelper.clearLoginState run.
        if (LoginUserInfoHelper.getInstance().isLoggedIn()) {
            if (!TextUtils.isEmpty(LoginCacheHelper.getInstance().getCache().getString("sid")) || !TextUtils.isEmpty(LoginCacheHelper.getInstance().getCache().getString("commodityid")) || !TextUtils.isEmpty(LoginCacheHelper.getInstance().getCache().getString("from_location"))) {
                LoginHelper.clearLoginState();
            }
        }
    }


    /**
     * @功能描述 启动极光一键登录
     */
    private void startLoginAuth() {
        // If the SDK reports one-key login as unavailable, the fallback login runs and no
        // authorization page is configured or opened.
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(AppContextHelper.getContext());
        if (!verifyEnable) {
            showCommonLogin();
            return;
        }
        // The UI config is installed before loginAuth opens the page. buildAuthUiConfig chooses
        // the layout from sjjFastLogin.
        JVerificationInterface.setCustomUIWithConfig(buildAuthUiConfig());//极光自定义配置
        LoginSettings loginSettings = new LoginSettings();
        // With auto-finish off, the authorization page stays open after a result. finishLoginFlow
        // therefore closes it with dismissLoginAuthActivity.
        loginSettings.setAutoFinish(false);
        loginSettings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                Log.e("一键登录", ">>>>>>>setAuthPageEventListener code:" + cmd + ">content:" + msg);
                // Only event 2 is tracked, as ONEKEYLOGIN_SHOW; every other event is only logged.
                if (cmd == 2) {
                    if (DeviceHelper.callback != null) {
                        DeviceHelper.callback.onActionEvent(DeviceHelper.TrackAction.ONEKEYLOGIN_SHOW);
                    }
                }
            }
        });
        // The application context is passed here, not this activity.
        JVerificationInterface.loginAuth(AppContextHelper.getContext(), loginSettings, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator) {
                // The result is reposted through a new Handler before it touches the presenter or
                // the UI. A Handler built with no arguments binds to the looper of the thread that
                // calls onResult.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("一键登录", ">>>>>>>code:" + code + ">>>operator:" + operator);
                        // Code 6000 carries the token directly in content, with no JSON parsing,
                        // unlike the Shanyan path. Code 6002 finishes, and any other code falls
                        // back to showCommonLogin.
                        if (code == 6000) {
                            loginToken = content;
                            ((OneKeyLoginPresenter) getPresenter()).startOneKeyLogin();
                            if (DeviceHelper.callback != null) {
                                DeviceHelper.callback.onClickEvent(DeviceHelper.TrackEvent.ONEKEY_LOGIN_CLICK);
                            }
                        } else if (code == 6002) {
                            Log.e("一键登录", ">>>>111code:" + code + ">>>>>>>content:" + content);
                            finish();
                        } else {
                            Log.e("一键登录", ">>>>222code:" + code + ">>>>>>>content:" + content);
                            showCommonLogin();
                        }
                    }
                });
            }
        });
    }


    private JVerifyUIConfig buildAuthUiConfig() {
        // The sjjFastLogin flag picks the compact layout; otherwise the normal layout is used.
        // Both layouts share privacyList and the two links.
        if (sjjFastLogin) {//判断是否是sjj流程
            return buildSjjUiConfig();
        } else {
            return buildNormalUiConfig();//极光自定义配置
        }
    }

    private JVerifyUIConfig buildNormalUiConfig() {
        // Builds a page with a custom title, an "other login" image button, an icon and a close
        // button. Margins on these custom views are converted with DensityUtils.dp2px, while the
        // builder values below are plain numbers passed straight to the SDK.
        TextView tvTitle = new TextView(AppContextHelper.getContext());
        tvTitle.setText("登录");
        tvTitle.setTextColor(getResources().getColor(R.color.cl_000000));
        tvTitle.setTextSize(19);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 加粗
        RelativeLayout.LayoutParams lpTvTitle =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTvTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // -1 is the value of RelativeLayout.TRUE, the same value that the one-argument addRule on
        // the line above stores.
        lpTvTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
        lpTvTitle.setMargins(0, DensityUtils.dp2px(25), 0, 0);
        tvTitle.setLayoutParams(lpTvTitle);

        //微博图标
        ImageView loginSina = new ImageView(AppContextHelper.getContext());
        loginSina.setImageResource(R.drawable.login_icon_sina);
        // The icon gets a fixed 90×45 dp box placed 238 dp down, so it sits below loginOther,
        // which is placed 200 dp down.
        RelativeLayout.LayoutParams lpSina = new RelativeLayout.LayoutParams(DensityUtils.dp2px(90), DensityUtils.dp2px(45));
        lpSina.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpSina.setMargins(0, DensityUtils.dp2px(238), 0, 0);
        loginSina.setLayoutParams(lpSina);

        //其他登录方式按钮
        ImageView loginOther = new ImageView(AppContextHelper.getContext());
        loginOther.setBackgroundResource(R.drawable.login_drawable_otherlogin_selector);
        RelativeLayout.LayoutParams lpOther = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpOther.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpOther.setMargins(0, DensityUtils.dp2px(200), 0, 0);
        loginOther.setLayoutParams(lpOther);

        //关闭按钮
        ImageView img = new ImageView(AppContextHelper.getContext());
        img.setBackground(AppContextHelper.getContext().getResources().getDrawable(R.drawable.umcsdk_return_bg));
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.setMargins(0, DensityUtils.dp2px(22), DensityUtils.dp2px(20), 0);
        // These overwrite the WRAP_CONTENT sizes given to the constructor, so the close button
        // ends up as 30×30 dp, 22 dp from the top and 20 dp from the right.
        imgParams.width = DensityUtils.dp2px(30);
        imgParams.height = DensityUtils.dp2px(30);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        img.setLayoutParams(imgParams);

        // The privacy text width is getScreenWidth's result minus 100; a width of 1080 gives 980.
        // setPrivacyState(false) appears twice with the same value, so both calls start the
        // checkbox unchecked.
        return new JVerifyUIConfig.Builder()
                //自定义授权页面样式
                //-----授权页背景
                .setAuthBGImgPath("login_shape_15_solid_white_top_rlbg")

                //-----导航栏
                .setNavColor(Color.WHITE)
                .setNavText("登录")
                .setNavTextBold(true)
                .setNavTextSize(19)
                .setNavTextColor(getResources().getColor(R.color.cl_000000))
                .setNavReturnImgPath("umcsdk_return_bg")

                //-----logo
                .setLogoHidden(true)

                //-----手机号码
                .setNumberColor(0xff303133)
                .setNumberTextBold(true)

                //-----登录按钮
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath("umcsdk_login_btn_bg")

                //-----隐私栏
                //底部运营商隐私协议、自定义隐私协议
                .setAppPrivacyOne("用户注册协议", userAgreementUrl)
                .setAppPrivacyTwo("隐私条款", privacyPolicyUrl)
                .setPrivacyTextCenterGravity(false)
                .setPrivacyTextSize(13)//字体大小
                .setPrivacyCheckboxSize(18)//隐私复选框大小
                .setPrivacyState(false)//勾选状态
                .setPrivacyText("登录即表同意", " ")
                .setPrivacyNameAndUrlBeanList(privacyList)
                .setPrivacyTextWidth(DensityUtils.getScreenWidth(AppContextHelper.getContext(), true)-100)
                .setPrivacyOffsetX(20)
                .setPrivacyWithBookTitleMark(false)//设置隐私条款的书名号
                .setAppPrivacyColor(AppContextHelper.getContext().getResources().getColor(R.color.cl_onekey_basePrivacy), AppContextHelper.getContext().getResources().getColor(R.color.cl_onekey_logintextcolor))// 前缀颜色、隐私条款颜色
                .setUncheckedImgPath("v3_0_login_icon_nochecked")//un选中状态
                .setCheckedImgPath("v3_0_login_icon_checked")//选中状态

                //-----其他元素
                .setSloganTextColor(0xff909399)
                .setLogoOffsetY(25)
				.setLogoImgPath("logo_cm")
				.setNumFieldOffsetY(75)
				.setSloganOffsetY(104)
				.setLogBtnOffsetY(135)
				.setLogBtnHeight(50)
                .setLogBtnWidth(300)
                .setPrivacyTopOffsetY(310)
                .setPrivacyState(false)

                //这里依次设置状态栏属性
                .setNavTransparent(true)
                .setStatusBarHidden(true)//隐藏状态栏
                .setStatusBarTransparent(true)//透明状态栏（全屏）
                .setNeedStartAnim(true)//开启activity启动时的动画效果
                .setNeedCloseAnim(true)//开启activity关闭时的动画效果
                .setDialogTheme(-1, 370, 0, 0, true)
                .setNumberSize(21)
                //自定义控件
                .addCustomView(tvTitle, false, null)
                .addCustomView(loginOther, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Opens the full login page without dismissing the authorization page.
                        // finishLoginFlow closes that page once a LoginSuccessEvent arrives or the
                        // activity is destroyed.
                        startLoginActivity();
                    }
                })
                .addCustomView(loginSina, false, null)
                .addCustomView(img, true, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Finishing the activity does not call dismissLoginAuthActivity here.
                        // onDestroy reaches it through LoginInSuccess, because loginMode is 1 on
                        // this path.
                        finish();
                    }
                })
                .build();
    }

    //sjj流程极光ui
    private JVerifyUIConfig buildSjjUiConfig() {
        // Builds the compact variant: the dialog is as wide as getScreenWidth and 248 high, has no
        // slogan or logo, and carries a single custom text placed 142 dp down.
        TextView timeoutToSay = new TextView(AppContextHelper.getContext());
        timeoutToSay.setText("一会再说");
        timeoutToSay.setTextSize(11);
        timeoutToSay.setTextColor(getResources().getColor(R.color.cl_999999));
        RelativeLayout.LayoutParams timeoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeoutParams.setMargins(0, DensityUtils.dp2px(142), 0, 0);
        timeoutToSay.setLayoutParams(timeoutParams);

        // Offsets here are smaller than in the normal layout (number 40, button 90, privacy 170),
        // matching the shorter dialog height.
        return new JVerifyUIConfig.Builder()
                //自定义授权页面样式
                //-----授权页背景
                .setAuthBGImgPath("login_shape_25_solid_white_all_rlbg")

                //-----logo
                .setLogoHidden(true)

                //-----手机号码
                .setNumberColor(0xff303133)
                .setNumberTextBold(true)

                //-----登录按钮
                .setLogBtnText(getResources().getString(R.string.login_str_sjjlogin))
                .setLogBtnTextColor(getResources().getColor(R.color.cl_onekey_sjj_otherlogin))
                .setLogBtnImgPath("login_sjj_btn_bg")

                //-----隐私栏
                //底部运营商隐私协议、自定义隐私协议
                .setAppPrivacyOne("用户注册协议", userAgreementUrl)
                .setAppPrivacyTwo("隐私条款", privacyPolicyUrl)
                .setPrivacyTextCenterGravity(false)
                .setPrivacyTextWidth(DensityUtils.getScreenWidth(AppContextHelper.getContext(), true)-100)
                .setPrivacyTextSize(13)//字体大小
                .setPrivacyCheckboxSize(18)//隐私复选框大小
                .setPrivacyState(false)//勾选状态
                .setPrivacyText("登录即表同意", " ")
                .setPrivacyNameAndUrlBeanList(privacyList)
                .setPrivacyWithBookTitleMark(false)//设置隐私条款的书名号
                .setAppPrivacyColor(AppContextHelper.getContext().getResources().getColor(R.color.cl_333333), AppContextHelper.getContext().getResources().getColor(R.color.cl_onekey_sjj_privatextcolor))// 前缀颜色、隐私条款颜色
                .setUncheckedImgPath("v3_0_login_icon_nochecked")//un选中状态
                .setCheckedImgPath("v3_0_login_icon_checked")//选中状态

                //-----其他元素
                .setSloganHidden(true)
                .setNumFieldOffsetY(40)
                .setLogBtnOffsetY(90)
                .setLogBtnHeight(40)
                .setLogBtnWidth(300)
                .setPrivacyTopOffsetY(170)
                .setPrivacyOffsetX(25)

                .setPrivacyState(false)

                //这里依次设置状态栏属性
                .setNavTransparent(true)
                .setStatusBarHidden(true)//隐藏状态栏
                .setStatusBarTransparent(true)//透明状态栏（全屏）
                .setNeedStartAnim(true)//开启activity启动时的动画效果
                .setNeedCloseAnim(true)//开启activity关闭时的动画效果
                .setDialogTheme(DensityUtils.getScreenWidth(AppContextHelper.getContext(), true), 248, 0, 0, true)
                .setNumberSize(21)
                //自定义控件
                .addCustomView(timeoutToSay, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Records LOOK_LOOK, asks the SDK to close its page, and finishes without
                        // waiting; the dismiss result is only logged.
                        if (DeviceHelper.callback != null) {
                            DeviceHelper.callback.onActionEvent(DeviceHelper.TrackAction.LOOK_LOOK);
                        }
                        JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                            @Override
                            public void onResult(int code, String content) {
                                Log.e("一键登录", "[dismissLoginAuthActivity] code = " + code + " desc = " + content);
                            }
                        });
                        finish();
                    }
                })
                .build();
    }


    /**
     * @param content 回调的内容
     * @功能描述 解析loginToken
     */
    private String parseToken(String content) {
        // Returns the "token" field of the JSON content. optString yields "" when the field is
        // absent, and the catch returns "" when content is not a JSON object, so callers never see
        // an exception. For example, {"token":"abc"} gives "abc".
        String token = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            token = jsonObject.optString("token");
        } catch (Exception e) {
            e.printStackTrace();
            return token;
        }
        return token;
    }

    /**
     * @功能描述 返回一键登录方式（1 极光，2 闪验）
     */
    @Override
    public int getLoginMode() {
        // This is 0 until initDataBeforeView runs, and 1 or 2 afterwards.
        return loginMode;
    }

    /**
     * @功能描述 返回loginToken
     */
    @Override
    public String getLoginToken() {
        // This is null until an SDK callback has produced a token, and "" if parseToken could not
        // read one.
        return loginToken;
    }

    @Override
    public void handleUserInfo(UserInfoEntity userInfoEntity) {
        // Any exception from LoginHelper.login or the toast is printed and swallowed, so the
        // screen stays open with no error shown.
        try {
            LoginHelper.getInstance().login(this, userInfoEntity);
            LoginToastHelper.show("一键登录成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @功能描述 登录成功处理；结束登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(LoginSuccessEvent loginSuccessEvent){
        // Runs on the main thread for each LoginSuccessEvent it receives, and is also called
        // directly with null from onDestroy. The event argument is never read, so null is
        // accepted.
        Log.e("一键登录", "LoginInSuccess 登录成功");
        finishLoginFlow();
    }

    private void finishLoginFlow() {
        // In mode 1 the SDK page is dismissed and this activity finishes 300 ms later. In mode 2
        // it finishes at once, and the delayed finish still runs afterwards.
        try {
            // The common dialog is dismissed only if it exists and is visible, so a flow that
            // never opened it skips this step.
            if (commonLoginDialog != null && commonLoginDialog.isVisible()) {//普通登录弹窗
                commonLoginDialog.dismiss();
            }
            if (loginMode == 1) {//极光
                JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                    @Override
                    public void onResult(int code, String content) {
                        Log.e("一键登录", "[dismissLoginAuthActivity] code = " + code + " desc = " + content);
                    }
                });
            } else {//闪验
                finish();
            }
            // The returned Disposable is not kept. The delayed finish runs in both modes, 300 ms
            // after the dismiss request or the direct finish.
            ViewClickHelper.delay(TimeUnit.MILLISECONDS, 300, new ViewClickHelper.DisposableCallback() {
                @Override

                public void getDisposable(Disposable d) {
                }

            }, new BaseUiListeners.DelayListener() {
                @Override
                public void onDelay(Long d) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goToPasswordLogin() {
        // Reuses startLoginActivity, which opens the full login page and leaves this activity
        // running.
        startLoginActivity();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }


    @Override
    public void onLoginCancelled() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity before super handles the key; all other keys go
        // straight to super.
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 跳转登录页
     */
    private void startLoginActivity() {
        String fromwhere = "";
        if(!TextUtils.isEmpty(getIntent().getStringExtra("fromwhere"))){
            fromwhere = getIntent().getStringExtra("fromwhere");
        }
        // The only extra is an empty Bundle under "onekey". resolveActivity skips the start when
        // no activity handles the intent.
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("onekey", bundle);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * 跳转普通登录弹窗
     */
    private void showCommonLogin() {
        // With sjjFastLogin, this tracks CUSTOMLOGIN_SHOW and shows the reusable common dialog.
        // Otherwise it opens the full login page and finishes. In both branches, exceptions are
        // only logged.
        if (sjjFastLogin) {
            if (DeviceHelper.callback != null) {
                DeviceHelper.callback.onActionEvent(DeviceHelper.TrackAction.CUSTOMLOGIN_SHOW);
            }
            try {
                if (commonLoginDialog == null) {
                    commonLoginDialog = new CommonLoginSJJFragmentDialog();
                }
                // The tag "remark" and the lazily created instance mean later calls show the same
                // dialog object again.
                commonLoginDialog.show(getSupportFragmentManager(), "remark");
                commonLoginDialog.setCommonLoginCallback(new LoginViewContract.CommonLoginCallback() {//弹窗事件
                    @Override
                    public void onCommonLogin() {//其他登陆方式
                        if (DeviceHelper.callback != null) {
                            DeviceHelper.callback.onClickEvent(DeviceHelper.TrackEvent.COMMON_LOGIN_CLICK);
                        }
                        // Builds the same intent as startLoginActivity inline, after recording
                        // COMMON_LOGIN_CLICK. This activity stays open.
                        Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("onekey", bundle);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onSkip() {
                        // Skip dismisses the dialog before tracking LOOK_LOOK and finishing,
                        // whereas onClose finishes without dismissing first.
                        commonLoginDialog.dismiss();
                        if (DeviceHelper.callback != null) {
                            DeviceHelper.callback.onActionEvent(DeviceHelper.TrackAction.LOOK_LOOK);
                        }
                        finish();
                    }

                    @Override
                    public void onClose() {//关闭一键登录界面
                        finish();
                    }
                });
            } catch (Exception e) {
                Log.e("一键登录", "普通弹框登录显示异常，有可能宿主不在");
            }
        } else {
            try {
                startLoginActivity();
                finish();
            } catch (Exception e) {
                Log.e("一键登录", "普通弹框登录显示异常，有可能宿主不在");
            }
        }
    }

    @Override
    public void startIdentityVerify(int eventFlag, UserInfoEntity userInfoEntity) {
        Intent intent = new Intent(this, LoginIdentityVerifyActivity.class);
        // Trims the mobile number and removes every space, so " 123 456 " becomes "123456". A null
        // entity or mobile would throw here before the activity starts.
        String phone = userInfoEntity.getMobile().trim().replaceAll(" ", "");
        intent.putExtra("phone", phone);
        startActivity(intent);
    }
}
