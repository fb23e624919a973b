package com.evdanix.ssx.app_ssx;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnodor.uistatus.UiStatusManager;
import com.evdanix.posters.utils.BroadcastEvent;
import com.evdanix.privacyguide.PrivacyGuide;
import com.evdanix.privacyguide.annotation.InitMethod;
import com.evdanix.push.alliance.PushAlliance;
import com.evdanix.qbank_transfer.QbankTag;
import com.evdanix.ssx.app_ssx.receiver.LivingReceive;
import com.evdanix.ssx.app_ssx.receiver.LoginReceiver;
import com.evdanix.ssx.app_ssx.receiver.QBankOpenZiXunReceiver;
import com.evdanix.ssx.app_ssx.receiver.SSXCourseReceiver;
import com.evdanix.ssx.app_ssx.receiver.SSXFlashReceiver;
import com.evdanix.ssx.app_ssx.receiver.SSXPosterReceiver;
import com.evdanix.ssx.app_ssx.receiver.SSXThreeInOneReceiver;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ui.base.BaseApplication;
import com.evdanix.duiba.base_core.api.fresco.FrescoApi;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.unique_id.DuiaUniqueID;
import com.vivo.push.util.VivoPushException;

import duia.living.sdk.core.utils.LivingJumpAppUtils;

/**
 * The SSX app's Application: its start-up lies in BaseApplication and AppInitializer's steps that
 * set the app up (its info and environment, the tool and base modules, the live module's
 * callbacks, the question bank, mock-exam, AI class, open course and three-in-one modules' callbacks). Then the device brand's push is registered (PushAlliance, which AppInitializer's push
 * tags go through) and the local broadcasts of other parts are routed to the shell's receivers.
 */
public class SsxApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initEnvironment();
        AppInitializer initializer = AppInitializer.getInstance();
        initializer.initAppInfo();
        initializer.initToolCore(this);
        initializer.initBaseConfig(this);
        // The image library of the SimpleDraweeViews (course lists, forum).
        FrescoApi.INSTANCE.initialize(this);
        initializer.initApiEnv(this);
        initializer.initLivingModule(this, MAIN_ACTIVITY);
        initializer.initAdAndQbank(this);
        initializer.initMock(this);
        initializer.initAiClass(this);
        initializer.initOpenCourse(this);
        initializer.initThreeInOne();
        // The privacy gate: until the user agrees, every screen but the launcher leads to the
        // splash's consent dialog; after it, the @InitMethod steps below run.
        PrivacyGuide.getINSTANCE().init(this);
        PushAlliance push = PushAlliance.Companion.getInstance(this);
        try {
            push.init();
        } catch (VivoPushException e) {
            Log.e("PushAlliance", "init err=" + e);
        }
        push.turnOnPush();
        registerLocalReceivers();
        // The status views of the pages that wrap their content in UiStatus (the lecture handout).
        UiStatusManager.getInstance().setLayoutRes(1, R.layout.uistatus_loading)
                .setLayoutRes(4, R.layout.uistatus_empty);
    }

    /** The start-up steps that hand the user's data to outside services, run once privacy consent is given. */
    @InitMethod
    public void initAfterConsent() {
        AppInitializer initializer = AppInitializer.getInstance();
        initializer.initUserState(this);
        initializer.initLoginSdk(this);
        initializer.initXnTongji(this, false);
        initializer.initGuide(this);
        // The share SDK (MobSDK.getContext() for the share pages' toasts and image); no MobTech key here.
        initializer.initMobSdk(this, null, null);
        // The device id (AppInitializer.getUniqueId) reads the device's OAID.
        DuiaUniqueID.Companion.getINSTANCE().init(this);
    }

    /**
     * The flash-sale module's local broadcasts (FlashFragment, FlashSaleView) reach the shell here;
     * the live room's requests (login, share, consult, wallet) reach LivingReceive through the
     * receiver the live SDK registers for its actions; the question bank's requests (banner jump,
     * share, login, consult) reach QBankOpenZiXunReceiver under "<package>.QBANK_ACTION"; the login
     * module's login and account-cancel broadcasts reach LoginReceiver, the courses part's
     * SSXCourseReceiver, the three-in-one card's SSXThreeInOneReceiver and the posters' clicks that
     * the poster module leaves to the app SSXPosterReceiver.
     */
    private void registerLocalReceivers() {
        IntentFilter flash = new IntentFilter();
        flash.addAction("FLASH_HOME_ACTION");
        flash.addAction("FLASH_GOODS_DETAIL_ACTION");
        flash.addAction("FLASH_PAID_USER_JUMP_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(new SSXFlashReceiver(), flash);
        LivingJumpAppUtils.initBroadcastReceiver(this, new LivingReceive());
        LocalBroadcastManager.getInstance(this).registerReceiver(new QBankOpenZiXunReceiver(),
                new IntentFilter(getPackageName() + QbankTag.QBankBroadcast.Companion.getQBANK_ACTION()));
        registerLocal(new LoginReceiver(), "duia.login.outside.logout.success", getPackageName() + ".loginSuccess");
        registerLocal(new SSXCourseReceiver(), "COURSE_HOME_CONSULT_ACTION", "COURSE_LOGIN_ACTION",
                "COURSE_SUBSCRIBE_LEARNING_PLANNER_ACTION", "COURSE_STUDY_IN_CLASS_LP_ACTION",
                "COURSE_NOTICE_ACTION", "COURSE_GO_STUDY_ACTION", "COURSE_ACTION");
        registerLocal(new SSXThreeInOneReceiver(), "THREE_IN_ONE_HALF_SCREEN_PUSH_JUMP", "THREE_IN_ONE_DY_JUMP",
                "THREE_IN_ONE_PUBLIC_CLASS_CARD", "THREE_IN_ONE_PUBLIC_CLASS_JUMP", "THREE_IN_ONE_STUDY_RECORD_VIDEO",
                "THREE_IN_ONE_STUDY_RECORD_QBANK", "THREE_IN_ONE_LEFT_NO_DATA", "THREE_IN_ONE_NEW_USER_WELFARE",
                "THREE_IN_ONE_JUMP_MINI_PROGRAM_ACTION", "THREE_IN_ONE_LOGIN_ACTION");
        registerLocal(new SSXPosterReceiver(), BroadcastEvent.POSTER_CLICK_ACTION);
    }

    private void registerLocal(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private static final String MAIN_ACTIVITY = "com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity";

    /**
     * The environment is the app's own setting, the manifest's meta-data "api_env" as the build
     * gives it ("release", "rdtest" or "test"); without it BaseApplication's "release" stays.
     */
    private void initEnvironment() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString("api_env") != null) {
                AppConfig.getInstance().setEnvironment(metaData.getString("api_env"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SsxApplication", "no application info: " + e);
        }
    }
}
