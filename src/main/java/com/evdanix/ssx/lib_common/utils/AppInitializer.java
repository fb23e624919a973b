/*
 * Wires the app's shared services and feature modules into one lazily created singleton, where
 * each init method hands one module its environment, app type, channel, login state or sku, mostly
 * read from AppConfig and the login helpers. Many modules get anonymous callback objects that read
 * the current login, VIP and sku state on every query, so their answers follow whatever state
 * holds when the module asks. Several methods write the same global holders (ApiEnvHelper,
 * ApplicationHelper, AppTypeHelper, UserHelper), so the order of the init calls decides which
 * values remain. The lifecycle callbacks registered by initLivingModule post guide events around
 * the login screens. oneKeyLoginShown carries which login dialog was shown last into the later
 * look-around action.
 */
package com.evdanix.ssx.lib_common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.Utils;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper;
import com.evdanix.duiba.base_core.global.config.AppTypeHelper;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.global.config.ShareHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame.FrameHelper;
import com.evdanix.frame_impl.api.AppInfoApi;
import com.evdanix.guide.Guide;
import com.evdanix.guide.activity.GuideActivity;
import com.evdanix.guide.event.GuideShowLoginEvent;
import com.evdanix.guide.event.LoginTypeEvent;
import com.evdanix.mock.MockExamHelper;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.AudioAllBean;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.module_frame.ai_class.CustomHomeCallBack;
import com.evdanix.module_frame.ai_class.RollCardInfoEntity;
import com.evdanix.module_frame.ai_class.VideoRecordingBean;
import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.module_frame.offline.OfflineCallBack;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.module_frame.offline.OfflineVideoRecord;
import com.evdanix.onlineconfig.core.OnlineConfig;
import com.evdanix.onlineconfig.core.OnlineEnvHelper;
import com.evdanix.opencourse.OpenCourseCallback;
import com.evdanix.opencourse.OpenCourseHelper;
import com.evdanix.push.alliance.PushAlliance;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.QbankServerConfig;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.init.QbankInitCallback;
import com.evdanix.qbank_transfer.init.QbankInitHelper;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.R;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.event.CourseTabSwitchEvent;
import com.evdanix.three_in_one.init.ThreeInOneCallBack;
import com.evdanix.three_in_one.init.ThreeInOneInitHelper;
import com.evdanix.tool_core.callback.RequestCallback;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.ActivityMonitor;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.StatHelper;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.unique_id.DuiaUniqueID;
import com.evdanix.v2tongji.ActivityViewingHoursApi;
import com.evdanix.xntongji.XnTongjiUtils;
import com.example.ad_banner.ADBanner;
import com.example.ad_banner.ADBannerAPI;
import com.example.ad_banner.ADClickListener;
import com.example.ad_banner.event.ADClickEvent;
import com.evdanix.library.duia_utils.SpUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.tencent.mars.xlog.Xlog;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.DeviceHelper;
import duia.duiaapp.login.core.helper.LoginHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.helper.SessionHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeConfig;

import org.greenrobot.eventbus.EventBus;

import pay.webview.PayWebActivity;
import pay.webview.WebViewCallback;

import com.evdanix.textdown.manager.TextDownInitializer;
import com.evdanix.textdown.manager.TextDownManager;

public class AppInitializer {

    /**
     * Holds the single shared object; stays null until getInstance first runs.
     */
    private static AppInitializer instance;

    /**
     * Creates the object on the first call and returns that same object on every later call; there
     * is no locking around the null check.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }


    /**
     * Registers app facts with AppEnvironment through an anonymous AppInfoApi whose getters read
     * AppConfig on each call, so later changes to AppConfig show through without calling this
     * again.
     */
    public void initAppInfo() {
        AppInfoApi appInfoApi = new AppInfoApi() {
            @Override
            public int getAppType() {
                return AppConfig.getInstance().getAppType();
            }

            @Override
            public int getAppId() {
                // The id depends only on the environment string: "release" gives 258546, "rdtest"
                // gives 193010, and any other value, including null or "test", falls through to
                // 127474.
                String env = AppConfig.getInstance().getEnvironment();
                if ("release".equals(env)) {
                    return 258546;
                }
                if ("rdtest".equals(env)) {
                    return 193010;
                }
                return 127474;
            }

            @Override
            public String getChannel() {
                return AppConfig.getInstance().getChannel();
            }

            @Override
            public String getUniqueId() {
                // Read on each call, so the id is whatever the unique-id component holds when
                // AppEnvironment asks.
                return DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
            }

            @Override
            public String getAppName() {
                return AppContextHelper.getContext().getString(R.string.app_name);
            }

            @Override
            public int getShareIcon() {
                return R.drawable.v3_0_ic_share_launcher;
            }

            @Override
            public String getVersionName() {
                return AppConfig.getInstance().getVersionName();
            }

            @Override
            public boolean isDebug() {
                // Debug here is decided by the channel alone, not by the environment: channel
                // "debug" gives true, any other channel gives false.
                return getChannel().equals("debug");
            }
        };
        AppEnvironment.init(appInfoApi, false);
    }

    private Application application;
    /**
     * Set by the login track callback when a login dialog is shown: true for the one-key dialog,
     * false for the custom one. The look-around action reads it to pick its statistics event. It
     * starts false, so look-around with no dialog shown first counts as the custom dialog.
     */
    private boolean oneKeyLoginShown = false;

    /**
     * Registers the lifecycle callback built by APPReflect for className, if any, then this
     * class's own activityCallbacks, and passes the living module the app's settings. Each call
     * registers the callbacks again.
     */
    public void initLivingModule(Application application, String className) {
        this.application = application;
        Application.ActivityLifecycleCallbacks livingCycle =
                APPReflect.initLivingCycle(className);
        // initLivingCycle can return null, and then only this class's own callbacks get
        // registered.
        if (livingCycle != null) {
            application.registerActivityLifecycleCallbacks(livingCycle);
        }
        // activityCallbacks is set in its field initializer, so it already exists when this
        // registers it.
        application.registerActivityLifecycleCallbacks(activityCallbacks);
        // Keys read by the living module: environment, app type, channel, and an integral flag
        // that is always false here.
        HashMap<String, Object> beans = new HashMap<>();
        beans.put("env", AppConfig.getInstance().getEnvironment());
        beans.put("appType", AppConfig.getInstance().getAppType());
        beans.put("channel", AppConfig.getInstance().getChannel());
        beans.put("ifHasIntgral", false);
        APPReflect.initLivingCreater(beans);
    }

    /**
     * Lifecycle hooks shared by every activity in the app. They turn off AutoSize adaptation and
     * signal the guide when any of three login-related screens opens or closes.
     */
    Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Runs for every activity created, not only the login screens below.
            AutoSizeConfig.getInstance().stop(activity);
            // Compares the full class name against three fixed names: a privacy agreement page, a
            // plain web view and the login activity. Any other activity posts nothing.
            if (activity
                    .getComponentName()
                    .getClassName()
                    .equals("com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity") || activity.getComponentName()
                    .getClassName()
                    .equals("duia.duiaapp.login.core.view.NormalWebViewActivity") || activity
                    .getComponentName()
                    .getClassName()
                    .equals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity")) {
                // Tells the guide not to show its login prompt while one of these screens is open.
                EventBus.getDefault().post(new GuideShowLoginEvent(GuideShowLoginEvent.GuideShowLoginType.FORBID_SHOW));
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Passes the main activity's class name with every resume, so the monitor can tell the
            // main screen apart from the others. Each resume also marks the app as in the
            // foreground.
            ActivityMonitor.getInstance().onActivityResumed(activity, "com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity");
            ActivityMonitor.getInstance().setForeground(true);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Uses the same three class names as onActivityCreated, so a forbid posted on create
            // is paired with an allow when that screen is destroyed.
            if (activity
                    .getComponentName()
                    .getClassName()
                    .equals("com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity") || activity.getComponentName()
                    .getClassName()
                    .equals("duia.duiaapp.login.core.view.NormalWebViewActivity") || activity
                    .getComponentName()
                    .getClassName()
                    .equals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity")) {
                // Lets the guide show its login prompt again once the login-related screen is
                // gone.
                EventBus.getDefault().post(new GuideShowLoginEvent(GuideShowLoginEvent.GuideShowLoginType.ALLOW_SHOW));
            }
        }
    };

    /**
     * Copies the login state from SsxLoginHelper into UserHelper, after initializing the forum
     * utilities and switching sharing on. Logged out, it resets the user to id 0, an empty
     * password and no VIP.
     */
    public void initUserState(Application application) {
        LunTanAppUtils.ininApplication(application);
        ShareHelper.Companion.setIS_NEAD_SHARE(true);
        if (SsxLoginHelper.isLogin()) {
            UserHelper.INSTANCE.setUSERID(SsxLoginHelper.getUserId());
            // Normalizes an empty or null stored password to "", so UserHelper gets a non-null
            // value either way.
            if (TextUtils.isEmpty(SsxLoginHelper.getPassword())) {
                UserHelper.INSTANCE.setPASSWORD("");
            } else {
                UserHelper.INSTANCE.setPASSWORD(SsxLoginHelper.getPassword());
            }
            // VIP state comes from SsxLoginHelper.isSkuVip with the application, whereas
            // initApiEnv reads it from LoginUserInfoHelper for AppUtils' sku id; whichever of the
            // two runs last sets the final value.
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(SsxLoginHelper.isSkuVip(application));
        } else {
            UserHelper.INSTANCE.setUSERID(0);
            UserHelper.INSTANCE.setPASSWORD("");
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(false);
        }
    }

    /**
     * Loads the native libraries, opens the log appender under the app's files directory, then
     * installs Xlog as the log implementation.
     */
    public void initXlog(Context context) {
        // A load failure is only printed, and setup goes on to open the appender anyway.
        try {
            System.loadLibrary("stlport_shared");
            System.loadLibrary("marsxlog");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both folders sit under getFilesDir(): with files dir "/data/x/files" the paths are
        // "/data/x/files/duiaxlog" and "/data/x/files/cachexlog".
        String logPath = context.getFilesDir() + File.separator + "duiaxlog";
        String cachePath = context.getFilesDir() + File.separator + "cachexlog";
        // Debug builds open the appender at level 1 with console output on; all other builds use
        // level 2 with console output off.
        if (AppConfig.getInstance().isDebug()) {
            Xlog.appenderOpen(1, 0, cachePath, logPath, "MarsSample", 7, "");
            Xlog.setConsoleLogOpen(true);
        } else {
            Xlog.appenderOpen(2, 0, cachePath, logPath, "MarsSample", 7, "");
            Xlog.setConsoleLogOpen(false);
        }
        // Installed last, so log calls before this point do not reach the appender opened above.
        com.tencent.mars.xlog.Log.setLogImp(new Xlog());
    }

    /**
     * Configures the login SDK through DeviceHelper's chained setters: app type, environment,
     * login key, main activity, one-key login credentials, and a track callback that records
     * dialog and button statistics.
     */
    public void initLoginSdk(Application app) {
        LoginHelper.getInstance()
                .init(DeviceHelper
                        .getInstance()
                        .setAppType(AppConfig.getInstance().getAppType())
                        .setEnv(AppConfig.getInstance().getEnvironment())
                        .setLoginKey(AppConfig.getInstance().getLoginKey())
                        .setApplication(app)
                        .setMainActivity("com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity")
                        .setLoginMode(2)
                        .setOneKeyLogin(true, AppConfig.getInstance().getOneKeyLoginAppId(), AppConfig.getInstance().getOneKeyLoginAppKey())
                        .setLookLookEnabled(true)
                        .setAgreementEnabled(true)
                        .setTrackCallback(new DeviceHelper.TrackCallback() {
                            @Override
                            public void onActionEvent(DeviceHelper.TrackAction trackAction) {
                                // Each dialog-shown event overwrites oneKeyLoginShown, so the flag
                                // always reflects the last dialog shown before the user acts.
                                if (trackAction == DeviceHelper.TrackAction.ONEKEYLOGIN_SHOW) {
                                    oneKeyLoginShown = true;
                                    MobclickAgent.onEvent(app, "One_click_Login_Pop_up_pv");
                                    MobclickAgent.onEvent(app, "Pop_up8_pv");
                                }else if (trackAction == DeviceHelper.TrackAction.CUSTOMLOGIN_SHOW) {
                                    oneKeyLoginShown = false;
                                    MobclickAgent.onEvent(app, "Login_Pop_up_pv");
                                    MobclickAgent.onEvent(app, "Pop_up9_pv");
                                }else if (trackAction == DeviceHelper.TrackAction.LOOK_LOOK) {
                                    // Cleared before navigating, so the guide does not show again
                                    // once the user has chosen to look around.
                                    GuideActivity.needShowGuide = false;
                                    EventBus.getDefault().post(new LoginTypeEvent(1));
                                    // FrameHelper returns a long; the cast to int keeps only the
                                    // low 32 bits if the id were ever larger.
                                    AppUtils.setRecentSkuId(app, (int) FrameHelper.getSkuId(app));
                                    // Chooses the next-button event by which dialog was shown
                                    // last; with no dialog shown the flag is still false and the
                                    // custom-dialog event is sent.
                                    if (oneKeyLoginShown){
                                        MobclickAgent.onEvent(app, "One_click_Login_Pop_up_next_button");
                                    }else {
                                        MobclickAgent.onEvent(app, "Login_Popp_up_next_button");
                                    }
                                    // Opened through ARouter by path, so the route string must
                                    // match the path registered for the main activity.
                                    ARouter.getInstance().build("/ssx/main/SSXMainNewActivity").navigation();
                                }
                            }

                            @Override
                            public void onClickEvent(DeviceHelper.TrackEvent trackEvent) {
                                // Stores which login button was pressed under "is_one_key_login",
                                // overwriting the previous choice.
                                if (trackEvent == DeviceHelper.TrackEvent.ONEKEY_LOGIN_CLICK) {
                                    MobclickAgent.onEvent(app, "One_click_Login_button");
                                    SpUtils.putBoolean(app, "is_one_key_login", true);
                                }else if (trackEvent == DeviceHelper.TrackEvent.COMMON_LOGIN_CLICK) {
                                    MobclickAgent.onEvent(app, "Login_button");
                                    SpUtils.putBoolean(app, "is_one_key_login", false);
                                }
                            }
                        }));
    }

    /**
     * Sets up the same global holders as initBaseConfig, plus the cached sku and the login state
     * read through LoginUserInfoHelper.
     */
    public void initApiEnv(Context app) {
        ApiEnvHelper.INSTANCE.setAPI_ENV(AppConfig.getInstance().getEnvironment());
        ApplicationHelper.Companion.setMAppContext(app);
        AppTypeHelper.INSTANCE.setAPP_TYPE(AppConfig.getInstance().getAppType());
        // Cached main info may be absent, for example before any sku has been chosen. Then the
        // SkuHelper values are left as they were.
        BigMainBean bigmain = MainInfoCache.getInstance().getBigMain(app);
        if (bigmain != null) {
            SkuHelper.INSTANCE.setSKU_ID_CURRENT(bigmain.getSku());
            SkuHelper.INSTANCE.setGROUP_ID(bigmain.getGroupId());
            SkuHelper.INSTANCE.setSKU_NAME(bigmain.getSkuName());
        }
        if (SsxLoginHelper.isLogin()) {
            // User id comes from LoginUserInfoHelper here but from SsxLoginHelper in
            // initUserState; both write the same UserHelper field, so the later call wins.
            UserHelper.INSTANCE.setUSERID(LoginUserInfoHelper.getInstance().getUserId());
            if (TextUtils.isEmpty(SsxLoginHelper.getPassword())) {
                UserHelper.INSTANCE.setPASSWORD("");
            } else {
                UserHelper.INSTANCE.setPASSWORD(SsxLoginHelper.getPassword());
            }
            // VIP is checked for the sku id from AppUtils, widened to long.
            boolean vip = LoginUserInfoHelper
                    .getInstance()
                    .isSkuVip((long) AppUtils.getSkuId(app));
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(vip);
        } else {
            UserHelper.INSTANCE.setUSERID(0);
            UserHelper.INSTANCE.setPASSWORD("");
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(false);
        }
    }

    /**
     * Maps the environment name to an OnlineEnvHelper code, ignoring case: release gives 3, rdtest
     * gives 2, and test or any other value, including null, gives 1. It then starts OnlineConfig.
     */
    public void initOnlineConfig(Context app, String env) {
        if ("release".equalsIgnoreCase(env)) {
            OnlineEnvHelper.setEnv(3);
        } else if ("rdtest".equalsIgnoreCase(env)) {
            OnlineEnvHelper.setEnv(2);
        } else if ("test".equalsIgnoreCase(env)) {
            OnlineEnvHelper.setEnv(1);
        } else {
            OnlineEnvHelper.setEnv(1);
        }
        OnlineConfig
                .getInstance()
                .init(
                        app,
                        new OnlineConfig.OnConfigListener() {
                            @Override
                            public void onConfig(Map<String, String> map) {
                                // The listener only logs the received map as JSON; values are read
                                // later on demand through OnlineConfig.getValue.
                                LogUtils.log(
                                        "onLineConfig", (new GsonBuilder()).create().toJson(map));
                            }
                        });
    }

    public void initMobSdk(Context app, String appKey, String appSecret) {
        MobSDK.init(app, appKey, appSecret);
    }

    /**
     * Hands the three-in-one module a callback of fixed values, plus user and subject data read at
     * call time.
     */
    public void initThreeInOne() {
        ThreeInOneInitHelper
                .Companion
                .init(
                        new ThreeInOneCallBack() {
                            @Override
                            public String getAppId() {
                                return AppConfig.getInstance().getThreeInOneAppId();
                            }

                            public int getSource() {
                                return 5;
                            }

                            public int getSubSource() {
                                return 6;
                            }

                            @Override
                            public int getPosition() {
                                return 7;
                            }

                            @Override
                            public String getScene() {
                                return "my_index";
                            }

                            public String getRegisterPosition() {
                                return "r_zkzxxzc_myregister";
                            }

                            @Override
                            public String getAvatarUrl() {
                                // Null avatar and name mean logged out; once logged in they come
                                // from the stored user info on each call.
                                return SsxLoginHelper.isLogin() ? SsxLoginHelper.getUserInfo().picUrl : null;
                            }

                            @Override
                            public String getBaseUrl() {
                                return null;
                            }

                            @Override
                            public int getClientType() {
                                // the platform as the app's requests give it (1: Android)
                                return 1;
                            }

                            @Override
                            public int getCourseId() {
                                return 0;
                            }

                            @Override
                            public int getSubjectId() {
                                // Reads the application from AppConfig each time, then the subject
                                // for the current sku id.
                                Context app = AppConfig.getInstance().getApplication();
                                return (int) FrameHelper.getSubjectId(app, FrameHelper.getSkuId(app));
                            }

                            @Override
                            public String getUserName() {
                                return SsxLoginHelper.isLogin() ? SsxLoginHelper.getUserInfo().getUsername() : null;
                            }

                            // The app names no three-in-one ad positions: 0, as for the course
                            // home's ad position.
                            @Override
                            public int getLeftAdPosition() {
                                return 0;
                            }

                            @Override
                            public int getRightTopAdPosition() {
                                return 0;
                            }

                            @Override
                            public int getRightBottomAdPosition() {
                                return 0;
                            }
                        }
                );
    }

    /**
     * Installs a global ad-click listener that rebroadcasts the clicked banner, then enables the
     * question bank and gives it login and VIP callbacks.
     */
    public void initAdAndQbank(Context app) {
        ADBannerAPI.Companion.getInstance().setAdClickListener(new ADClickListener() {
            @Override
            public boolean onADClick(ADClickEvent clickEvent) {
                ADBanner adBannerBean = clickEvent.getAdBanner();
                // The action is built from the package name: for package "a.b" it is
                // "a.b.QBANK_ACTION". Receivers must listen for exactly that string.
                String BROADCAST_ACTION = app.getPackageName() + ".QBANK_ACTION";
                Intent bannerIntent = new Intent(BROADCAST_ACTION);
                // The whole banner goes out as JSON under the "BannerData" extra.
                bannerIntent.putExtra("BannerData", (new GsonBuilder()).create().toJson(adBannerBean));
                LocalBroadcastManager.getInstance(app).sendBroadcast(bannerIntent);
                // The same intent is sent twice: once through LocalBroadcastManager for in-process
                // receivers, and once as a normal system broadcast.
                app.sendBroadcast(bannerIntent);
                return false;
            }
        });
        //题库
        QbankServerConfig.getInstance(app).setEnabled(true);
        // The question bank calls back into these methods for login and VIP state, reading
        // SsxLoginHelper at each call rather than caching it.
        QbankInitHelper.Companion.init(new QbankInitCallback() {
            public boolean isShareEnabled() {
                return true;
            }

            public boolean isLoginEnabled() {
                return true;
            }

            // Refreshes the session and then always reports success with true, whatever the
            // session refresh found.
            public void checkLogin(QbankCallback<Boolean> callback) {
                SessionHelper.refreshSession(new SessionHelper.SessionCallback() {
                    @Override
                    public void onFinish() {
                        callback.onSuccess(true);
                    }
                });
            }

            public int getAppSource() {
                return 8;
            }

            @Override
            public boolean isVip() {
                return SsxLoginHelper.isSkuVip(app);
            }

            @Override
            public boolean isLogin() {
                return SsxLoginHelper.isLogin();
            }

            @Override
            public int getUserId() {
                return SsxLoginHelper.getUserId();
            }

            @Override
            public void syncData(QbankCallback<Boolean> callback) {
                // Sync is the same as a login check: a session refresh followed by true.
                checkLogin(callback);
            }

            @Override
            public void refreshVipState(QbankCallback<Boolean> callback) {
                // VIP state is read only after the session refresh finishes, so it reflects the
                // refreshed session.
                SessionHelper.refreshSession(() -> callback.onSuccess(SsxLoginHelper.isSkuVip(app)));
            }

            @Override
            public boolean isShowRobot() {
                return false;
            }

            @Override
            public boolean isAppletShow() {
                return false;
            }

            @Override
            public String getBannerType() {
                return "0";
            }
        });
    }

    /**
     * Maps the environment for the statistics module in its own order: "test" gives 3, "rdtest"
     * gives 2, and anything else, including "release" and null, gives 1.
     */
    public void initXnTongji(Context app, boolean skinflag) {
        String tofu = AppConfig.getInstance().getEnvironment();
        int env = "test".equals(tofu)
                ? 3
                : "rdtest".equals(tofu) ? 2 : 1;
        XnTongjiUtils.init(
                app,
                env,
                AppConfig.getInstance().getAppType(),
                AppConfig.getInstance().getChannel(),
                skinflag);
    }

    /**
     * Turns on viewing-time statistics only in the main process, the one named after the package,
     * so secondary processes do not start it.
     */
    public void initViewingHours(Application app) {
        // A null process name, from a failed lookup, never equals the package name, so tracking is
        // then skipped.
        String processName = getCurrentProcessName((Context) app);
        if (app.getApplicationContext().getApplicationInfo().packageName.equals(processName)) {
            // Pairs watched screens with the scene key each one reports: "CourseFragment" with
            // "goods_list", and the pay web activity's class name with "scene".
            HashMap<String, String> deail = new HashMap<>();
            deail.put("CourseFragment", "goods_list");
            HashMap<String, String> memberDeial = new HashMap<>();
            memberDeial.put(PayWebActivity.class.getName(), "scene");
            // The API is enabled before init, so the instance created next runs in enabled mode.
            ActivityViewingHoursApi.Companion.enable();
            new ActivityViewingHoursApi().init(app, memberDeial, deail);
        }
    }

    /**
     * Finds this process's name by matching its pid in the running-process list. It returns null
     * when no entry matches, or when any exception is thrown, including one from a null list.
     */
    public static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess :
                    mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) return appProcess.processName;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Starts the speech utility with a parameter string of the form "appid=<id>": for id "abc" it
     * passes "appid=abc".
     */
    public void initSpeech(Application app, String appid) {
        SpeechUtility.createUtility(app, "appid=" + appid);
    }


    public void refreshPushTags() {
        // -10000 is the marker for no previous sku, so a refresh adds the current tags without
        // removing any sku tag.
        updatePushTags(-10000, true);
    }

    /** 推送标签更新；oldSCKID 为 -10000 时不删除旧的 sku 标签 */
    public void updatePushTags(int oldSCKID, boolean isLogin) {
        // Builds one set of tags to add and one set to remove, so each state's opposite tag is
        // cleared in the same call. For example, env "rdtest", logged in, VIP, sku 5 and old sku 3
        // adds {rd, android, login, vip, sku5} and removes {prod, test, unlog, norm, sku3}.
        Context app = AppConfig.getInstance().getApplication();
        // isLogin only selects between updating and clearing; the login and VIP tags below still
        // come from SsxLoginHelper's own state.
        if (isLogin) {
            HashSet<String> tags = new HashSet<>();
            HashSet<String> delTags = new HashSet<>();
            String thisEvn = AppConfig.getInstance().getEnvironment();
            // Exactly one environment tag is added and the other two are removed; any value other
            // than "test" or "rdtest" counts as production.
            if ("test".equals(thisEvn)) {
                tags.add("test");
                delTags.add("prod");
                delTags.add("rd");
            } else if ("rdtest".equals(thisEvn)) {
                tags.add("rd");
                delTags.add("prod");
                delTags.add("test");
            } else {
                tags.add("prod");
                delTags.add("rd");
                delTags.add("test");
            }
            tags.add("android");//端
            String register = SsxLoginHelper.isLogin() ? "login" : "unlog";
            String notRegister = SsxLoginHelper.isLogin() ? "unlog" : "login";
            tags.add(register);//注册状态
            delTags.add(notRegister);
            String isVip = SsxLoginHelper.isSkuVip(app) ? "vip" : "norm";
            String notVip = SsxLoginHelper.isSkuVip(app) ? "norm" : "vip";
            tags.add(isVip); //是否VIP
            delTags.add(notVip);

            int newsku_id = AppUtils.getSkuId(app);
            tags.add("sku" + newsku_id);//sku_id
            // The old sku tag is removed only when an old id was given and it differs from the new
            // one, so re-sending the same sku never deletes its own tag.
            if (oldSCKID != -10000
                    && oldSCKID != newsku_id) {
                delTags.add("sku" + oldSCKID);
            }
            PushAlliance.Companion.getInstance(app).addAndDelTags(tags, delTags);
        } else {
            // Logged out, every push tag is cleared instead of being adjusted.
            PushAlliance.Companion.getInstance(app).cleanAllTags();
        }
    }

    /**
     * Callback kept on the singleton for other code to run an action with a web-view callback; it
     * is null until setCallback is called.
     */
    private ActionCallback callback;

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public ActionCallback getCallback() {
        return callback;
    }

    /**
     * Implemented by the caller of setCallback, which receives a context and the web-view callback
     * to act on.
     */
    public interface ActionCallback {
        void onAction(Context context, WebViewCallback callback);
    }


    /**
     * Initializes the utility library and sets the environment, context and app type holders. It
     * also sets the user id from SsxLoginHelper without checking login first.
     */
    public void initBaseConfig(Application application) {
        Utils.getApp();
        Utils.init(application);
        String thisEvn = AppConfig.getInstance().getEnvironment();
        ApiEnvHelper.INSTANCE.setAPI_ENV(thisEvn);
        ApplicationHelper.Companion.setMAppContext(application);
        AppTypeHelper.INSTANCE.setAPP_TYPE(AppConfig.getInstance().getAppType());
        UserHelper.INSTANCE.setUSERID(SsxLoginHelper.getUserId());
    }

    public void initMock(Context application) {
        String thisEvn = AppConfig.getInstance().getEnvironment();
        // Mock exams get a callback object built with the given context.
        MockExamHelper.init(new MockCallbackImpl(application));
    }

    /**
     * Initializes tool-core helpers: the context holder, file utilities, the activity manager and
     * the time helper. FileUtils is initialized with the same argument in initDownload as well.
     */
    public void initToolCore(Application app) {
        AppContextHelper.getInstance().init(app);
        new FileUtils().init(app, 2);
        com.evdanix.tool_core.helper.ActivityManager.init(app);
        TimeHelper.init();
    }

    /**
     * Sets the authorization flag to false before starting automatic tracing, so tracing is
     * configured while the flag is already false.
     */
    public void initBaiduStat(Context app) {
        StatService.setAuthorizedState(app, false);
        StatService.autoTrace(app, true, false);
    }

    public void initAiClass(Context app) {
        // Gives the AI-class module a home callback. Most hooks are empty or return fixed values;
        // a few route to the question bank, the course tab or session refresh.
        AiClassFrameHelper.getInstance().init(new CustomHomeCallBack() {
            @Override
            public void setAudioData(AudioAllBean audioAllBean) {

            }

            @Override
            public AudioAllBean getAudioData() {
                return null;
            }

            @Override
            public void updateUserName(String s) {

            }

            @Override
            public void resetTkSubjectData(int i, String s, int i1) {

            }

            @Override
            public void resetTkSkuInfo(int skuId) {

            }

            @Override
            public void jumpAudioPage(Context context) {

            }

            @Override
            public boolean isShowClassCheck() {
                return false;
            }

            @Override
            public boolean isShowClassVideo() {
                return true;
            }

            @Override
            public boolean isShowClassQBank() {
                return true;
            }

            @Override
            public boolean isShowExportQBank() {
                return false;
            }

            @Override
            public boolean isShowAgreement() {
                return true;
            }

            @Override
            public boolean isShowLearnReport() {
                return false;
            }

            @Override
            public String getClassListFragment() {
                return null;
            }

            @Override
            public List<ClassListBean> handleCustomClassList(List<ClassListBean> classListBeans) {
                // Returns the list unchanged, so the module's own class list is used as it is.
                return classListBeans;
            }

            @Override
            public List<Integer> getValidClassId() {
                return null;
            }

            @Override
            public int getCourseHomeAdPosition() {
                return 0;
            }

            @Override
            public long getMenuIdBySkuId(long skuId) {
                return 0;
            }

            @Override
            public void jumpToQbankHome(long skuId) {
                QbankTransferHelper.toHomePage();
            }

            @Override
            public void jumpToVideoList(long skuId) {
                // Switches the course screen's tab by posting an event on the default EventBus
                // instead of opening a screen; the sku id is not used.
                EventBus
                        .getDefault()
                        .post(new CourseTabSwitchEvent(1, 0));
            }

            @Override
            public void toAnswerPage(HashMap hashMap) {

            }

            @Override
            public boolean isSkuHasSP(long skuId) {
                return false;
            }

            @Override
            public boolean isSkuHasTK(long skuId) {
                return false;
            }

            @Override
            public boolean isSkuHasJF(long skuId) {
                return false;
            }

            @Override
            public boolean isSkuHasBDC(long skuId) {
                return false;
            }

            @Override
            public boolean isSkuHasBJGG(long skuId) {
                return false;
            }

            @Override
            public boolean isSkuHasZx(long skuId) {
                // True only when online config "xnType" is exactly "1"; a missing value gives
                // false, whereas getXnType in initOpenCourse treats a missing value as "1".
                return "1".equals(OnlineConfig.getInstance().getValue(app, "xnType"));
            }

            @Override
            public String getSkuNameById(long skuId) {
                // Ignores skuId and returns the name of the current sku.
                return FrameHelper.getSkuName(app);
            }

            @Override
            public void updateUseByRollCardInfo(RollCardInfoEntity rollCardInfoEntity) {

            }

            @Override
            public void initAudioPlayer() {

            }

            @Override
            public void registerBuglyForAudioFlutter(Object o) {

            }

            @Override
            public void jumpIntegralHomeAction() {

            }

            @Override
            public void jumpWxGZHBindAction() {

            }

            @Override
            public void jumpWxRemindAction() {

            }

            @Override
            public void syncSkuInfo(long skuID) {

            }

            @Override
            public void setClassReportRankNotice(String content) {

            }

            @Override
            public boolean isShow518WXGZH() {
                return false;
            }

            @Override
            public Typeface getFontStyle(String fontStyleName, String fontName) {
                return null;
            }

            @Override
            public String getWxOpenID() {
                return null;
            }

            @Override
            public void getStduentIdByNet(RequestCallback callBack) {

                // Refreshes the session and then reports success with no data; the student id is
                // not looked up here.
                SessionHelper.refreshSession(new SessionHelper.SessionCallback() {
                    @Override
                    public void onFinish() {
                        // A null callback is allowed: the session still refreshes, but nothing is
                        // reported.
                        if (callBack != null) {
                            callBack.successCallBack(null, 0, false);
                        }
                    }
                });

            }
        });
    }

    /**
     * Starts the guide with app type and environment. Sku choices are recorded for statistics and
     * as the recent sku, and the main screen opens when the guide ends.
     */
    public void initGuide(Application app) {
        Guide.getInstance().init(app, AppConfig.getInstance().getAppType(), AppConfig.getInstance().getEnvironment(), new Guide.GuideCallback() {
            @Override
            public void onSkuSelected(int skuId) {
                // Reported to statistics before the check, so -1 is passed on as well.
                XnTongjiUtils.setSku(app, skuId);
                // -1 is treated as no selection and is not stored.
                if (skuId != -1) {
                    // App type 8 stores the choice as the recent audio sku; every other type
                    // stores it as the recent sku.
                    if (AppConfig.getInstance().getAppType() == 8) {
                        AppUtils.setRecentAudioSkuId(app, skuId);
                    } else {
                        AppUtils.setRecentSkuId(app, skuId);
                    }
                }
            }

            @Override
            public void onGuideFinished(Activity activity) {
                // The finishing activity is not used; the main screen opens by route path.
                ARouter.getInstance().build("/ssx/main/SSXMainNewActivity").navigation();
            }
        });
    }

    /**
     * Initializes the download managers and file utilities now, and starts watching the network
     * 1500 ms later.
     */
    public void initDownload(Context context, Application application) {
        DuiaDownManager.getInstance().init(context);
        TextDownManager.getInstance();

        new FileUtils().init(context, 2);

        // The network observer is registered only after this delay, so network changes before then
        // are not passed on.
        final long delayMills = 1500;
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread; otherwise the constructor throws.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkWatcher.getInstance().register(new NetworkWatcher.NetworkObserver() {
                    @Override
                    public void change(NetworkWatcher.NetType type) {
                        // Every network type change is handed to the download manager.
                        DuiaDownManager.getInstance().onNetChange(type);
                    }
                });
            }
        }, delayMills);
    }

    /**
     * Initializes the text downloads, then gives the offline module callbacks for login, stored
     * progress and playing downloaded audio or recorded courses.
     */
    public void initOffline(Application app) {
        // A text-download init failure is only printed, and the offline callbacks are still
        // installed.
        try {

            TextDownInitializer.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OfflineFrameHelper.getInstance().init(new OfflineCallBack() {
            @Override
            public void toLogin(Bundle bundle) {
                // Login is opened with the current sku and the fixed source strings "video_index"
                // and "other".
                SsxLoginHelper.toLoginWithBundle(
                        app, bundle, (int) FrameHelper.getSkuId(app), "video_index", "other");
            }

            @Override
            public OfflineVideoRecord findVideoRecordById(int classId, long courseId, int skuId) {
                // Converts the AI-class record into the offline type; returns null when the
                // AI-class module has no record for that class, course and sku.
                VideoRecordingBean videoRecord = AiClassFrameHelper.getVideoRecordById(classId, courseId, skuId);
                if (videoRecord != null) {
                    return new OfflineVideoRecord(videoRecord.getProgress(), videoRecord.getVideoLength(), videoRecord.getMaxProgress());
                } else {
                    return null;
                }
            }

            @Override
            public boolean isShowBook() {
                return true;
            }

            @Override
            public void toAudioPlay(ClassDownedBean downedBean) {
                AiClassFrameHelper.playAudioCache(downedBean);
            }

            @Override
            public void toMockRecord(ClassDownedBean downedBean) {

            }

            // Plays a downloaded course recording. The path and download type depend on the
            // download type code.
            @Override
            public void toRecord(ClassDownedBean downedBean) {
                String type;
                int downLoadType;
                // Type 20 passes the file path as is with download type 1; any other type uses
                // download type 2 with a path ending in record.xml.
                if (downedBean.getDownType() == 20) {
                    type = downedBean.getFilePath();
                    downLoadType = 1;
                } else {
                    // Appends the record file only if missing: "/x/course" becomes
                    // "/x/course/record.xml", while "/x/course/record.xml" stays the same.
                    type = downedBean.getFilePath().contains("record.xml") ? downedBean.getFilePath() : downedBean.getFilePath() + File.separator + "record.xml";
                    downLoadType = 2;
                }
                // getClassID must hold a decimal integer, since Integer.parseInt throws
                // NumberFormatException otherwise. classArg1 equal to 2 sets the first flag.
                AiClassFrameHelper.playCourseRecord(
                        downedBean.getClassArg1() == 2,
                        Integer.parseInt(downedBean.getClassID()),
                        Integer.parseInt(downedBean.getClassID()),
                        ((int) downedBean.getCourseId()),
                        downedBean.getClassName(),
                        downedBean.getChapterName(),
                        downedBean.getCourseName(),
                        null,
                        null,
                        downedBean.getGroupId(),
                        true,
                        downLoadType,
                        true,
                        type,
                        ((new Gson()).fromJson(downedBean.getCustomJson(), CourseExtraInfoBean.class)),
                        ((int) downedBean.getSkuId()),
                        null
                );
                // Counted only after playCourseRecord returns, so a parse failure above means no
                // event is recorded.
                StatHelper.onEvent("离线课", "2");
            }
        });
    }

    /**
     * Gives the open-course module fixed settings. All skus are enabled, the online "xnType" value
     * is passed through, and record and live playback go to the AI-class module.
     */
    public void initOpenCourse(Context context) {
        OpenCourseHelper.init(new OpenCourseCallback() {
            @Override
            public boolean isSkuEnabled(long skuId) {
                return true;
            }

            @Override
            public String getXnType() {
                String xnType = OnlineConfig.getInstance().getValue(context, "xnType");
                // A missing or empty "xnType" is reported as "1"; any other value passes through
                // unchanged.
                return TextUtils.isEmpty(xnType)?"1":xnType;
            }

            @Override
            public int getAppStyle() {
                return 0;
            }

            @Override
            public int getEntrance() {
                return 0;
            }

            @Override
            public boolean isShowShare() {
                return true;
            }

            @Override
            public void refresh() {

            }

            @Override
            public void playRecord(OpenClassesEntity openClassesEntity) {
                AiClassFrameHelper.playOciRecord(openClassesEntity);
            }

            @Override
            public void playLiving(OpenClassesEntity openClassesEntity) {
                AiClassFrameHelper.playOciLiving(openClassesEntity);
            }
        });
    }
}
