/*
 * Runs the home tab: a head view showing the SKU list, a HomeContentFragment child that stays
 * hidden until a subject is shown, a pull-to-refresh layout, a loading overlay, a floating
 * activity button and an ask-teacher button with an hourly countdown. EventBus events drive the
 * flow: onSkuSelect stores the chosen SKU, reloads the poster, may switch to the first subject and
 * then calls onStopRefresh. onStopRefresh hides the overlay after a delay and schedules
 * showLiveClassTips, which throttles itself and reloads the content fragment. Poster loading runs
 * fetch, then activity check, then button update, and leaves posterBean for the click handler to
 * read. tipsHandler callbacks and countDownTimer are released in onDestroy.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.android.duia.courses.event.LiveTipsDrawerEvent;
import com.android.duia.courses.ui.livetips.PublicLiveClassTips;
import com.android.duia.courses.uitls.CourseNoticeUtil;
import com.evdanix.clockin.service.ClockModuleService;
import com.evdanix.clockin.service.ClockModuleServiceImpl;
import com.evdanix.posters.model.BaseModel;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.utils.PosterManager;
import com.evdanix.puwmanager.PopupConfig;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.qbank_transfer.bean.QbankZTToAppletEvent;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.living.LivingJumpHelper;
import com.evdanix.ssx.app_ssx.ui.dialog.JumpWxLPDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.NewRegisterBenefitsDialog;
import com.evdanix.three_in_one.utils.CareWxMiniUtils;
import com.evdanix.ssx.app_ssx.utils.FocusOnLearningPlannerUtils;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.lib_common.rx.ObserverAdapter;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.GlideLoader;
import com.evdanix.ssx.lib_common.ssx.FeedbackHelper;
import com.evdanix.ssx.lib_common.ssx.event.HomeRefreshEvent;
import com.evdanix.ssx.lib_common.ssx.event.LoginStateEvent;
import com.evdanix.ssx.lib_common.ssx.event.SkuSelectEvent;
import com.evdanix.ssx.lib_common.ssx.event.StopRefreshEvent;
import com.evdanix.ssx.lib_common.ssx.event.SubjectChangedEvent;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;
import com.evdanix.ssx.lib_common.ui.widget.CustomPopWindow;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.frame.FrameHelper;
import com.evdanix.onlineconfig.api.OnlineConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pay.freelogin.WapJumpUtils;

public class HomeNewFragment extends TabBaseFragment
        implements View.OnClickListener, PopupWindow.OnDismissListener,
        com.gyf.immersionbar.components.SimpleImmersionOwner, OnRefreshListener {
    private ScrollView loadingView;
    /**
     * Owned here and handed by reference to headView in initView; setSkuList refills this same
     * instance and hands it over again.
     */
    private final List<BigMainBean> bigMainBeans = new ArrayList<>();
    private final List<SubjectVo> subjectVos = new ArrayList<>();
    private HomeNewHeadView headView;
    private ViewStub loginHintStub;
    private PosterBean posterBean;
    private CircleImageView floatImageButton;
    /**
     * Created with the fragment; initView installs its feedback, share and coupon listeners.
     */
    private final ClockModuleService clockService = new ClockModuleServiceImpl();
    /**
     * Set only in onHiddenChanged, so it stays false until the first tab switch, and onResume
     * skips the status bar refresh until then.
     */
    private boolean isFragmentShown = false;
    /**
     * False until the first SkuSelectEvent arrives; onSkuSelect reads it to decide whether to show
     * the loading overlay and switch the subject.
     */
    private boolean skuChosen = false;
    /**
     * Set by onRefresh and cleared by the next onSkuSelect, so only the SKU event that follows a
     * pull forces a subject switch.
     */
    private boolean refreshPulled;
    private SmartRefreshLayout refreshLayout;
    private HomeContentFragment homeNativeFragment;
    /**
     * Hidden when app type 8 shows the content fragment again in switchSubject; no code here
     * assigns it.
     */
    private Fragment lastFragment;
    private ImageView askTeacherButton;
    private TextView countDownText;
    private CustomPopWindow countDownTimer;
    private SSXHomeVM homeViewModel;
    private Disposable wxCheckDisposable;
    /**
     * Time of the last accepted showLiveClassTips call, used for its one-second throttle.
     */
    private long lastLiveTipsTime;
    /**
     * Follows the drawer state from LiveTipsDrawerEvent; while true, showLiveClassTips does
     * nothing.
     */
    private boolean liveTipsShowing;
    /**
     * Carries the delayed overlay hide and the delayed tips call; onDestroy clears it with
     * removeCallbacksAndMessages(null).
     */
    private final Handler tipsHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.ssx_fragment_new_homepage;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Registration pairs with the unregister in onDestroy, not with onDestroyView.
        EventBus.getDefault().register(this);
        refreshLayout = rootView.findViewById(R.id.ssx_home_refresh);
        refreshLayout.setOnRefreshListener(this);
        floatImageButton = rootView.findViewById(R.id.ssx_civ_home_jump_wxp_dialog);
        headView = rootView.findViewById(R.id.home_new_head);
        loginHintStub = rootView.findViewById(R.id.ssx_vs_login_hint);
        loadingView = rootView.findViewById(R.id.cl_ssx_loading);
        LottieAnimationView loadingAnimation = rootView.findViewById(R.id.iv_gif_ssx_home_loading);
        // The loading animation loops forward and back with no end; the overlay holding it is
        // hidden in onStopRefresh rather than the animation being stopped.
        loadingAnimation.setAnimation("ssx_default_loading.json");
        loadingAnimation.setRepeatMode(LottieDrawable.REVERSE);
        loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimation.playAnimation();
        ClassicsHeader header = rootView.findViewById(R.id.ssx_home_header);
        header.setDrawableSize(10.0F);
        header.setTextSizeTitle(10.0F);
        header.setAccentColor(getResources().getColor(R.color.ssx_gray));
        askTeacherButton = rootView.findViewById(R.id.tv_ask_teacher);
        countDownText = rootView.findViewById(R.id.tv_count_down);
        askTeacherButton.setOnClickListener(this);
        floatImageButton.setOnClickListener(this);
        // The list is still empty on a first start; setSkuList fills it later through the same
        // reference.
        headView.setSkuList(bigMainBeans);
        // After a recreation the child fragment is restored under its tag, so it is reused rather
        // than added a second time.
        HomeContentFragment contentFragment = findContentFragment();
        if (contentFragment != null) {
            this.homeNativeFragment = contentFragment;
            // Showing and then hiding in one transaction leaves the restored child hidden, the
            // same state as a freshly added one; switchSubject shows it later.
            getChildFragmentManager().beginTransaction().show(contentFragment).hide(contentFragment).commitNow();
        } else {
            homeNativeFragment = new HomeContentFragment();
            // A new child is added hidden under the tag that findContentFragment looks up, and
            // stays hidden until switchSubject shows it.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_main_container, homeNativeFragment, "homeContentNative")
                    .hide(homeNativeFragment)
                    .commitNowAllowingStateLoss();
        }
        clockService.setOnClickFeedbackButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(getActivity(), "ucyijian");
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            FeedbackHelper.getInstance().openFeedback(getActivity(), false);
                        } else {
                            Toast.makeText(getContext(), R.string.ssx_res_net, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
        clockService.setOnClickClockShareListener(
                new ClockModuleService.ClockShareListener() {
                    @Override
                    public void onShareClick(String content) {
                        AppUtils.share(getContext(), "", "", content);
                    }
                });
        // Type 0 opens the shop with mode 1 and type 1 with mode 3, both tagged "home_page"; any
        // other type does nothing.
        clockService.setOnClickUseCouponsListener(
                new ClockModuleService.UseCouponsListener() {
                    @Override
                    public void onUseCoupons(int type) {
                        if (type == 0) {
                            // The callback may fire after the fragment has detached, when
                            // getContext() returns null, so the jump is skipped then.
                            if (getContext() != null) {
                                WapJumpUtils.jumpToBookShop(
                                        getContext(),
                                        AppUtils.getSku(getActivity()) + "",
                                        1,
                                        "home_page");
                            }
                            return;
                        }
                        if (type == 1) {
                            if (getContext() != null) {
                                WapJumpUtils.jumpToBookShop(
                                        getContext(),
                                        AppUtils.getSku(getActivity()) + "",
                                        3,
                                        "home_page");
                            }
                        }
                    }
                });
        // The hint shows only when logged out; the click listener below is attached only in that
        // case too, and onLogStatusChange attaches it again after a logout.
        loginHintStub.setVisibility(
                !LoginUserInfoHelper.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        if (!LoginUserInfoHelper.getInstance().isLogin()) {
            rootView.findViewById(R.id.ssx_cl_login_hint)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SsxLoginHelper.toLogin(
                                            getContext(),
                                            (int) FrameHelper.getSkuId(getContext()),
                                            "home_page",
                                            "r_syzcwz_homeregister");
                                }
                            });
        }
    }

    /**
     * Returns null when no child with that tag exists; the cast assumes the tag is only ever used
     * for HomeContentFragment.
     */
    private HomeContentFragment findContentFragment() {
        return (HomeContentFragment) getChildFragmentManager().findFragmentByTag("homeContentNative");
    }

    /**
     * Tab switches hide and show this fragment; the hidden flag is passed on to the child so it
     * can react to them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isFragmentShown = !hidden;
        HomeContentFragment contentFragment = homeNativeFragment;
        if (contentFragment != null) {
            contentFragment.onHiddenChanged(hidden);
        }
        // Course notices are refreshed only when the tab becomes visible and the user is logged
        // in.
        if (!hidden && SsxLoginHelper.isLogin()) {
            CourseNoticeUtil.Companion.refreshNotices(requireActivity());
        }
        if (!hidden) {
            setStatusBar();
            refreshAskTeacherVisibility();
            Log.e("liveTips", "TAB切换到首页");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending overlay hide and tips call so they do not touch views after destroy.
        tipsHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // PopupManager is resumed and paused together with this fragment, so queued popups wait
        // while it is paused.
        PopupManager.getInstance().resume();
        // Assumes initView has already created or restored homeNativeFragment.
        homeNativeFragment.refreshStatus();
        if (isFragmentShown) {
            setStatusBar();
            refreshAskTeacherVisibility();
            Log.e("liveTips", "其它页面返回到首页");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PopupManager.getInstance().pause();
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        homeViewModel = ViewModelProviders.of(this).get(SSXHomeVM.class);
    }

    /**
     * The flow is: flags and loading overlay, then SKU persistence, poster, subject list copy,
     * optional subject switch, notices, and finally the same path a finished refresh takes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkuSelect(SkuSelectEvent event) {
        // The subject is switched on the first selection, a pick and a pull-to-refresh; not on the
        // reload that its exam infos' RefreshEvent starts, which would switch it again without end.
        boolean switching = !skuChosen || event.getType() == 2 || refreshPulled;
        refreshPulled = false;
        // The overlay is shown only for the first selection and for type 2, not after a pull,
        // where the refresh header is already spinning.
        if (!skuChosen || event.getType() == 2) {
            skuChosen = true;
            // The overlay is a ScrollView, so it is scrolled back to the top before being shown
            // again.
            loadingView.scrollTo(0, 0);
            loadingView.setVisibility(View.VISIBLE);
        }
        Log.e("liveTips", "切换SKU：" + event.getSkuInfo().getSku());
        // The live id is cleared before the new SKU is stored so showLiveClassTips does not reuse
        // one from the previous SKU.
        LivingJumpHelper.setLiveId("");
        NetworkUtils.clearSkuCache(getContext());
        FrameHelper.saveSku(getContext(), event.getSkuInfo().getSku());
        FrameHelper.saveSkuName(getContext(), event.getSkuInfo().getSkuName());
        FrameHelper.saveGroupId(getContext(), event.getSkuInfo().getGroupId());
        if (LoginUserInfoHelper.getInstance().isLogin()) {
            // The floating button is fetched only for logged-in users; otherwise it is hidden at
            // once.
            loadHomePoster(event.getSkuInfo().getSku());
        } else {
            floatImageButton.setVisibility(View.GONE);
        }
        subjectVos.clear();
        subjectVos.addAll(event.getSkuInfo().getSubjectRelation());
        // Switches to the first subject of the new SKU, so the subject relation list is
        // expected to have at least one entry.
        if (switching) {
            switchSubject(0, subjectVos.get(0).getSubjectTypeName());
        }
        if (SsxLoginHelper.isLogin()) {
            CourseNoticeUtil.Companion.refreshNotices(requireActivity());
        }
        // Called directly, so the refresh header stops and the overlay/tips sequence starts even
        // if no StopRefreshEvent is posted.
        onStopRefresh(new StopRefreshEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopRefresh(StopRefreshEvent event) {
        refreshLayout.finishRefresh();
        if (loadingView.getVisibility() == View.VISIBLE) {
            // Example: with the overlay visible it hides after 800 ms and tips run 500 ms later,
            // about 1300 ms after the call; with it hidden, tips run after 500 ms.
            tipsHandler.postDelayed(
                    () -> {
                        loadingView.setVisibility(View.GONE);
                        scheduleHeadRefresh();
                    },
                    800);
        } else {
            scheduleHeadRefresh();
        }
    }

    private void scheduleHeadRefresh() {
        // The Handler is bound to the main looper. onDestroy removes what is still pending, so
        // nothing runs on a fragment that has gone.
        tipsHandler.postDelayed(this::showLiveTipsDelayed, 500);
    }

    private void showLiveTipsDelayed() {
        showLiveClassTips();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogStatusChange(LoginStateEvent event) {
        // State 1 is handled as logged in: the hint is hidden and the poster is loaded for the
        // stored SKU; every other state is handled as logged out.
        if (event.getState() == 1) {
            loginHintStub.setVisibility(View.GONE);
            loadHomePoster(AppUtils.getSku(getContext()));
        } else {
            floatImageButton.setVisibility(View.GONE);
            loginHintStub.setVisibility(View.VISIBLE);
            getView()
                    .findViewById(R.id.ssx_cl_login_hint)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SsxLoginHelper.toLogin(
                                            getContext(),
                                            (int) FrameHelper.getSkuId(getContext()),
                                            "home_page",
                                            "r_syzcwz_homeregister");
                                }
                            });
        }
        if (SsxLoginHelper.isLogin()) {
            CourseNoticeUtil.Companion.refreshNotices(requireActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQbankZTToAppletEvent(QbankZTToAppletEvent event) {
        FocusOnLearningPlannerUtils.INSTANCE.showDialog(
                requireContext(), "Pop_up1_pv", "Pop_up1_button");
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread; only the boolean flag
     * is written.
     */
    @Subscribe
    public void onLiveTipsDrawerEvent(LiveTipsDrawerEvent event) {
        // State 1 marks the drawer open, state 2 closed; any other state leaves the flag as it is.
        if (event.getState() == 1) {
            liveTipsShowing = true;
        } else if (event.getState() == 2) {
            liveTipsShowing = false;
        }
    }

    // 展示首页悬浮的活动入口
    private void loadHomePoster(int sku) {
        // The sku argument is not passed on; the fetch uses position "0" with 3 as its second
        // argument.
        PosterManager.INSTANCE.fetchPosterByPosition(
                getContext(),
                "0",
                3,
                new Consumer<BaseModel<List<PosterBean>>>() {
                    @Override
                    public void accept(BaseModel<List<PosterBean>> model) throws Exception {
                        List<PosterBean> resInfo = model.getResInfo();
                        // Only the first poster is used, and it is kept in posterBean for
                        // updateJumpButton and onClick.
                        posterBean = resInfo.get(0);
                        // The activityId is read from the query string of the URI stored under
                        // "param" in the poster's JSON jump parameter.
                        String param = new JSONObject(posterBean.getJumpParam()).optString("param");
                        // If the URI or the number cannot be parsed, the exception is printed and
                        // the button keeps its current visibility.
                        try {
                            String activityId = Uri.parse(param).getQueryParameter("activityId");
                            checkActivityStatus(Integer.valueOf(activityId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed fetch hides the button.
                        floatImageButton.setVisibility(View.GONE);
                    }
                });
    }

    private void checkActivityStatus(int activityId) {
        // Logged-out users and failed queries both count as active, so the button shows whenever
        // posterBean is set; only a false query result hides it.
        if (SsxLoginHelper.isLogin()) {
            homeViewModel
                    .queryActivity(activityId)
                    .subscribe(
                            new ObserverAdapter(
                                    new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            updateJumpButton(aBoolean);
                                        }
                                    },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            updateJumpButton(true);
                                        }
                                    }));
        } else {
            updateJumpButton(true);
        }
    }

    private void updateJumpButton(boolean isActive) {
        // Both conditions must hold; an inactive activity or no poster hides the button.
        if (posterBean != null && isActive) {
            floatImageButton.setVisibility(View.VISIBLE);
            // The poster image is only preloaded into Glide's cache; it is not put into the
            // button, which shows the configured float image.
            GlideLoader.with(getContext())
                    .load(UrlUtils.toFullUrl(posterBean.getImgUrl()))
                    .centerCrop()
                    .dontAnimate()
                    .preload();
            String floatImg =
                    OnlineConfig.getInstance()
                            .getValue(getContext(), "HOME_FLOAT_PICTURE");
            // An empty or missing HOME_FLOAT_PICTURE value falls back to the bundled image, which
            // also serves as the placeholder while the remote image loads.
            if (!TextUtils.isEmpty(floatImg)) {
                GlideLoader.with(getContext())
                        .load(floatImg)
                        .placeholder(R.mipmap.ssx_btn_home_sus_live)
                        .centerCrop()
                        .dontAnimate()
                        .into(floatImageButton);
            } else {
                floatImageButton.setImageResource(R.mipmap.ssx_btn_home_sus_live);
            }
        } else {
            floatImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the popup test is on and the view exists. Logged out hides the button.
     * Logged in hides it only when the three-times flag and shopOpened are both set; otherwise the
     * server decides through queryWxAddStatus.
     */
    private void refreshAskTeacherVisibility() {
        if (SsxLoginHelper.isPopupTest(getContext()) && askTeacherButton != null) {
            if (SsxLoginHelper.isLogin()) {
                if (SsxLoginHelper.isPopupTaskThreeTimes(getContext())) {
                    if (SsxLoginHelper.shopOpened) {
                        askTeacherButton.setVisibility(View.GONE);
                    } else {
                        queryWxAddStatus();
                    }
                } else {
                    queryWxAddStatus();
                }
            } else {
                askTeacherButton.setVisibility(View.GONE);
            }
        }
    }

    private void queryWxAddStatus() {
        wxCheckDisposable =
                FocusOnLearningPlannerUtils.INSTANCE
                        .queryUserAddWx(requireActivity())
                        .subscribe(model -> onWxAddStatusResult(model),
                                throwable -> askTeacherButton.setVisibility(View.GONE));
    }

    private void onWxAddStatusResult(com.evdanix.ssx.robot_chat.BaseModel model) throws Exception {
        // Code 200 with data false shows the button and starts the countdown; data is cast to
        // Boolean, so it must hold one. Any other result hides the button and, under the
        // three-times flag, sets shopOpened so later checks skip the query.
        if (model.getCode() == 200 && !((Boolean) model.getData())) {
            askTeacherButton.setVisibility(View.VISIBLE);
            startCountDown();
        } else {
            if (SsxLoginHelper.isPopupTaskThreeTimes(getContext())) {
                SsxLoginHelper.shopOpened = true;
            }
            askTeacherButton.setVisibility(View.GONE);
        }
        // The single-result subscription is disposed and the field cleared once the result has
        // been handled.
        if (!wxCheckDisposable.isDisposed()) {
            wxCheckDisposable.dispose();
        }
        wxCheckDisposable = null;
    }

    /**
     * Counts down to the next full hour and restarts itself there. Example at 10:25:40: 3600 -
     * 25*60 - 40 = 2060 s, so 2,060,000 ms, shown first as "00:34:20".
     */
    private void startCountDown() {
        long timestamp = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestamp);
        long secondsLeft = 3600L - (instance.get(Calendar.MINUTE) * 60L) - instance.get(Calendar.SECOND);
        long countTime = secondsLeft * 1000;
        // One timer is reused: it is created on the first call and only gets a new duration on
        // later calls, including the restart from onFinish.
        if (countDownTimer == null) {
            countDownTimer =
                    new CustomPopWindow(countTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Days are folded back into hours, so the shown hours can pass 24.
                            // Each part is padded to two digits: 2060000 ms gives hour 0, minute
                            // 2060000/60000 = 34, second (2060000 - 2040000)/1000 = 20.
                            long HOUR_UNIT = 1000 * 60 * 60;
                            long DAY_UNIT = HOUR_UNIT * 24;
                            long day = millisUntilFinished / DAY_UNIT;
                            long remainDay = millisUntilFinished - day * DAY_UNIT;
                            long hour = remainDay / HOUR_UNIT;
                            long remainHour = remainDay - hour * HOUR_UNIT;
                            long minute = remainHour / (1000 * 60);
                            long second = (remainHour - minute * 1000 * 60) / 1000;
                            hour = hour + day * 24;
                            String mHour;
                            String mMin;
                            String mSecond;
                            if (hour < 10) mHour = "0" + hour;
                            else mHour = "" + hour;
                            if (minute < 10) mMin = "0" + minute;
                            else mMin = "" + minute;
                            if (second < 10) mSecond = "0" + second;
                            else mSecond = "" + second;
                            String CountDown = mHour + ":" + mMin + ":" + mSecond;
                            countDownText.setText(CountDown);
                        }

                        @Override
                        public void onFinish() {
                            // When the hour ends the countdown starts again for the next hour, so
                            // it runs until onDestroy cancels it.
                            startCountDown();
                        }
                    };
        } else {
            countDownTimer.setMillisInFuture(countTime);
        }
        countDownTimer.start();
    }

    /**
     * Callers are the delayed path from onStopRefresh and onEnter; the throttle makes one of two
     * calls that come less than a second apart return early.
     */
    private void showLiveClassTips() {
        if (liveTipsShowing) {
            Log.e("liveTips", "直播提示展示中...");
            return;
        }
        // lastLiveTipsTime starts at 0, so the first call always passes this check.
        if (System.currentTimeMillis() - lastLiveTipsTime < 1000) {
            Log.e("liveTips", "直播提示已展示...");
            return;
        }
        lastLiveTipsTime = System.currentTimeMillis();
        HomeContentFragment contentFragment = homeNativeFragment;
        if (contentFragment != null) {
            // Each accepted call also reloads the content fragment's classes and status, not only
            // the tips.
            contentFragment.reloadClass();
            homeNativeFragment.refreshStatus();
        }
        String lid = LivingJumpHelper.getLiveId();
        // Outside the release environment the tips delay is set to 1.
        if (!AppConfig.getInstance()
                .getEnvironment()
                .equalsIgnoreCase("release")) {
            PublicLiveClassTips.Companion.getInstance().setDelayedTime(1);
        }
        // The tips are not started while SsxLoginHelper.splashShown is true.
        if (!SsxLoginHelper.splashShown) {
            PublicLiveClassTips.Companion.getInstance().initLiveClassTips(requireContext(), lid);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (SsxLoginHelper.isLogin()) {
            CourseNoticeUtil.Companion.refreshNotices(requireActivity());
        }
        // The main screen reloads the subject data (MainPresenter.refreshData); the spinner stops
        // when the reload's StopRefreshEvent reaches onStopRefresh.
        refreshPulled = true;
        EventBus.getDefault().post(new HomeRefreshEvent());
    }

    @Override
    public void onClick(View v) {
        // The floating button only becomes visible through updateJumpButton with posterBean set,
        // so the logged-in branch can read posterBean.
        if (v.getId() == R.id.ssx_civ_home_jump_wxp_dialog) {
            if (!SsxLoginHelper.isLogin()) {
                // Logged-out users get the register-benefits dialog instead of the poster.
                PopupManager.getInstance()
                        .show(
                                this.getFragmentManager(),
                                new NewRegisterBenefitsDialog(),
                                NewRegisterBenefitsDialog.class.getSimpleName(),
                                1000,
                                PopupConfig.PopupPosition.HOME_FRAGMENT);
            } else {
                try {
                    // The jump JSON supplies "param" and "originalId"; a malformed value is caught
                    // and printed, and no dialog is shown.
                    JSONObject jsonObject = new JSONObject(posterBean.getJumpParam());
                    String param = jsonObject.optString("param");
                    String originalId = jsonObject.optString("originalId");
                    JumpWxLPDialog jumpWxLPDialog = new JumpWxLPDialog();
                    jumpWxLPDialog.setData(null, posterBean.getImgUrl(), originalId, param, posterBean.getId());
                    jumpWxLPDialog.show(getFragmentManager(), "wx_dialog");
                    PopupManager payDialog = PopupManager.getInstance();

                    payDialog.show(this.getFragmentManager(), jumpWxLPDialog, JumpWxLPDialog.class.getSimpleName(),
                            1000, PopupConfig.PopupPosition.HOME_FRAGMENT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.tv_ask_teacher) {
            MobclickAgent.onEvent(getContext(), "Pop_up7_button");
            CareWxMiniUtils.INSTANCE.jumpCareWxMini(requireActivity(), 1);
            // Under the three-times flag, opening the mini program sets shopOpened, so
            // refreshAskTeacherVisibility hides the button afterwards, and a delayed check is
            // started.
            if (SsxLoginHelper.isPopupTaskThreeTimes(requireContext())) {
                SsxLoginHelper.shopOpened = true;
                FocusOnLearningPlannerUtils.INSTANCE.startDelayCheckLP(requireContext());
            }
        }
    }

    /**
     * Saves the subject name and the id at the given position, which must be inside subjectVos.
     */
    private void switchSubject(int position, String subjectName) {
        AppUtils.saveSubjectName(getContext(), subjectName);
        AppUtils.saveSubjectId(getContext(), subjectVos.get(position).getSubjectId());
        // In app type 8 the subject with that literal name gets only the saved name and id: the
        // content fragment is not shown and no SubjectChangedEvent is posted.
        if (!(AppConfig.getInstance().getAppType() == 8 && subjectName.equals("普通话"))) {
            if (AppConfig.getInstance().getAppType() == 8) {
                if (lastFragment != null) {
                    getChildFragmentManager()
                            .beginTransaction()
                            .hide(lastFragment)
                            .show(homeNativeFragment)
                            .commitNowAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().show(homeNativeFragment).commitNowAllowingStateLoss();
                }
            } else {
                getChildFragmentManager().beginTransaction().show(homeNativeFragment).commitNowAllowingStateLoss();
            }
            // SubjectChangedEvent carries the question-bank subject id first and the subject id
            // second.
            EventBus.getDefault()
                    .post(
                            new SubjectChangedEvent(
                                    subjectVos.get(position).getTikuSubjectId(),
                                    subjectVos.get(position).getSubjectId()));
        }
    }

    @Override
    public void onDismiss() {}


    @Override
    public void onExit(int i) {
        Log.e("HomeNewFragment", "onExit");
    }

    /**
     * Entering the tab resets the status bar and asks for live tips, subject to the one-second
     * throttle in showLiveClassTips.
     */
    @Override
    public void onEnter(int i) {
        Log.e("HomeNewFragment", "onEnter");
        setStatusBar();
        showLiveClassTips();
    }

    @Override
    public void onReenter(int i) {
        Log.e("HomeNewFragment", "onReenter");
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.transenter).init();
    }

    private void setStatusBar() {
        initImmersionBar();
    }

    /**
     * A null or empty list is ignored, so the head view keeps the previous SKUs; otherwise the
     * shared list is refilled and handed to headView again if it exists.
     */
    public void setSkuList(List<BigMainBean> beans) {
        if (beans == null || beans.size() == 0) return;
        this.bigMainBeans.clear();
        this.bigMainBeans.addAll(beans);
        if (this.headView != null) this.headView.setSkuList(this.bigMainBeans);
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}
