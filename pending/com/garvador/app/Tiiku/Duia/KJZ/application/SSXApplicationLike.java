/*
 * Acts as the Tinker application delegate. onBaseContextAttached installs MultiDex and the
 * Bugly-managed Tinker patching. onCreate does all further setup only in the app's main process:
 * crash reporting, analytics, payment callbacks, shared library settings, push tags, chat and
 * speech SDKs, logging, images, video, live and login config. It runs these steps in a fixed
 * order. The Application and this delegate are published through static fields before the private
 * helpers run, because those helpers read ssxApplication. Static login state and a list of open
 * activities are kept for other code. A lifecycle callback, registered last, tracks the resumed
 * activity and reports when chat or web-view screens are destroyed.
 */
package com.garvador.app.Tiiku.Duia.KJZ.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.xiaoneng.uiapi.Ntalker;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.channel.reader.util.ChannelReader;
import com.common.config.LibrarySettings;
import com.evdanix.config.AppConstants;
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper;
import com.evdanix.duiba.base_core.global.config.AppTypeHelper;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.global.config.PushHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.library.utils.DeviceUtils;
import com.evdanix.living_sdk.core.helper.LivingSdkHelper;
import com.evdanix.logging.LogManager;
import com.evdanix.monitor.core.config.ConfigHelper;
import com.evdanix.nps_sdk.core.NpsManager;
import com.evdanix.onlineconfig.core.OnlineConfigHelper;
import com.evdanix.qbankbase.ui.base.QbankLifecycleCallbacks;
import com.evdanix.qbankbase.utils.QbankHelper;
import com.evdanix.reportcrash.ReportCrashManager;
import com.evdanix.signature.SignatureNotInitException;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.stat.core.AppStatHelper;
import com.evdanix.video.utils.VideoAppTypeHelper;
import com.evdanix.video.utils.VideoConfig;
import com.evdanix.video.utils.VideoEnvUtils;
import com.evdanix.video.utils.VideoUtils;
import com.evdanix.xn.MeiQiaActivity;
import com.evdanix.xn.MeiqiaHelper;
import com.evdanix.xn.WebViewActivity;
import com.evdanix.xn.XiaoNengHelper;
import com.evdanix.xntongji.XnTongjiCall;
import com.evdanix.xntongji.XnTongjiUtils;
import com.evdanix.zhibo.utils.ZhiboHelper;
import com.example.welcome_banner.WelcomeBannerUtils;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.stetho.Stetho;
import com.iflytek.cloud.SpeechUtility;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.mob.MobSDK;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.PutongWebViewActivity;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent;
import com.garvador.app.Tiiku.Duia.KJZ.bean.User;
import com.garvador.app.Tiiku.Duia.KJZ.utils.ActivityTracker;
import com.garvador.app.Tiiku.Duia.KJZ.utils.ImageConfigUtils;
import com.garvador.app.Tiiku.Duia.KJZ.utils.LogPathUtils;
import com.garvador.app.Tiiku.Duia.KJZ.utils.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.utils.RouterUtils;
import com.garvador.app.Tiiku.Duia.KJZ.utils.UserInfoCache;
import com.ssx.library.utils.SkuUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.xiaoneng.SdkListenerFactory;

import duia.duiaapp.login.core.helper.LoginConfig;
import duia.duiaapp.login.core.helper.LoginManager;
import duia.duiaapp.login.core.helper.LoginParamHelper;
import duia.stats.device.helper.StatsHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pay.clientZfb.PayConstants;
import pay.clientZfb.paypost.creater.BookCallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapLoginFreeUser;

/**
 * The real Application is built by the Tinker loader and forwards its lifecycle here. This object
 * is not itself a Context, so every SDK call below goes through getApplication() or the static
 * ssxApplication.
 */
public class SSXApplicationLike extends DefaultApplicationLike {
    /**
     * Assigned only inside the main-process branch of onCreate, so in any other process of the app
     * it stays null.
     */
    public static Application ssxApplication;
    /**
     * Set together with ssxApplication and under the same main-process condition.
     */
    public static SSXApplicationLike ssxApplicationLike;


    /**
     * Static, so one flag is shared by the whole process. It is read by isLogin() and reset to
     * false by logout().
     */
    private static boolean isLogin;

    /**
     * Process-wide user. setUserInfo writes it and logout() nulls it.
     */
    private static User userInfo;

    public static final String TAG = "Tinker.SSXApplicationLike";
    /**
     * The Tinker result listener sets this to true whenever a patch run reports back, before it
     * checks success. It therefore means "a patch result arrived", not "a patch succeeded".
     */
    public static boolean haveNewPatch=false;

    /**
     * quit() finishes the activities collected here and then empties the list.
     */
    public static List<Activity> unDestroyActivityList = new ArrayList<>();
    public static final String LoginType = "205";

    /**
     * Created and initialised as the very last step of the main-process setup in onCreate.
     */
    private com.evdanix.specialarea.SpecialAreaDelegate appDelegate;
    private String CRE_DUIA;

    /**
     * Looks the pid up among this app's running processes as reported by ActivityManager. Returns
     * null when that list is null or when no entry has the pid.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am
                .getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Reads /proc/<pid>/cmdline (for pid 1234, "/proc/1234/cmdline"). Its content is the process
     * name padded with NUL bytes, and trim() strips those because it removes every char up to
     * U+0020. Any open or read error is printed and yields null. The reader is closed in finally
     * on both paths.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/"
                    + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // readLine returns null for an empty file, and null is passed through untrimmed.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Forwards Tinker's flags, start timestamps and result intent unchanged to
     * DefaultApplicationLike, which needs them to load patches.
     */
    public SSXApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                              long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);

    }

    /**
     * install multiDex before install tinker
     * so we don't need to put the tinker lib classes in the main dex
     *
     * @param base
     */
    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        // The default reporters and listener are bound to the real Application because this
        // delegate has no Context of its own.
        DefaultLoadReporter loadReporter = new DefaultLoadReporter(getApplication());
        DefaultPatchReporter patchReporter = new DefaultPatchReporter(getApplication());
        DefaultPatchListener patchListener = new DefaultPatchListener(getApplication());
        UpgradePatch upgradePatch = new UpgradePatch();
        // Beta.installTinker wires these reporters, the listener and the UpgradePatch strategy
        // into Tinker. The anonymous listener below is invoked when a patch attempt completes.
        Beta.installTinker(this,loadReporter,patchReporter,patchListener,new TinkerManager.TinkerPatchResultListener() {
            @Override
            public void onPatchResult(PatchResult patchResult) {

                haveNewPatch=true;
                if (patchResult != null) {
                    Log.v("Tinker","补丁修复完成isSuccess"+patchResult.isSuccess+"haveNewPatch-"+haveNewPatch);
                }
            }
        },upgradePatch);


    }

    @Override
    public void onCreate() {
        super.onCreate();


        // onCreate runs once in every process of the app. Comparing the /proc-derived name with
        // the package name keeps all the setup below to the main process. Other processes get only
        // the superclass work.
        String currentProcessName = getProcessName(android.os.Process.myPid());
        if (currentProcessName.equals(getApplication().getPackageName())) {
            getApplication().registerActivityLifecycleCallbacks(new QbankLifecycleCallbacks());
            // The statics are published first because the later helpers (meiqiaInit, initJPush,
            // initVideo and others) read ssxApplication.
            ssxApplicationLike = this;
            ssxApplication = getApplication();
            // The channel string is checked against "debug" to choose Bugly's development-device
            // mode and MobclickAgent debug mode. It is also appended to the stat app name and to
            // the chat tag.
            String userChannel = ChannelReader.getChannel(ssxApplication, "debug");
            Log.e("walllqudao", userChannel);

            if (userChannel.equals("debug")) {
                Bugly.setIsDevelopmentDevice(ssxApplication, true);
            } else {
                Bugly.setIsDevelopmentDevice(ssxApplication, false);
            }
            Bugly.init(ssxApplication, AppConstants.BUGLY_APP_ID, false);


            //如果是研发调试测试服务器，则上报到测试场景
            if ("release".equals("test")) {
                CrashReport.setUserSceneTag(ssxApplication, AppConstants.BUGLY_SCENE_TEST);
            } else {
                // The compared literal is "release", so this release scene tag is the one that
                // gets applied.
                CrashReport.setUserSceneTag(ssxApplication, AppConstants.BUGLY_SCENE_RELEASE);
            }
            //init signature
            try {
                // A signature init failure is only logged, so startup goes on without it.
                SignatureUtils.init(ssxApplication, AppConstants.APP_TYPE);
            } catch (SignatureNotInitException e) {
                Log.e("Application ", " erron msg:" + e.toString());
            }
            boolean MobclickAgentIsDebug = false;
            if (userChannel.equals("debug")) {
                MobclickAgentIsDebug = true;
            } else {
                MobclickAgentIsDebug = false;
            }
            // Analytics start with the channel as the reporting channel. Debug mode then follows
            // the "debug" channel check above.
            MobclickAgent.startWithConfigure(
                    new MobclickAgent.UMAnalyticsConfig(ssxApplication,"",userChannel));
            MobclickAgent.setDebugMode(MobclickAgentIsDebug);

            // The strategy uploads from this process when the name equals the package name or
            // could not be read (null).
            String processName = getProcessName(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplication());
            //是否多进程上报
            strategy.setUploadProcess(processName == null || processName.equals(getApplication().getPackageName()));


            // initPermission's effect here is to initialise LivingSdkHelper with login and
            // register deep links built from the package name.
            initPermission(userChannel);

            // Payment module setup. BookCallBack is how payment screens hand control back to this
            // app: to jump to classes, report a booking success, ask for login and supply the
            // free-login user.
            PayCreater.PayBuilder payBuilder = new PayCreater.PayBuilder()
                    .setApi_env("release")
                    .setCompany(PayConstants.Company.duia)
                    .setAppType(AppConstants.APP_TYPE)
                    .setAppID("")
                    .setCallBack(new BookCallBack() {
                        @Override
                        public void jumpToClass(Bundle bundle) {
                            MobclickAgent.onEvent(getApplication().getBaseContext(), "vip_videolist_clickintent");
                            PackageManager packageManager = getApplication().getBaseContext().getPackageManager();
                            List<PackageInfo> packageInfos = new ArrayList<>();

                            packageInfos = packageManager.getInstalledPackages(0);
                            boolean installed = false;
                            for (int i = 0; i < packageInfos.size(); i++) {
                                if (packageInfos.get(i).packageName.equals("com.evdanix.duiaapp")) {
                                    installed = true;
                                }
                            }
                            if (installed) {
                                Intent LaunchIntent = getApplication().getBaseContext().getPackageManager()
                                        .getLaunchIntentForPackage("com.evdanix.duiaapp");
                                // CLEAR_TOP together with NEW_TASK brings an existing task of that
                                // app forward with its launcher activity on top, instead of
                                // stacking another copy.
                                LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                getApplication().getBaseContext().startActivity(LaunchIntent);
                            } else {
                                Uri uri = Uri.parse("market://details?id=com.evdanix.duiaapp");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplication().getBaseContext().startActivity(intent);
                            }
                        }

                        @Override
                        public void operateBookSuccess(String skuid) {
                            // After a successful booking, SKU data is refreshed first. Then
                            // MessageEvent 1013 is posted on the default EventBus so subscribers
                            // see the updated state.
                            SkuUtils.refresh(getApplication().getBaseContext());
                            EventBus.getDefault().post(new MessageEvent(1013, null));
                        }

                        @Override
                        public void toLogin(Bundle bundle) {
                            // The "task"="finish" extra and the "goods_list" source travel with
                            // the router jump to the login screen. The payment bundle's commodity
                            // id is saved to preferences before the jump.
                            Bundle exterBundle = new Bundle();
                            exterBundle.putString("task", "finish");
                            //需要存储一下当前的goods_id
                            PreferenceUtils.put(getApplication(), "", bundle.getString("commodityid"));
                            RouterUtils.jump(getApplication().getBaseContext(), "duia", "login", "scheme", exterBundle, "goods_list", "");
                        }

                        @Override
                        public WapLoginFreeUser getWapLoginUser() {
                            // Builds the free-login user from the cached user id and password,
                            // this device's id and LoginParamHelper's login parameter.
                            return new WapLoginFreeUser(UserInfoCache.getUser().getId(), UserInfoCache.getUser().getPassword(), DeviceUtils.getDeviceId(getApplication().getBaseContext()), LoginParamHelper.getLoginParam());
                        }
                    });
            // Installs the built payment config. The callbacks above only run later, when payment
            // screens invoke them.
            PayCreater.init(payBuilder.build());

            //基础库环境变量统一
            initDuiaLibrary();

            // Both locals are assigned in every branch of the chain below. That makes them
            // definitely assigned for QbankHelper.init and NpsManager.init further down.
            int nps_sdk_env;
            int simulatedEnv;
            // Branch triples (online-config env, NPS env, simulated env): test gives 1, 2, 1;
            // rdtest gives 2, 1, 2; anything else gives 3, 0, 3. With the literal "release" the
            // last branch runs. It sets env 3 for online config and stats, Bugly debug off,
            // XnTongji level 1, NPS 0 and Qbank 3.
            if ("release".equals("test")) {
                OnlineConfigHelper.setEnv(1);
                // The stat app name is the ssx_name string resource with the channel appended
                // directly, with no separator.
                AppStatHelper.init(ssxApplication, 1, ssxApplication.getResources().getString(R.string.ssx_name) + "" + userChannel);
                CrashReport.initCrashReport(getApplication(), AppConstants.BUGLY_APP_ID, true, strategy);
                XnTongjiUtils.init(ssxApplication, 3, AppConstants.APP_TYPE, userChannel, MobclickAgentIsDebug);
                nps_sdk_env = 2;
                simulatedEnv = 1;

            } else if ("release".equals("rdtest")) {
                OnlineConfigHelper.setEnv(2);
                AppStatHelper.init(ssxApplication, 2, ssxApplication.getResources().getString(R.string.ssx_name) + "" + userChannel);
                CrashReport.initCrashReport(getApplication(), AppConstants.BUGLY_APP_ID, false, strategy);
                ConfigHelper.init(new ConfigHelper.Builder().setEnv("release").setDebug(true).setCrash(false).setAnr(false).build());
                XnTongjiUtils.init(ssxApplication, 2, AppConstants.APP_TYPE, userChannel, MobclickAgentIsDebug);
                nps_sdk_env = 1;
                simulatedEnv = 2;
            }
            else {
                OnlineConfigHelper.setEnv(3);
                AppStatHelper.init(ssxApplication, 3, ssxApplication.getResources().getString(R.string.ssx_name) + "" + userChannel);
                CrashReport.initCrashReport(getApplication(), AppConstants.BUGLY_APP_ID, false, strategy);
                XnTongjiUtils.init(ssxApplication, 1, AppConstants.APP_TYPE, userChannel, MobclickAgentIsDebug);
                nps_sdk_env = 0;
                simulatedEnv = 3;
            }
            // The chat helpers read UserInfoCache and the channel. keDaXunFeiInit creates the
            // speech utility.
            meiqiaInit();
            xiaoNengInit();
            keDaXunFeiInit();

            //视频日志
            System.loadLibrary("stlport_shared");
            // Both native libraries have to be loaded before any Xlog method is called, or the
            // native calls fail to link. stlport_shared is loaded first.
            System.loadLibrary("marsxlog");
            // Opens an Xlog appender writing "VideoLog" files under
            // Android/data/<package>/files/video/videolog on external storage. Log.setLogImp then
            // routes com.tencent.mars.xlog.Log calls, including the Tinker listener's, into that
            // appender.
            Xlog.appenderOpen(0, 0, "", Environment.getExternalStorageDirectory() + "/Android/data/" + ssxApplication.getPackageName() + "/files/video/videolog/", "VideoLog", "");
            Xlog.setConsoleLogOpen(true);
            Log.setLogImp(new Xlog());
            // LogManager receives the same package-based "/log" path for both of its directory
            // arguments.
            LogManager.getInstance().init(ssxApplication,
                    LogPathUtils.buildPath(ssxApplication.getApplicationInfo().packageName, "/log"),
                    LogPathUtils.buildPath(ssxApplication.getApplicationInfo().packageName, "/log"));

            getProcessName(ssxApplication, android.os.Process.myPid());

            // initJPush reads UserInfoCache, preferences, PushHelper and LoginManager to build the
            // tag set.
            initJPush();

            StatsHelper.init(ssxApplication);
            //欢迎页
            WelcomeBannerUtils.init(ssxApplication, "release", UserInfoCache.getUserId(), AppConstants.APP_TYPE, UserInfoCache.isLive());


            //fresco 图片库
            new Supplier<MemoryCacheParams>() {
                @Override
                public MemoryCacheParams get() {
                    return createMemoryCacheParams();
                }

                private MemoryCacheParams createMemoryCacheParams() {
                    // 创建内存缓存配置，这里的参数可以按照业务需求自由配置，也可以按照Supplier接口定义自己实现。
                    return new MemoryCacheParams(
                            20 * 1024 * 1024, // 内存缓存中总图片的最大大小,以字节为单位。
                            50, // 内存缓存中图片的最大数量。
                            10 * 1024 * 1024, // 内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
                            10, // 内存缓存中准备清除的总图片的最大数量。
                            1024 * 1000); // 内存缓存中单个图片的最大大小。
                }
            };
            // Fresco takes its pipeline configuration from ImageConfigUtils for this Application.
            Fresco.initialize(ssxApplication, ImageConfigUtils.get(ssxApplication));


            // initVideo reads the SD-card and cache preferences, so it depends on ssxApplication
            // being set.
            initVideo();
            // Qbank gets the simulatedEnv chosen above, which is 3 in the branch that runs.
            QbankHelper.init(simulatedEnv);
            UserInfoCache.init(ssxApplication);
            //直播数据初始化
            ZhiboHelper.init(PreferenceUtils.get(ssxApplication,"",1),"release");
            ZhiboHelper.setMode(2, 1);
            ZhiboHelper.setEnabled(false);

            if (AppConstants.APP_TYPE == 35) {
                LoginConfig.getInstance()
                        .setAppType(AppConstants.APP_TYPE)
                        .setEnv("release")
                        .setKey("229")
                        .setVersion(2)
                        .setDebug(true)
                        .setWeb(true)
                        .setPhone(true)
                        .build();
            } else {
                LoginConfig.getInstance()
                        .setAppType(AppConstants.APP_TYPE)
                        .setEnv("release")
                        .setKey("229")
                        .setVersion(2)
                        .setDebug(true)
                        .setWeb(true)
                        .setPhone(true)
                        .build();
            }
            //初始化nps相关配置
            NpsManager.getInstance().init(getApplication().getApplicationContext(), nps_sdk_env, Integer.parseInt(UserInfoCache.getSkuId()));
            if (!"release".equals("release")) {
                ReportCrashManager.getInstance().init(ssxApplication);
            }
            if (PreferenceUtils.get(ssxApplication, "", false)) {
                PreferenceUtils.put(ssxApplication, "show_xn", true);
            } else {
                PreferenceUtils.put(ssxApplication, "", true);
            }


            MobSDK.init(ssxApplication, AppConstants.MOB_APP_KEY, AppConstants.MOB_APP_SECRET);
            LibrarySettings.setMode(2);
            // 创建默认的 DevTools 配置
            Stetho.initializeWithDefaults(ssxApplication);



            //阿里反馈接口相关
            FeedbackAPI.init(ssxApplication, AppConstants.FEEDBACK_APP_KEY, AppConstants.FEEDBACK_APP_SECRET);

            // Monitoring config: release env, debug on, crash and ANR capture off.
            ConfigHelper.init(new ConfigHelper.Builder().setEnv("release").setDebug(true).setCrash(false).setAnr(false).build());


            // Registered only in the main process. onTerminate unregisters this same field
            // instance.
            ssxApplication.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

            // The delegate is created here, so appDelegate stays null in non-main processes.
            appDelegate = new com.evdanix.specialarea.SpecialAreaDelegate();
            appDelegate.init(ssxApplication);

        }

    }

    /**
     * SpeechUtility must exist before any iFlytek speech component is used, so it is created once
     * here with the Application context.
     */
    private void keDaXunFeiInit() {
        // 请勿在“=”与appid之间添加任何空字符或者转义符
        SpeechUtility.createUtility(getApplication(), "appid=YOUR_IFLYTEK_APP_ID");
    }

    //退出活动，当前已经开着的活动
    public void quit() {
        // Finishes every tracked activity, skipping null entries. The list is then cleared so it
        // no longer holds references to the finished activities.
        for (Activity activity : unDestroyActivityList) {
            if (activity != null) {
                activity.finish();
            }
        }
        unDestroyActivityList.clear();
    }

    //退出登陆
    public void logout() {
        // Clears only this class's static user and flag. LoginManager and UserInfoCache keep their
        // own state.
        userInfo = null;
        isLogin = false;

    }

    public boolean isLogin() {
        return isLogin;
    }

    public User getUserInfo() {
        return userInfo;
    }

    /**
     * Writes the static field through the instance, so every caller sees the new user.
     */
    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }


    //视频
    private void initVideo() {
        //初始化播放器
        VideoUtils.getInstance().init(getApplication(), VideoEnvUtils.isTablet() ? 1 : 0);
        // Storage is 1 when the saved "is_choose_SDCard" preference is true (its default) and 0
        // otherwise.
        VideoConfig videoConfig = new VideoConfig();

        //是否是sdcard，取自用户选择后保存的配置
        videoConfig.setStorage(PreferenceUtils.get(ssxApplication, "is_choose_SDCard", true) ? 1 : 0);
        videoConfig.init(ssxApplication);
        // The mode and host set follow the release/rdtest/test pattern. With the literal "release"
        // the first branch runs, giving mode 1 and the release hosts.
        if ("release".equals("release")) {
            videoConfig.setMode(1);
            VideoUtils.init(ssxApplication, "https://api.edu-app.example/video/", null, "http://img.edu-app.example", "https://api.edu-app.example/", "https://api.edu-app.example/video/");
        } else if ("release".equals("rdtest")) {
            videoConfig.setMode(2);
            VideoUtils.init(ssxApplication, "http://api.rd.edu-app.example/video/", null, "http://img.edu-app.example", "http://api.rd.edu-app.example/", "http://api.rd.edu-app.example/video/");
        } else {
            videoConfig.setMode(3);
            VideoUtils.init(ssxApplication, "http://api.test.edu-app.example/video/", null, "http://img.so.edu-app.example", "http://api.test.edu-app.example/", "http://api.test.edu-app.example/video/");
        }
        videoConfig.setCache(PreferenceUtils.get(ssxApplication, "is_choose_SDCard", true));
        videoConfig.setAppType(AppConstants.APP_TYPE);
        videoConfig.setOffline(false);
        videoConfig.setPlayback(false);

        videoConfig.setDebug(true);

        videoConfig.setCache(PreferenceUtils.get(ssxApplication, "is_start_cache", false));
        // build() snapshots the accumulated settings into the config the player uses, so every
        // setter has to run before this line.
        VideoUtils.getInstance().setConfig(videoConfig.build());
        // Stores the app type under "video_apptype" for the video module to read back.
        VideoAppTypeHelper.put(ssxApplication, "video_apptype", AppConstants.APP_TYPE);

        // Sets the video share picture from the share_picurl string resource.
        VideoUtils.share(ssxApplication, ssxApplication.getString(R.string.share_picurl));
    }

    private void initPermission(String userChannel) {
        if (!TextUtils.isEmpty(userChannel) && !userChannel.equals("debug")) {
        }


        //初始化直播的方式
        LivingSdkHelper.init(getApplication(),
                new LivingSdkHelper.Builder()
                        .setEnv("release")
                        .setLoginUrl("duia://" + getApplication().getPackageName() + ".login")
                        .setRegisterUrl("duia://" + getApplication().getPackageName() + ".register")
                        .build());
    }


    /**
     * Initialises JPush without debug output and builds the device's tag set. For example, outside
     * the test branches, with currentId 5, the set gains "5", "OPEN_LIVE_5" and "OPEN_LIVECC_5".
     * It also gets whatever PushHelper supplies.
     */
    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(ssxApplication);
        // Keeps only the newest notification in the tray, so a new push replaces the previous one.
        JPushInterface.setLatestNotificationNumber(ssxApplication, 1);
        // A HashSet collapses the tags that the branches below add more than once.
        Set<String> tags = new HashSet<>();
        tags.add("");
        if ("release".equals("test")) {
            tags.add("dev");
            tags.add("");
        }
        boolean isOpenLive = UserInfoCache.isLive();
        int currentId = PreferenceUtils.get(ssxApplication, "", 1);
        if (isOpenLive) {
            tags.add(currentId + "");
            tags.add("");
            if ("release".equals("test")) {
                tags.add(currentId + "_dev");
                tags.add("");
                tags.add("OPEN_LIVE_" + currentId + "_dev");
                tags.add("OPEN_LIVECC_" + currentId + "_dev");
            } else {
                tags.add("OPEN_LIVE_" + currentId);
                tags.add("OPEN_LIVECC_" + currentId);
            }
        } else {
            tags.add(currentId + "");
            tags.add("");
            if ("release".equals("test")) {
                tags.add(currentId + "_dev");
                tags.add("");
                tags.add("OPEN_LIVE_" + currentId + "_dev");
                tags.add("OPEN_LIVECC_" + currentId + "_dev");
            } else {
                tags.add("OPEN_LIVE_" + currentId);
                tags.add("OPEN_LIVECC_" + currentId);
            }
        }

        // Topic-reply tags are added only when that push option is on and LoginManager reports a
        // logged-in user.
        if (PushHelper.Companion.getIS_RECEIVER_TOPIC_REPLY_PUSH() && LoginManager.getInstance().isLogin()) {
            tags.addAll(PushHelper.Companion.getTopicReplyJPushTags());
        }
        // Quality-topic tags are added in every case.
        tags.addAll(PushHelper.Companion.getQualityTopicJpushTag());
        // JPush's setTags replaces the device's previous tag set with this one.
        JPushInterface.setTags(ssxApplication, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });

    }

    /**
     * A phone value of "-1" from UserInfoCache blanks both the user id and the nickname. A SKU id
     * of "0" blanks the group. For example, phone "-1" and SKU "3" give userid "", nick "" and
     * group "3". The client tag is the user tag followed by the channel.
     */
    private void meiqiaInit() {
        String userChannel = ChannelReader.getChannel(ssxApplication, "debug");
        String userids = UserInfoCache.getUserPhone();
        String userid = userids;
        if (userids.equals("-1")) {
            userid = "";
        }

        String userNick = UserInfoCache.getUserNick();
        if (userids.equals("-1")) {
            userNick = "";
        }
        String userGroup =UserInfoCache.getSkuId();
        String userGroupIds = userGroup;
        if (userGroup.equals("0")) {
            userGroupIds = "";
        }

        MeiqiaHelper.init(ssxApplication, AppConstants.APP_TYPE + "", UserInfoCache.getUserTag() + "" + userChannel,
                userGroupIds, userid, userNick, "");
    }



    /**
     * A logged-in user is registered with the SKU id as a string. Otherwise two empty strings are
     * passed. The bundle then styles the chat screen's title bar.
     */
    private void xiaoNengInit() {
        if (UserInfoCache.isLogin()) {
            XiaoNengHelper.setUser(ssxApplication, UserInfoCache.getSkuId() + "");
        } else {
            XiaoNengHelper.setUser(ssxApplication, "", "");
        }

        // Ntalker receives an SDK listener built for this Application before the bundle is handed
        // to XiaoNengHelper.
        Ntalker.getInstance().setSDKListener(SdkListenerFactory.create(ssxApplication));
        //小能的方式
        Bundle mBundle = new Bundle();
        mBundle.putInt("barlayoutcolor", 0xFF35D48F);// 标题栏背景颜色
        mBundle.putInt("bartitlecolor", 0xFFFFFFFF);// 标题栏字体颜色
        mBundle.putBoolean("bbtvisible", false);
        mBundle.putBoolean("baroverimgvisible", true);
        XiaoNengHelper.setBundle(mBundle);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on real devices the callback
        // stays registered for the life of the process.
        ssxApplication.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        super.onTerminate();
    }

    /**
     * 初始化基础库配置
     */
    private void initDuiaLibrary(){
        // Seeds the shared base-core singletons with env, context and app type, then with SKU and
        // user data. It runs before the env-dependent SDK inits in onCreate.
        ApiEnvHelper.INSTANCE.setAPI_ENV("release");
        ApplicationHelper.Companion.setMAppContext(ssxApplication);
        AppTypeHelper.INSTANCE.setAPP_TYPE(AppConstants.APP_TYPE);

        // SKU fields are copied only when SkuUtils returns info with a non-null name. Otherwise
        // SkuHelper keeps whatever it already held.
        if (SkuUtils.getSkuInfo(ssxApplication) != null && SkuUtils.getSkuInfo(ssxApplication).getSkuName() != null) {
            SkuHelper.INSTANCE.setSKU_ID_CURRENT(SkuUtils.getSkuId());
            SkuHelper.INSTANCE.setGROUP_ID(SkuUtils.getSkuInfo(ssxApplication).getGroupId());
            SkuHelper.INSTANCE.setSKU_NAME(SkuUtils.getSkuInfo(ssxApplication).getSkuName());
        }
        if(LoginManager.getInstance().isLogin()){
            UserHelper.INSTANCE.setUSERID(LoginManager.getInstance().getUserId());
            // TextUtils.isEmpty covers both null and "", so UserHelper always receives a non-null
            // password string.
            if (TextUtils.isEmpty(LoginManager.getInstance().getUser().password)) {
                UserHelper.INSTANCE.setPASSWORD("");
            }else{
                UserHelper.INSTANCE.setPASSWORD(LoginManager.getInstance().getUser().password);
            }
            // VIP status is checked against the current SKU id, not any SKU.
            boolean isSkuVip = LoginManager.getInstance().isSkuVip(SkuUtils.getSkuId());
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(isSkuVip);
        }else {
            // When logged out, the user fields are reset to id 0, an empty password and non-VIP.
            UserHelper.INSTANCE.setUSERID(0);
            UserHelper.INSTANCE.setPASSWORD("");
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(false);
        }

    }

    /**
     * Only the resume, pause and destroy hooks do any work. The remaining overrides are required
     * by the interface.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // ActivityTracker learns which activity is in front. On pause only the flag drops, so
            // the reference still points at the last resumed activity.
            ActivityTracker.getInstance().setCurrentActivity(activity);
            ActivityTracker.getInstance().setResumed(true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityTracker.getInstance().setResumed(false);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            //结束会话
            if (activity.getClass() == MQConversationActivity.class || activity.getClass() == MeiQiaActivity.class || activity.getClass() == WebViewActivity.class || activity.getClass() == PutongWebViewActivity.class) {
                // Runs only when the destroyed activity's class exactly matches one of four chat
                // or web-view classes, so subclasses do not match. The saved "scene", "position"
                // and "time" preferences and the cached user fields are passed to
                // XnTongjiCall.consultationOut to close the consultation session.
                String sence = PreferenceUtils.get(ssxApplication, "scene", "");
                String problem = PreferenceUtils.get(ssxApplication, "position", "");
                String questionID = PreferenceUtils.get(ssxApplication, "time", "");
                XnTongjiCall.consultationOut(ssxApplication, UserInfoCache.getCustomerId(), sence, problem, questionID + "", UserInfoCache.getUserName(), UserInfoCache.getUserPhone(), UserInfoCache.getUserNick(), UserInfoCache.getUserRole());
            }
        }
    };


}
