/*
 * Runs the launch screen. After the privacy guide hands control back through onSplashInjected, it
 * checks consent, starts SDK and network setup, and sends the user to the subject guide, a poster
 * countdown, or the main screen before closing itself. Startup begins either at once, when consent
 * is already recorded, or in handlePermissionsResult for PERMISSION_REQUEST_CODE.
 * RequestPermissionsHook forwards that result after saving the deny state. A deep link sets
 * selectIndex before the new main screen reads it, and an ExitEvent received while registered ends
 * the process.
 */
package com.evdanix.ssx.app_ssx.ui.splash;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobstat.StatService;
import com.evdanix.frame.AccountManager;
import com.evdanix.guide.GuideController;
import com.evdanix.guide.activity.GuideActivity;
import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.ui.PosterSplashFragment;
import com.evdanix.posters.utils.PosterManager;
import com.evdanix.posters.widget.CircleProgress;
import com.evdanix.privacyguide.PrivacyGuide;
import com.evdanix.privacyguide.SplashCallback;
import com.evdanix.puwmanager.PopupConfig;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.puwmanager.PopupType;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.app_ssx.viewmodel.SSXMainVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.rx.ObserverAdapter;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.ServerInfoBean;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.PosterUtils;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.xntongji.XnTongjiCall;
import com.mob.MobSDK;

import duia.duiaapp.login.core.helper.LoginInitHelper;
import duia.duiaapp.login.core.view.ExitEvent;
import duia.duiaapp.login.core.view.PrivacyGuideDialog;
import duia.living.sdk.core.helper.init.chain.interceptor.ChatEmojiInterceptor;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements SplashCallback {

    /**
     * Assigned in initViewModel, and startAppFlow calls it without a null check.
     */
    SplashViewModel viewModel;
    /**
     * Obtained in startAppFlow before its guide branch uses it to fetch the big main list.
     */
    private SSXMainVM mainViewModel;
    /**
     * Index passed to the new main screen: 0 by default, and 2 when the launch data path is
     * /service.
     */
    private int selectIndex = 0;

    @Override
    public void initView() {
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the splash closes before base
        // setup and privacy injection, so none of the startup below runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        super.initView();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This activity is handed over as the SplashCallback, and onSplashInjected carries the
        // startup on.
        PrivacyGuide.getINSTANCE().injectSplash(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.poster_splash_window_in, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish applies the exit animation on every close path, including the poster
        // callback and the guide branch.
        overridePendingTransition(0, R.anim.poster_splash_window_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ssx_activity_splash;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * Without recorded consent, only the privacy dialog is queued, at subject-select priority, and
     * startAppFlow is not called here; with consent, the flow starts at once.
     */
    private void checkPrivacyAndStart() {
        if (!PrivacyCheckHelper.isPrivacyAgreed()) {
            PrivacyGuideDialog privacyGuideDialog = PrivacyGuideDialog.newInstance();
            PopupManager.getInstance().addPopup(getSupportFragmentManager(),
                    privacyGuideDialog,
                    "",
                    PopupType.SUBJECT_SELECT.getmPriority(),
                    PopupConfig.PopupPosition.ANY_WHERE);
        } else {
            startAppFlow();
        }
    }

    /**
     * Starts background loads and SDK setup, then chooses the next screen. The guide branch opens
     * GuideActivity and finishes; the other branch leaves the splash open until showPosterSplash
     * closes it. For a logged-in account, video history sync runs after either branch.
     */
    private void startAppFlow() {
        viewModel.loadSku(getApplicationContext());
        mainViewModel = ViewModelProviders.of(this).get(SSXMainVM.class);
        // The server-time result is requested and observed on the io scheduler, so syncServerTime
        // and its sleep run off the main thread.
        KeTangApiClient.getInstance().getApi().getServerTime()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ObserverAdapter<>(SplashActivity::syncServerTime));
        //初始化鉴权模块
        LoginInitHelper.getInstance().init();
        //表情初始化
        new ChatEmojiInterceptor().intercept(null, null);
        AppInitializer.getInstance().initOnlineConfig(this, AppConfig.getInstance().getEnvironment());
        XnTongjiCall.startup(getApplicationContext(), AppUtils.getAppKey(getApplicationContext()), "" + System.currentTimeMillis(), "" + SsxLoginHelper.getUserId());
        //初始化直播相关的模块
        LoginInitHelper.getInstance().init();
        if (Build.VERSION.SDK_INT < 11) {
            APPReflect.initLivingSplash(this);
        }
        APPReflect.initLivingGift();
        AppInitializer.getInstance().initOnlineConfig(this, AppConfig.getInstance().getEnvironment());
        XnTongjiCall.startup(getApplicationContext(), AppUtils.getAppKey(getApplicationContext()), "" + System.currentTimeMillis(), "" + SsxLoginHelper.getUserId());
        // The guide is skipped when it was already shown or a subject is already selected, and
        // splashShown records which branch ran.
        if (GuideController.getInstance().isGuideShown(getApplicationContext()) || !AppUtils.getSelectedSubject(getApplicationContext()).isEmpty()) {
            SsxLoginHelper.splashShown = false;
            showPosterSplash();
        } else {
            // mainViewModel must already be assigned above before this call.
            mainViewModel.getBigMainList(this).subscribe(new ObserverAdapter<>(this::loadBigMain,
                    this::onLoadError));
            SsxLoginHelper.splashShown = true;
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        }
        if (AccountManager.isLogin()) {
            VideoTransferHelper.getInstance().downloadVideoHistory(null);
            VideoTransferHelper.getInstance().uploadVideoHistory();
        }
    }


    /**
     * Stores the timestamp only when state is 0, data is present and the timestamp is non-zero.
     * Any other response leaves the stored server time unchanged.
     */
    private static void syncServerTime(KeTangHttpResult<ServerInfoBean> result) throws Exception {
        if (result.getState() == 0
                && result.getData() != null && result.getData().getTimestamp() != 0) {
            Log.e("server-time", "服务器时间：" + result.getData().getTimestamp());
            Log.e("server-time", "开机时长：" + SystemClock.elapsedRealtime());
            AppConfig.getInstance().setServerTime(result.getData().getTimestamp());
            Thread.sleep(2000);
            Log.e("server-time", "当前线程：" + Thread.currentThread().getName());
            Log.e("server-time", "同步时间：" + AppConfig.getInstance().getServerTime());
        }
    }

    public void loadBigMain(List<BigMainBean> beans) throws Exception {
    }

    public void onLoadError(Throwable throwable) throws Exception {
    }

    /**
     * handlePermissionsResult continues startup only for results that carry this request code.
     */
    private final int PERMISSION_REQUEST_CODE = 1114384;

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        RequestPermissionsHook.hookRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }

    /**
     * For PERMISSION_REQUEST_CODE, saves the permission time and starts the app flow. Results for
     * any other code only reach the base class.
     */
    final void handlePermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            SsxLoginHelper.savePermissionTime(getApplicationContext(), System.currentTimeMillis());
            startAppFlow();
        }
    }

    /**
     * With a poster due, the fragment is added and the splash waits for its countdown callback.
     * Without one, the new main screen opens at selectIndex and the splash finishes at once.
     */
    private void showPosterSplash() {
        if (PosterUtils.shouldShowPoster(this)) {
            PosterSplashFragment fragment = new PosterSplashFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ssx_banner_content, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
            fragment.setCoolDownCallback(new CircleProgress.CoolDownCallback() {
                @Override
                public void isCoolDown(boolean boo, PosterBean posterBean) {
                    // Nothing happens until the countdown reports true; then one route is taken
                    // and the splash finishes. Only a poster of type 1 can lead anywhere other
                    // than SSXMainActivity.
                    if (boo) {
                        if (null == posterBean || posterBean.getType() != 1) {
                            startMainActivity();
                        } else { //存在数据,看数据类型判断
                            // Jump type 18 opens SSXMainNewActivity with the JSON "param" field.
                            // If jumpParam is not valid JSON, SSXMainActivity opens instead
                            // before finish() below closes the splash.
                            if (posterBean.getJumpType() == 18) {
                                try {
                                    JSONObject jsonObject = new JSONObject(posterBean.getJumpParam());
                                    // optString returns an empty string when the key is absent, so
                                    // JSON without param still opens the new main screen, with an
                                    // empty extra.
                                    String param = jsonObject.optString("param");
                                    ARouter.getInstance()
                                            .build("/ssx/main/SSXMainNewActivity")
                                            .withString("extra_poster_jump_param", param)
                                            .navigation();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    startMainActivity();
                                }
                            } else {
                                startMainActivity();
                                // The main screen opens first, and then the poster click is passed
                                // to PosterManager.
                                PosterManager.INSTANCE.onPosterClick(SplashActivity.this, posterBean);
                            }
                        }
                        finish();
                    }
                }
            });
        } else {
            startMainNewActivity();
            finish();
        }
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(SplashViewModel.class);

    }

    private void startMainActivity() {
        Intent intent = new Intent(this, SSXMainActivity.class);
        startActivity(intent);
    }

    private void startMainNewActivity() {
        // For example, a launch with data path /service sets selectIndex to 2, which is passed
        // here as extra_select_index.
        ARouter.getInstance()
                .build("/ssx/main/SSXMainNewActivity")
                .withInt("extra_select_index", selectIndex)
                .navigation();
    }

    @Subscribe
    public void onAppExit(ExitEvent event) {
        // Ends the whole process, not just this activity, and is only delivered after
        // onSplashInjected has registered.
        System.exit(0);
    }

    @Override
    public void onSplashInjected() {
        // Consent is granted to MobSDK and StatService before any of the setup in startAppFlow
        // runs.
        MobSDK.submitPolicyGrantResult(true, null);
        StatService.setAuthorizedState(getApplicationContext(), true);
        Intent intent = getIntent();
        if (intent.getData() != null && "/service".equals(intent.getData().getPath())) {
            selectIndex = 2;
        }
        // On API 28 and up, sets a translucent status bar and the default cutout mode before the
        // privacy check can show anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }
        // Registered before the privacy check starts, so an ExitEvent posted from then on reaches
        // onAppExit.
        EventBus.getDefault().register(this);
        checkPrivacyAndStart();
    }
}
