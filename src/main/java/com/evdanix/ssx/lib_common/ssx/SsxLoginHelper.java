/*
 * Holds app-wide static state and helpers around sign-in: tracking open activities, opening the
 * login, user-info, license, consult and shop pages, and applying or clearing the signed-in state.
 * onLoginSuccess and logout both set the private loginState flag, and isLogin needs that flag and
 * LoginUserInfoHelper to agree. The public flags are shared across screens, and no code here
 * synchronizes them. Other helpers filter and extend the main subject list, read online-config
 * switches, keep a once-per-day permission timestamp, and throttle clicks.
 */
package com.evdanix.ssx.lib_common.ssx;

import com.evdanix.tool_core.helper.AppContextHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.duia.courses.uitls.PrefUtils;
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.frame.AccountManager;
import com.evdanix.onlineconfig.api.OnlineConfig;
import com.evdanix.specialarea.SpecialAreaHelper;
import com.evdanix.specialarea.model.bean.UserBean;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.ssx.event.LoginStateEvent;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.LogUtils;
import com.evdanix.ssx.lib_common.utils.MainInfoCache;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.evdanix.xntongji.XnTongjiCall;
import com.evdanix.xntongji.XnTongjiUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.mob.MobSDK;

import duia.duiaapp.login.core.helper.EnvConfig;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.params.RequestParamsHelper;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import pay.freelogin.WapJumpUtils;

public class SsxLoginHelper {
    public static boolean firstLaunch = true;
    /** Set by the splash: true when it sent a first-time user to the guide, false when it showed the poster splash. */
    public static boolean splashShown = false;
    public static boolean homeShown = false;
    public static boolean courseShown = false;
    public static boolean backAfterLogin = true;
    /**
     * Local half of isLogin. onLoginSuccess sets it and logout clears it, so isLogin turns false
     * right after logout without waiting for LoginHelper's callback. isLoginAllowed returns it on
     * its own.
     */
    private static boolean loginState = true;
    /**
     * Starts true and no code here changes it; isFirstRun only reads it.
     */
    private static boolean firstRun = true;
    /**
     * activityStack and activityNameStack are changed only together, by addActivity and
     * removeActivity, so the name stack holds the class names of the tracked activities in the
     * same order.
     */
    public static Stack<Activity> activityStack = new Stack<>();
    public static Stack<String> activityNameStack = new Stack<>();

    public static boolean userDataLoaded = false;
    public static boolean popupShown = false;
    public static boolean dialogShown = false;
    public static boolean popupEnabled = true;
    /** Set when the user was sent to the shop or the planner's WeChat page; the popups check it on return. */
    public static boolean shopOpened = false;
    /** Set by the living receiver before it opens the login page; the home screen then refreshes on the login change instead of dismissing. */
    public static boolean finishOnLogin = false;
    /** Whether teaching material (and with it consulting) is shown; set with the home items. */
    public static boolean consultOpened = false;

    /**
     * Tracks at most one activity per class: a second instance of a class whose name is already
     * stacked is not added, so only the first copy of a page is tracked.
     */
    public static void addActivity(Activity activity) {
        if (!activityNameStack.contains(activity.getClass().getName())) {
            activityStack.add(activity);
            activityNameStack.add(activity.getClass().getName());
        }
    }

    /**
     * Removal is keyed on the class name being tracked; a null activity or an untracked class
     * changes nothing.
     */
    public static void removeActivity(Activity activity) {
        if (activity != null && activityNameStack.contains(activity.getClass().getName())) {
            activityStack.remove(activity);
            activityNameStack.remove(activity.getClass().getName());
        }
    }

    /**
     * Probes the packages in order and stops at the first one the package manager finds. The
     * lookup asks for flag 64 (signatures), and any throwable counts as not found. The short toast
     * appears only when none is found, and always for an empty array.
     */
    public static void checkClientInstalled(String[] packageNames) {
        PackageInfo packageInfo = null;
        for (String packageName : packageNames) {
            try {
                packageInfo = MobSDK.getContext().getPackageManager().getPackageInfo(packageName, 64);
            } catch (Throwable ignored) {
            }
            if (packageInfo != null) {
                break;
            }
        }
        if (packageInfo == null) {
            Toast.makeText(MobSDK.getContext(), "client is not install or version low", 0).show();
        }
    }

    public static boolean isFirstRun() {
        return firstRun;
    }

    /**
     * Returns true as soon as getPackageInfo succeeds. Any throwable, such as the package not
     * being installed, shows the same short toast and returns false.
     */
    public static boolean isClientInstalled(String packageName) {
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(packageName, 64);
            return true;
        } catch (Throwable ignored) {
            Toast.makeText(MobSDK.getContext(), "client is not install or version low", 0).show();
            return false;
        }
    }

    /**
     * Sets backAfterLogin to true and records the sku for statistics before opening the login
     * page. The flags are FLAG_ACTIVITY_NEW_TASK, so a non-activity context can start it, and
     * FLAG_ACTIVITY_CLEAR_TOP. The extras travel in a nested bundle under "scheme", with task
     * "finish".
     */
    public static void toLogin(Context context, int sku, String scene, String position) {
        backAfterLogin = true;
        XnTongjiUtils.setSku(context, sku);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(268435456);
        intent.addFlags(67108864);
        Bundle bundle = new Bundle();
        intent.putExtra("scheme", bundle);
        bundle.putInt("sku", sku);
        bundle.putString("scene", scene);
        bundle.putString("position", position);
        bundle.putString("task", "finish");
        context.startActivity(intent);
    }

    /**
     * Same as toLogin, except the caller chooses the value of backAfterLogin.
     */
    public static void toLoginWithBackFlag(Context context, int sku, String scene, String position, boolean back) {
        backAfterLogin = back;
        XnTongjiUtils.setSku(context, sku);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(268435456);
        intent.addFlags(67108864);
        Bundle bundle = new Bundle();
        intent.putExtra("scheme", bundle);
        bundle.putInt("sku", sku);
        bundle.putString("scene", scene);
        bundle.putString("position", position);
        bundle.putString("task", "finish");
        context.startActivity(intent);
    }

    /**
     * Writes sku, scene and position into the caller's bundle, so the caller's own keys go along
     * with them. Unlike toLogin, it adds no "finish" task and does not record the sku for
     * statistics.
     */
    public static void toLoginWithBundle(Context context, Bundle bundle, int sku, String scene, String position) {
        backAfterLogin = true;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(268435456);
        intent.addFlags(67108864);
        intent.putExtra("scheme", bundle);
        bundle.putInt("sku", sku);
        bundle.putString("scene", scene);
        bundle.putString("position", position);
        context.startActivity(intent);
    }

    /**
     * Restores loginState first so isLogin can turn true. Then it reinitialises online config and
     * user state, hands the user's id, name, picture and sku vip state to the special area, and
     * stores the user id in UserHelper. getUserInfo() must return a record here, since its fields
     * are read directly.
     */
    public static void onLoginSuccess(Context context) {
        LogUtils.debug("loginSuccessInit");
        loginState = true;
        OnlineConfig.getInstance().init(context);
        AppInitializer.getInstance().initUserState(AppConfig.getInstance().getApplication());
        SpecialAreaHelper.setUserInfo(new UserBean(getUserId(), getUserInfo().getUsername(), getUserInfo().picUrl));
        SpecialAreaHelper.setSkuVip(isSkuVip(context));
        HashSet hashSet = new HashSet();
        if (AppConfig.getInstance().getEnvironment().equals("release")) {
            hashSet.add("mp_jpush_" + getUserId() + "_dev");
        } else {
            hashSet.add("mp_jpush_" + getUserId());
        }
        UserHelper.INSTANCE.setUSERID(getUserId());
    }

    public static void toUserInfo(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    /**
     * Starts the LoginHelper logout, whose callback only logs, then clears local state without
     * waiting for it.
     */
    public static void logout(Context context) {
        backAfterLogin = true;
        LoginHelper.getInstance().logout(new LoginHelper.LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                LogUtils.debug("logout success!");
            }
        });

        UserHelper.INSTANCE.setUSERID(0);
        UserHelper.INSTANCE.setPASSWORD("");
        UserHelper.INSTANCE.setUSER_IS_SKUVIP(false);
        LogUtils.debug("logoutAndClear");
        // loginState and the main cache are cleared before the two events are posted, so
        // subscribers that call isLogin see the signed-out state.
        loginState = false;
        MainInfoCache.getInstance().clear();
        EventBus.getDefault().post(new LoginStateEvent(2));
        EventBus.getDefault().post(new OutLoginSuccessEvent());
        LVDataTransfer.getInstance().getLvData().isLogin = false;
        SpecialAreaHelper.setUserInfo((UserBean) null);
        SpecialAreaHelper.setSkuVip(isSkuVip(context));
        userDataLoaded = false;
        AppInitializer.getInstance().refreshPushTags();
    }

    /**
     * True only when the local flag and LoginUserInfoHelper both say signed in; after logout the
     * local flag alone makes this false.
     */
    public static boolean isLogin() {
        return loginState && LoginUserInfoHelper.getInstance().isLogin();
    }

    /**
     * Looks up vip state for the sku that AppUtils reports for this context.
     */
    public static boolean isSkuVip(Context context) {
        return LoginUserInfoHelper.getInstance().isSkuVip(AppUtils.getSkuId(context));
    }

    public static int getUserId() {
        return LoginUserInfoHelper.getInstance().getUserId();
    }

    public static String getAccountInfo() {
        return AccountManager.getAccountInfo();
    }

    /**
     * Returns an empty string instead of null when no user info record exists.
     */
    public static String getPassword() {
        UserInfoEntity entity = LoginUserInfoHelper.getInstance().getUserInfo();
        return entity == null ? "" : entity.getPassword();
    }

    public static UserInfoEntity getUserInfo() {
        return LoginUserInfoHelper.getInstance().getUserInfo();
    }

    /**
     * Picks the consult page host by environment: "test" and "rdtest" each get their own host, and
     * every other value gets the production host.
     */
    public static void toConsult(Context context, String scene, String position) {
        String baseUrl;
        if (AppConfig.getInstance().getEnvironment().equals("test")) {
            baseUrl = "https://mlist.test.example/ai/wxbook";
        } else if (AppConfig.getInstance().getEnvironment().equals("rdtest")) {
            baseUrl = "https://mlist.rd.example/ai/wxbook";
        } else {
            baseUrl = "https://mlist.example/ai/wxbook";
        }
        // Logged-out users are sent as "-1", with the empty mobile of getUserInfo()'s signed-out
        // record.
        String userId = isLogin() ? String.valueOf(getUserId()) : "-1";
        // debug is true only for the "debug" build type.
        boolean debug = AppConfig.getInstance().getBuildType().equals("debug");
        String serialNumber = XnTongjiUtils.getSerialNumber(AppConfig.getInstance().getApplication());
        // Without a statistics serial number, the current time in milliseconds is used, so the
        // page URL and the consultation record below still share one value.
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = "" + System.currentTimeMillis();
        }
        // Values are joined into the query as they are; scene and position come straight from the
        // caller.
        String params = "?skuId=" + AppUtils.getSkuId(AppConfig.getInstance().getApplication())
                + "&appType=" + RequestParamsHelper.appType
                + "&platform=1"
                + "&channel=" + XnTongjiUtils.getChannel(AppConfig.getInstance().getApplication())
                + "&scene=" + scene
                + "&position=" + position
                + "&action=econsult"
                + "&deviceId=" + XnTongjiUtils.getDeciceId(AppConfig.getInstance().getApplication())
                + "&serialNumber=" + serialNumber
                + "&userId=" + userId
                + "&idfaOrImei=" + XnTongjiUtils.getIMEI(AppConfig.getInstance().getApplication())
                + "&debug=" + debug
                + "&mobile=" + getUserInfo().mobile
                + "&version=" + AppConfig.getInstance().getVersionName();
        // Records the consultation with the same sku, scene, position, serial number, user id and
        // mobile as the URL, before the page opens.
        XnTongjiCall.consultation(context, AppUtils.getSkuId(AppConfig.getInstance().getApplication()), scene, position, "consult", serialNumber, userId, getUserInfo().mobile, "-1", 3);
        ARouter.getInstance().build("/ssx/web/WebMessageShowActivity").withString("htmlUrl", baseUrl + params).withBoolean("showConsult", false).navigation();
    }

    /**
     * Returns a new list of the entries that have at least one subject relation, except those with
     * app type 8 and sku 768. The id of any entry with app type 8 and sku 768 is passed to
     * AppUtils.saveHiddenMainId whether or not it has subjects. Example: A with 2 subjects, B with
     * none, and C with app type 8, sku 768 and 1 subject give [A], and C's id is saved.
     */
    public static ArrayList<BigMainBean> filterBigMainList(Context context, List<BigMainBean> list) {
        ArrayList<BigMainBean> arrayList = new ArrayList<>();
        for (BigMainBean bigMainBean : list) {
            // A null or empty subject relation keeps the entry out of the result.
            if (bigMainBean.getSubjectRelation() != null && bigMainBean.getSubjectRelation().size() > 0) {
                if (bigMainBean.getAppType() != 8 || bigMainBean.getSku() != 768) {
                    arrayList.add(bigMainBean);
                }
            }
            if (bigMainBean.getAppType() == 8 && bigMainBean.getSku() == 768) {
                AppUtils.saveHiddenMainId(context, bigMainBean.getId());
            }
        }
        return arrayList;
    }

    /**
     * Changes the list in place. In each entry, the first subject named "普通话" gets the id "pth"
     * plus the entry id, and an entry without such a subject gets a new one with that name and id
     * appended. Example: entry 12 with subjects [math] ends as [math, 普通话 with id pth12]. Each
     * entry's subject relation list must be non-null and accept add.
     */
    public static void addMandarinSubject(List<BigMainBean> list) {
        for (int index = 0; index < list.size(); index++) {
            boolean found = false;
            int subjectIndex = 0;
            // Stops at the first match, so a later subject with the same name keeps its old id.
            while (true) {
                if (subjectIndex >= list.get(index).getSubjectRelation().size()) {
                    break;
                } else if (list.get(index).getSubjectRelation().get(subjectIndex).getSubjectTypeName().equals("普通话")) {
                    found = true;
                    list.get(index).getSubjectRelation().get(subjectIndex).setSubjectId("pth" + list.get(index).getId());
                    break;
                } else {
                    subjectIndex++;
                }
            }
            if (!found) {
                SubjectVo subjectVo = new SubjectVo();
                subjectVo.setSubjectId("pth" + list.get(index).getId());
                subjectVo.setSubjectTypeName("普通话");
                list.get(index).getSubjectRelation().add(subjectVo);
            }
        }
    }

    /**
     * Both play methods ignore the context and pass only the course id to the player, with the
     * same arguments 0 and 1.
     */
    public static void playCourseVideo(Context context, VideoCourses videoCourses) {
        VideoTransferHelper.getInstance().gotoVideoPlay(new VideoCustomController(videoCourses.getCourseId(), 0, 1));
    }

    public static void playUploadVideo(Context context, UploadBean uploadBean) {
        VideoTransferHelper.getInstance().gotoVideoPlay(new VideoCustomController(uploadBean.getCourseId(), 0, 1));
    }

    /**
     * Picks the license page host from EnvConfig.env, comparing names ignoring case, and opens it
     * in the web view with its back option on.
     */
    public static void toLicense() {
        String url = "";
        if (EnvConfig.env.equalsIgnoreCase("rdtest")) {
            url = "https://muc.rd.example/aboutLicense";
        } else if (EnvConfig.env.equalsIgnoreCase("test")) {
            url = "https://muc.test.example/aboutLicense";
        } else if (EnvConfig.env.equalsIgnoreCase("release")) {
            url = "https://muc.example/aboutLicense";
        }
        ARouter.getInstance().build("/ssx/web/WebViewActivity").withString("extra_url", url).withString("extra_title", "协议与说明").withBoolean("extra_open_goback", true).navigation();
    }


    /**
     * Initialises online config before reading MALL_OPEN_STATUS. A non-empty status other than "1"
     * opens the planning page instead. An empty or "1" status marks bookShopOpened in the main
     * cache and opens the shop.
     */
    public static void toBookShop(Context context, String source) {
        OnlineConfig.getInstance().init(context);
        String status = OnlineConfig.getInstance().getConfig(context, "MALL_OPEN_STATUS");
        if (!TextUtils.isEmpty(status) && !status.equals("1")) {
            ARouter.getInstance().build("/ssx/home/planning/PlanningActivity").navigation();
            return;
        }
        MainInfoCache.getInstance().bookShopOpened = true;
        WapJumpUtils.jumpToBookShop(context, source, "other");
    }

    /**
     * Days are cut at multiples of 86400000 ms, which fall on UTC midnights. Both now and the
     * saved time are reduced to a day start, so the difference is 0 on the day of saving and at
     * least 86400000 a day later. Example: saved 86400000 and now 90000000 give day start 86400000
     * and true; now 175000000 gives 172800000 and false.
     */
    public static boolean isPermissionRequested(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        long dayStart = currentTimeMillis - (currentTimeMillis % 86400000);
        Log.d("isPermissionRequested:", dayStart + "");
        long savedTime = getPermissionTime(context);
        if (dayStart - savedTime < 86400000) {
            return true;
        }
        return false;
    }

    /**
     * Stores only the day start of time, so 90000000 is saved as 86400000 and
     * isPermissionRequested compares whole days.
     */
    public static void savePermissionTime(Context context, long time) {
        PrefUtils.saveLong(context, "SPLASH_PERMISSION_TIME", time - (time % 86400000));
    }

    private static long getPermissionTime(Context context) {
        return PrefUtils.readLong(context, "SPLASH_PERMISSION_TIME");
    }

    /**
     * Only the first click in each one-second window reaches the listener; later clicks within
     * that second are dropped. Errors from the click stream go to the empty consumer and are
     * ignored.
     */
    public static void setThrottleClick(final View view, final View.OnClickListener listener) {
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                listener.onClick(view);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // errors are ignored
            }
        }).isDisposed();
    }

    /**
     * An unset or empty Pop_ups_test value counts as "true". The result is false only for a
     * non-empty value other than "true", so an empty value gives true and "false" gives false.
     */
    public static boolean isPopupTest(Context context) {
        String value = OnlineConfig.getInstance().getConfig(context, "Pop_ups_test");
        if (!"true".equals(!StringUtils2.isNotEmpty(value) ? "true" : value)) {
            return false;
        }
        return true;
    }

    /**
     * True only when Pop_ups_task_timers is exactly "3"; an empty or unset value gives false.
     */
    public static boolean isPopupTaskThreeTimes(Context context) {
        String value = OnlineConfig.getInstance().getConfig(context, "Pop_ups_task_timers");
        if (!StringUtils2.isNotEmpty(value)) {
            return false;
        }
        return value.equals("3");
    }

    /** The sku the user chose. */
    public static int getCurrentSku() {
        // Reads the chosen sku through the application context, so no caller context is needed.
        return AppUtils.getSkuId(AppContextHelper.getContext());
    }

    /** The app's id under which its online parameters are kept: its app type. */
    public static String getOnlineConfigId(Context context) {
        return String.valueOf(AppConfig.getInstance().getAppType());
    }

    /** The online-config key that switches the main screen's popups (AppUtils.canShowPopup). */
    public static String getPopupKey() {
        return "Pop_ups_window";
    }

    /** The learning planner prompt after a booking is on unless online config "Pop_up11_page" is "false". */
    public static boolean isPlannerEnabled(Context context) {
        // Reads through the core OnlineConfig class rather than the api one used elsewhere here;
        // an unset value also leaves the prompt on.
        return !"false".equals(com.evdanix.onlineconfig.core.OnlineConfig.getInstance().getConfig(context, "Pop_up11_page"));
    }

    /** Whether popups may be offered now (popupEnabled, cleared while another popup flow runs). */
    public static boolean isPlannerOpen() {
        return popupEnabled;
    }

    /** Opens the web shop's goods of the sku. */
    public static void jumpToSku(Context context, String skuId) {
        // skuId must parse as an int; otherwise Integer.parseInt throws NumberFormatException
        // before the shop opens.
        WapJumpUtils.jumpToGoodsList(context, Integer.parseInt(skuId), "my_index");
    }

    /** Whether the signed-in user may use the account's pages (false once logout was called). */
    public static boolean isLoginAllowed() {
        return loginState;
    }

    /** Set by a fast login while the learning planner's delayed check runs after it. */
    public static boolean loginFlowFlag = false;

    /** The sku the user chose (the shop's pages are opened for it). */
    public static int getSkuId() {
        // Returns the same value as getCurrentSku.
        return getCurrentSku();
    }
}
