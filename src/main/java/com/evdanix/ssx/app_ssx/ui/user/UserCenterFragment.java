/*
 * Drives the user-center tab: it fills the header, the counters, a coupon card, a flash-sale card,
 * a rotating mail strip and an unlock banner, and routes taps to settings, login, shop,
 * question-bank and mini-program pages. initView wires the clicks and starts the first loads.
 * Login, logout, SKU-change, refresh and send-coupon events arrive over EventBus; each either
 * redraws at once or sets enterType, so the next onResume or onEnter calls updateUserState.
 * Results come back from the view model, a forum reply-count call, a question-bank callback and a
 * direct API client, and each writes straight into the view fields. onDestroyView cancels the
 * countdown timer, resets flashInflated and drops the EventBus registration.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.duia.courses.uitls.CourseNoticeUtil;
import com.bumptech.glide.Glide;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.frame.AccountManager;
import com.evdanix.frame.FrameHelper;
import com.evdanix.luntan_export.LunTanAppMiddlewareUtils;
import com.evdanix.luntan_export.bean.LTBaseModle;
import com.evdanix.onlineconfig.api.OnlineConfig;
import com.evdanix.posters.ui.PosterBannerView;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.BookPurchaseRouter;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.app_ssx.ui.LogisticsDetailsActivity;
import com.evdanix.ssx.app_ssx.ui.share.SSXShareActivity;
import com.evdanix.ssx.app_ssx.utils.BangWxMiniUtils;
import com.evdanix.three_in_one.utils.CareWxMiniUtils;
import com.evdanix.ssx.app_ssx.utils.FocusOnLearningPlannerUtils;
import com.evdanix.ssx.app_ssx.utils.QbankNavigator;
import com.evdanix.ssx.app_ssx.viewmodel.SSXUserInfoVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.GlideLoader;
import com.evdanix.ssx.lib_common.rx.ObserverAdapter;
import com.evdanix.ssx.lib_common.ssx.ConsultPageConstants;
import com.evdanix.ssx.lib_common.ssx.event.CouponEvent;
import com.evdanix.ssx.lib_common.ssx.event.SendCouponEvent;
import com.evdanix.ssx.lib_common.ssx.event.SkuSelectEvent;
import com.evdanix.ssx.lib_common.ssx.event.RefreshEvent;
import com.evdanix.ssx.lib_common.ssx.event.LoginStateEvent;
import com.evdanix.ssx.lib_common.ssx.bean.FlashBean;
import com.evdanix.ssx.lib_common.ssx.bean.InvitationBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.UserMail;
import com.evdanix.ssx.lib_common.ssx.bean.UserMailDataBean;
import com.evdanix.ssx.lib_common.ssx.bean.UserMailList;
import com.evdanix.ssx.lib_common.ssx.bean.UserQbankSubjectInfo;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.rx.RxTransformer;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.ui.widget.SsxScrollView;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.DateUtils;
import com.evdanix.ssx.lib_common.utils.MainInfoCache;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.ssx.lib_common.utils.TextPrefixUtils;
import com.evdanix.ssx.lib_common.utils.share.ShareContent;
import com.evdanix.ssx.lib_common.wxapi.WxMiniProgramUtils;
import com.evdanix.ssx.robot_chat.BaseModel;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.params.RequestParamsHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.PayParams;
import pay.freelogin.WapJumpUtils;

/**
 * Serves as the shared click handler for most rows, and onClick dispatches on view id. The
 * invitation row, the unlock banner, each mail card and the flash-sale card get their own
 * listeners instead.
 */
public class UserCenterFragment extends TabBaseFragment implements View.OnClickListener {

    private ConstraintLayout titleBar;
    private ImageView avatarView;
    private TextView nameText;
    private TextView subtitleText;
    private View planLayout;
    private TextView invitationNumText;
    private TextView videoNumText;
    private TextView subjectNumText;
    private ViewStub flashStub;
    private View unlockLayout;
    private TextView flashCountDownText;
    private TextView flashGoodsTypeText;
    private TextView flashSaveText;
    private TextView couponDesText;
    private TextView couponDateText;
    private TextView couponDiscountText;
    private TextView unlockCountDownText;
    private TextView titleBarText;
    private SSXUserInfoVM viewModel;
    private CountDownTimer flashCountDownTimer;
    private SsxScrollView scrollView;
    private View couponLayout;
    private TextView invitationDot;
    private ViewFlipper mailFlipper;
    protected PosterBannerView posterBanner;
    private View flashView;
    /**
     * Static, so it outlives this fragment instance. setPopupShown sets it from outside, and
     * checkPopup resets it to false whenever its banner conditions fail.
     */
    private static boolean popupShown;
    /**
     * Static days left until the exam, set through setExamDays. In checkPopup, a value above zero
     * picks the countdown wording, and zero or less picks the fixed greeting.
     */
    private static int examDays;
    /**
     * -1 means no refresh is pending. Login, SKU, send-coupon events and the invitation tap set 0,
     * and the settings and profile taps set 2. The code only ever compares it against -1.
     */
    private int     enterType       = -1; // 非 -1 时在 onResume/onEnter 中刷新用户状态
    /**
     * True between onEnter and the following onExit.
     */
    private boolean isTabVisible    = false;
    /**
     * Guards flashStub.inflate(), because a ViewStub can be inflated only once. It is reset in
     * onDestroyView so that a recreated view inflates its new stub.
     */
    private boolean flashInflated = false;

    @Override
    public int getLayoutId() {
        return R.layout.ssx_user_center_fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initImmersionBar();
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so the two calls have to stay balanced.
        EventBus.getDefault().register(this);
        // 设置
        SsxLoginHelper.setThrottleClick(rootView.findViewById(R.id.ssx_user_set), this);
        // 顶部标题
        titleBar = rootView.findViewById(R.id.status_title_bar);
        scrollView = rootView.findViewById(R.id.scrollView);
        // 头像
        nameText = rootView.findViewById(R.id.ssx_tv_name);
        titleBarText = rootView.findViewById(R.id.tv_title_bar);
        SsxLoginHelper.setThrottleClick(nameText, this);
        // 信息
        subtitleText = rootView.findViewById(R.id.tv_user_subtitle);
        SsxLoginHelper.setThrottleClick(subtitleText, this);
        // 头像
        avatarView = rootView.findViewById(R.id.ssx_cv_avatar);
        SsxLoginHelper.setThrottleClick(avatarView, this);
        // 头像右箭头
        View userArrow = rootView.findViewById(R.id.ssx_iv_arrow_right);
        SsxLoginHelper.setThrottleClick(userArrow, this);
        // 计划
        planLayout = rootView.findViewById(R.id.ssx_cl_plan);
        // 邀请
        View invitationLayout = rootView.findViewById(R.id.ssx_rl_invitation);
        invitationNumText = rootView.findViewById(R.id.ssx_tv_invitation_num);
        invitationDot = rootView.findViewById(R.id.tv_dot_invitation);
        // 看课
        videoNumText = rootView.findViewById(R.id.ssx_tv_video_num);

        subjectNumText = rootView.findViewById(R.id.ssx_tv_subject_num);
        // App type 12 hides both the question-count number and its label, and every other app type
        // shows them.
        if (AppConfig.getInstance().getAppType() == 12){
            subjectNumText.setVisibility(View.GONE);
            rootView.findViewById(R.id.ssx_tv_subject).setVisibility(View.GONE);
        }else {
            subjectNumText.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ssx_tv_subject).setVisibility(View.VISIBLE);
        }
        // The invitation row gets its own handler, so its id never reaches onClick.
        SsxLoginHelper.setThrottleClick(invitationLayout, this::onInvitationClick);
        // 快抢
        flashStub = rootView.findViewById(R.id.vs_flash);
        // 资料
        SsxLoginHelper.setThrottleClick(rootView.findViewById(R.id.ssx_tv_drawing_data), this);
        // 能力
        SsxLoginHelper.setThrottleClick(rootView.findViewById(R.id.ssx_tv_ability_development), this);
        // 推荐
        SsxLoginHelper.setThrottleClick(rootView.findViewById(R.id.ssx_tv_recommend_friend), this);
        // 消息
        mailFlipper = rootView.findViewById(R.id.vf_user_mail);
        // 解锁
        unlockLayout = rootView.findViewById(R.id.ll_unlock);
        unlockCountDownText = rootView.findViewById(R.id.tv_unlock_count_down);
        // 优惠券
        couponDateText = rootView.findViewById(R.id.ssx_tv_five_date);
        couponLayout = rootView.findViewById(R.id.cl_five_coupon);
        SsxLoginHelper.setThrottleClick(rootView.findViewById(R.id.ssx_tv_five_use), this);
        SsxLoginHelper.setThrottleClick(couponLayout, this);
        couponDiscountText = rootView.findViewById(R.id.ssx_tv_five);
        couponDesText = rootView.findViewById(R.id.ssx_tv_five_des);

        SsxLoginHelper.setThrottleClick(rootView.findViewById(R.id.tv_course_cache), this);
        SsxLoginHelper.setThrottleClick(rootView.findViewById(R.id.tv_question_record), this);
        SsxLoginHelper.setThrottleClick(rootView.findViewById(R.id.tv_question_error), this);
        SsxLoginHelper.setThrottleClick(rootView.findViewById(R.id.tv_question_collection), this);
        //初始化分享bg
        ShareContent.getInstance(getActivity()).initShareBackground(getActivity(), R.mipmap.ssx_share_bg_img);
        posterBanner = rootView.findViewById(R.id.user_center_poster_banner);
        // showLoggedInState calls viewModel, so initViewModel has to have run before this point.
        updateUserState();
        loadBanner();
        loadFlashSale();
        // The mail strip is fetched only for a logged-in user; otherwise it stays hidden until
        // onEnter finds a login.
        if (SsxLoginHelper.isLogin()) {
            loadUserMail();
        } else {
            mailFlipper.setVisibility(View.GONE);
        }
        // The title bar starts transparent and fades in over the first 100 units of scroll. An
        // offset of 40 gives alpha 0.4, and any offset of 100 or more makes it fully opaque.
        titleBar.setAlpha(0f);
        scrollView.setOnScrollListener(new SsxScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                if (t < 100) {
                    titleBar.setAlpha(t / 100f);
                } else {
                    titleBar.setAlpha(1f);
                }
            }
        });
    }

    private void onInvitationClick(View view) {
        gotoInvitation();
    }
    /**
     * 请求广告位数据
     */
    private void loadBanner() {
        // Called again on login and on SKU change, so the banner is refetched for the current
        // account and SKU.
        posterBanner.fetchBannerData("0",2);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Source tag passed to toLogin. Only the avatar and name branch fills it, and it stays
        // empty elsewhere.
        String buriedPoint = "";
        if (id == R.id.ssx_user_set) {
            // Setting 2 here makes onResume redraw the user state after the settings page returns.
            enterType = 2;
            MobclickAgent.onEvent(getActivity(), "ucshezhi");
            MobclickAgent.onEvent(getActivity(), "wd_sz");
            ARouter.getInstance().build("/ssx/user/SSXSettingActivity").navigation();
        } else if (id == R.id.ssx_cv_avatar || id == R.id.ssx_iv_arrow_right || id == R.id.ssx_tv_name || id == R.id.tv_user_subtitle) {
            enterType = 2;
            // The avatar, the arrow and the subtitle share one login source tag, while the name
            // text has its own.
            if (id == R.id.ssx_cv_avatar || id == R.id.ssx_iv_arrow_right
                    || id == R.id.tv_user_subtitle) {
                MobclickAgent.onEvent(getActivity(), "sytouxian");
                buriedPoint = "r_txzc_myregister";
            } else if (id == R.id.ssx_tv_name) {
                buriedPoint = "r_wdzcwz_myregister";
            }
            // A logged-in user goes to the profile page and anyone else goes to login. Either way
            // enterType is 2, so the header is redrawn on return.
            if (SsxLoginHelper.isLogin()) {
                if (id == R.id.tv_user_subtitle){
                    MobclickAgent.onEvent(getActivity(), "wd_bjgrzl");
                }
                SsxLoginHelper.toUserInfo(requireActivity());
            } else {
                enterType = 2;
                MobclickAgent.onEvent(getActivity(), "uczhuce");
                SsxLoginHelper.toLogin(getContext(), AppUtils.getSkuId(getContext()),"my_index", buriedPoint);
            }
        } else if (id == R.id.ssx_tv_mini_letter){
            // Only app types 35 and 49 open the mini program, each with a different type
            // parameter. Any other app type does nothing on this tap.
            if (AppConfig.getInstance().getAppType() == 35 ){
                WxMiniProgramUtils.openMiniProgram(v.getContext(), "YOUR_MINI_PROGRAM_ID_1",
                        "pages/index/classify?type=14");
            }else if (AppConfig.getInstance().getAppType() ==49){
                WxMiniProgramUtils.openMiniProgram(v.getContext(), "YOUR_MINI_PROGRAM_ID_1",
                        "pages/index/classify?type=10");
            }
        }else if (id == R.id.ssx_tv_drawing_data) {
            //我的 资料领取
            MobclickAgent.onEvent(getActivity(), "ucziliao");
            MobclickAgent.onEvent(getActivity(), "wd_zllq_icon");
            BookPurchaseRouter.openConsult(getContext(),"my_index", "c_grzxlqzlzx_myconsult",
                    ConsultPageConstants.DRAWING_DATA, "c_grzxlqzlzx_myconsult");
        } else if (R.id.ssx_tv_ability_development == id) {
            MobclickAgent.onEvent(getActivity(), "ucnengli");
            MobclickAgent.onEvent(getActivity(), "wd_nlts_icon");
            // Role types 2, 3, 8, 13, 16, 17 and 44 open the mini program through BangWxMiniUtils
            // with argument 14. Every other role opens the default classify page.
            int roleT = RequestParamsHelper.roleType;
            if (roleT == 2
                    || roleT == 3
                    || roleT == 8
                    || roleT == 13
                    || roleT == 44
                    || roleT == 16
                    || roleT == 17
            ) {
                BangWxMiniUtils.jumpBangWxMini(getContext(), 14);
            } else {
                WxMiniProgramUtils.openMiniProgram(getContext(), "YOUR_MINI_PROGRAM_ID_2",
                        "pages/index/classify");
            }
        } else if (R.id.ssx_tv_recommend_friend == id) {
            MobclickAgent.onEvent(getActivity(), "uctuijian");
            MobclickAgent.onEvent(getActivity(), "wd_tjhy_icon");
            startActivity(new Intent(getActivity(), SSXShareActivity.class));
            // overridePendingTransition applies to the activity just started, so it must follow
            // startActivity directly.
            getActivity().overridePendingTransition(R.anim.ssx_bottom_in, R.anim.ssx_bottom_silent);
        }else if (R.id.ssx_tv_five_use == id || R.id.cl_five_coupon == id) {
            MobclickAgent.onEvent(getActivity(), "wd_tsyhq");
            // Marks the stored coupon for the current SKU as read and saves it back. After that,
            // the coupon callback in showLoggedInState no longer overwrites it. It also sets
            // couponClicked on the shared MainInfoCache.
            MaxBookCouponBean couponBean = AppUtils.getCoupon(getContext(), "" + AppUtils.getSkuId(getActivity()));
            couponBean.isUread = true;
            AppUtils.saveCoupon(getContext(), "" + AppUtils.getSkuId(getActivity()), couponBean);
            MainInfoCache.getInstance().couponClicked = true;

            WapJumpUtils.jumpToBookShop(getActivity(),"" + AppUtils.getSkuId(getActivity()),1,"my_index");
            // Posts CouponEvent(1), the same value sent on logout and on a failed coupon load. The
            // coupon-saved path posts -1 instead.
            EventBus.getDefault().post(new CouponEvent(1));
        } else if (R.id.tv_course_cache == id) {
            // Only the cache entry checks login here; the three question-bank entries below hand
            // off without a check.
            if (!SsxLoginHelper.isLogin()) {//立即登录
                SsxLoginHelper.toLogin(requireContext(), AppUtils.getSkuId(requireContext()), "my_index","r_txzc_myregister");
                return;
            }
            MobclickAgent.onEvent(getActivity(), "wd_kchc_icon");
            MobclickAgent.onEvent(requireContext(), "uchuancun");
            Intent intent = new Intent(requireContext(), OfflineCacheActivity.class);
            requireContext().startActivity(intent);
        } else if (R.id.tv_question_record == id) {
            MobclickAgent.onEvent(getActivity(), "wd_ctjl_icon");
            QbankNavigator.openRecord(requireContext());
        } else if (R.id.tv_question_error == id) {
            MobclickAgent.onEvent(getActivity(), "wd_ctj_icon");
            QbankNavigator.openWrongSet(requireContext());
        } else if (R.id.tv_question_collection == id) {
            MobclickAgent.onEvent(getActivity(), "wd_xtsc_icon");
            QbankNavigator.openCollectSet(requireContext());
        }
    }

    /**
     * 用户登录状态
     */
    private void updateUserState() {
        // Chooses between the two header layouts using the current login flag.
        if (SsxLoginHelper.isLogin()) {
            showLoggedInState();
        } else {
            showLoggedOutState();
            // The logged-out path also posts CouponEvent(1), matching the coupon-load failure
            // case.
            EventBus.getDefault().post(new CouponEvent(1));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick from writing into the old layout's views, and stops onFinish
        // from starting another load after the view is gone.
        if (flashCountDownTimer != null) {
            flashCountDownTimer.cancel();
        }
        // The next view has a fresh ViewStub, so it must be inflated again.
        flashInflated = false;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginStateEvent event) {
        // Setting 0 makes the next onResume or onEnter redraw as well. State 1 is login and state
        // 2 is logout; any other state only reloads the banner.
        enterType = 0;

        loadBanner();

        if (1 == event.getState()) {//登录
            showLoggedInState();

            SsxLoginHelper.onLoginSuccess(getContext());
            // The question count is fetched here only on login. Otherwise it is fetched on each
            // onEnter while logged in.
            loadQbankSubjectNum();
        } else if (2 == event.getState()) {//登出
            showLoggedOutState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchSkuEvent(SkuSelectEvent event) {
        // A SKU change reloads the SKU-bound banner and flash sale now, and defers the user-state
        // redraw to the next resume or enter.
        enterType = 0;
        loadBanner();
        loadFlashSale();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCenterRefreshEvent(RefreshEvent refreshEvent) {
        // Re-runs the unlock-banner checks without touching any other part of the page.
        checkPopup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendCoupon(SendCouponEvent event) {
        // Only marks a refresh as pending, so the coupon card is reloaded on the next resume or
        // enter.
        enterType = 0;
    }

    @Override
    public void onResume() {
        Log.d("onResume", "enterType = " + enterType);
        super.onResume();
        // Consumes a pending refresh exactly once, resetting enterType to -1 afterwards.
        if (enterType != -1) {
            updateUserState();
            enterType = -1;
        }
        // Runs on every resume, whether or not a refresh was pending.
        checkPopup();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("onPause", "2");
    }

    private void showLoggedOutState() {
        // Resets every counter to "0" and hides the coupon card and reply dot, so nothing from the
        // previous account stays on screen.
        nameText.setVisibility(View.VISIBLE);
        nameText.setText("欢迎来到随身学");
        titleBarText.setText("欢迎来到随身学");
        subtitleText.setText("点击登陆 更多精彩");
        planLayout.setVisibility(View.VISIBLE);
        //没有登录，默认显示
        avatarView.setImageResource(R.drawable.ssx_user_avatar_default);
        couponLayout.setVisibility(View.GONE);
        videoNumText.setText("0");
        invitationNumText.setText("0");
        invitationDot.setVisibility(View.GONE);
        subjectNumText.setText("0");
    }

    private void showLoggedInState() {
        nameText.setVisibility(View.VISIBLE);
        // The counters are zeroed before the requests go out, so earlier values don't linger while
        // the calls are in flight.
        subtitleText.setText("编辑个人资料");
        planLayout.setVisibility(View.VISIBLE);
        videoNumText.setText("0");
        invitationNumText.setText("0");

        //邀请信息
        viewModel.getInvitation(SsxLoginHelper.getUserId())
                .subscribe(new ObserverAdapter<>(new Consumer<InvitationBean>() {
                    @Override
                    public void accept(InvitationBean invitationBean) throws Exception {
                        // The invitation counter shows viewNum from the invitation response.
                        invitationNumText.setText(String.valueOf(invitationBean.getViewNum()));
                    }
                }));

        // Toggles the red dot on the invitation row from the forum reply count.
        loadReplyCount();
        //头像
        viewModel.getUserInfo()
                .subscribe(new ObserverAdapter<>(new Consumer<UserInfoEntity>() {
                    @Override
                    public void accept(UserInfoEntity baseUserEntity) throws Exception {
                        nameText.setText(baseUserEntity.getUsername());
                        titleBarText.setText(baseUserEntity.getUsername());
                        // The picture URL goes through getFullUrl, and the default avatar is shown
                        // while the image loads.
                        GlideLoader.with(UserCenterFragment.this).load(UrlUtils.getFullUrl(baseUserEntity.getPicUrl()))
                                .placeholder(R.drawable.ssx_user_avatar_default)
                                .into(avatarView);
                    }
                }));
        //看课
        final int userWatchVideoNum = VideoTransferHelper.getInstance().getUserWatchVideoNum();
        videoNumText.setText(String.valueOf(userWatchVideoNum));
        //优惠券
        couponLayout.setVisibility(View.GONE);
        viewModel.getMaxBookCoupon(SsxLoginHelper.getUserId(), AppUtils.getSkuId(getActivity()), AppConfig.getInstance().getAppType())
                .subscribe(new ObserverAdapter<>(new Consumer<MaxBookCouponBean>() {
                    @Override
                    public void accept(MaxBookCouponBean couponBean) throws Exception {
                        couponDesText.setText(couponBean.name);
                        couponDiscountText.setText(couponBean.discount);
                        couponLayout.setVisibility(View.VISIBLE);
                        // Shows the validity range as "(start-end)", with both dates in yyyy.MM.dd
                        // format.
                        couponDateText.setText("(" + TextPrefixUtils.formatDate(couponBean.startDate, "yyyy.MM.dd")
                                + "-" + TextPrefixUtils.formatDate(couponBean.endDate, "yyyy.MM.dd") + ")");

                        // The server coupon replaces the stored one only when nothing is stored,
                        // or when the ids match and the stored copy is unread. Example: stored id
                        // 7 unread and server id 7, so it is saved and CouponEvent(-1) is posted.
                        // If stored id 7 is already read, or stored id 5 meets server id 7,
                        // nothing is saved or posted.
                        MaxBookCouponBean couponBean2 = AppUtils.getCoupon(getContext(), "" + AppUtils.getSkuId(getActivity()));
                        if (couponBean2 == null || (couponBean2.id == couponBean.id && !couponBean2.isUread)) {
                            AppUtils.saveCoupon(getContext(), "" + AppUtils.getSkuId(getActivity()), couponBean);
                            EventBus.getDefault().post(new CouponEvent(-1));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the card is hidden and CouponEvent(1) is posted, just as for
                        // a logged-out user.
                        couponLayout.setVisibility(View.GONE);
                        EventBus.getDefault().post(new CouponEvent(1));
                    }
                }));
    }

    /**
     * 快抢
     */
    private void loadFlashSale() {
        // Fetches the flash sale for the current SKU. It is called from initView, from a SKU
        // change and from the countdown's onFinish.
        viewModel.getFlashSale(AppUtils.getSkuId(getActivity()))
                .subscribe(new ObserverAdapter<>(new Consumer<FlashBean>() {
                    @Override
                    public void accept(FlashBean flashSaleBean) throws Exception {
                        try {
                            // Inflates only on the first successful result. Later calls reuse
                            // flashView and look up its children again.
                            if(!flashInflated){
                                flashInflated = true;
                                flashView = flashStub.inflate();
                            }
                            flashCountDownText = flashView.findViewById(R.id.ssx_tv_flash_count_down);
                            flashGoodsTypeText = flashView.findViewById(R.id.ssx_tv_flash_goods_type);
                            flashSaveText = flashView.findViewById(R.id.ssx_tv_flash_save);
                            bindFlashSale(flashSaleBean);
                        }catch (Exception e) {
                            e.printStackTrace();
                            flashStub.setVisibility(View.VISIBLE);
                            bindFlashSale(flashSaleBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // With no sale or a failed request, the flash card area is hidden.
                        flashStub.setVisibility(View.GONE);
                    }
                }));
    }

    private void bindFlashSale(FlashBean flashSaleBean) {
        // Only comType 4 and 6 set a label; any other value leaves the text as it was.
        if (flashSaleBean.comType == 4) { // 书
            flashGoodsTypeText.setText("图书");
        } else if (flashSaleBean.comType == 6) {
            flashGoodsTypeText.setText("直播课");
        }
        // Builds "帮你省", the amount and "元", then colors only the amount. For economyMoney 25 the
        // text has length 6, so the span runs from 6-2-1=3 to 5 and covers "25".
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("帮你省");
        stringBuilder.append(String.valueOf(flashSaleBean.economyMoney));
        stringBuilder.append("元");
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF564E")),
                stringBuilder.length() - String.valueOf(flashSaleBean.economyMoney).length() - 1,
                stringBuilder.length() - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        flashSaveText.setText(stringBuilder);
        // The listener is replaced on every bind, so a tap always opens the goods detail for the
        // latest sale id.
        flashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "Personal_center_flash_sale");
                MobclickAgent.onEvent(getActivity(), "wd_xsqg");
                BookPurchaseRouter.openGoodsDetail(getActivity(),
                        String.valueOf(flashSaleBean.id),
                        PayParams.EntranceType.other);
            }
        });
        // panicEndDate is compared with System.currentTimeMillis, so it is treated as epoch
        // milliseconds. When the end has already passed, the old timer is still cancelled but no
        // new one starts, and the countdown text keeps its last value.
        long endTime = flashSaleBean.panicEndDate;
        if (flashCountDownTimer != null) {
            flashCountDownTimer.cancel();
        }
        if (endTime <= System.currentTimeMillis()) {
            return;
        }
        // Counts down the remaining time and ticks once per second.
        flashCountDownTimer = new CountDownTimer(endTime - System.currentTimeMillis(), 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Days are folded into the hour field, so hours can exceed 24. For 90,061,000 ms
                // left: d=1 leaves 3,661,000, h=1 leaves 61,000, m=1, s=1, then h becomes 25,
                // giving "距结束 25:01:01".
                long d = millisUntilFinished / 86_400_000;
                millisUntilFinished -= (d * 86_400_000);
                long h = millisUntilFinished / 3_600_000;
                millisUntilFinished -= (h * 3_600_000);
                long m = millisUntilFinished / 60_000;
                millisUntilFinished -= (m * 60_000);
                long s = millisUntilFinished / 1_000;
                h += (d * 24);
                String hStr = (h < 10 ? "0" + h : "" + h) + ":";
                String mStr = (m < 10 ? "0" + m : "" + m) + ":";
                String sStr = (s < 10 ? "0" + s : "" + s);
                flashCountDownText.setText("距结束 " + hStr + mStr + sStr);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the sale is fetched again. A new sale rebinds the card,
                // and a failed request hides it.
                loadFlashSale();
            }
        }.start();
    }

    @Override
    public void initViewModel() {
        // Scoped to this fragment, so the view model lives as long as the fragment does.
        viewModel = ViewModelProviders.of(this).get(SSXUserInfoVM.class);
    }

    @Override
    public void onExit(int oldPosition) {
        Log.e("on Tab user","onExit");
        isTabVisible = false;
        // Clearing the flipper matters because bindUserMail only adds views. Without
        // removeAllViews, each onEnter would append the mail list again.
        if (SsxLoginHelper.isLogin()) {
            if (mailFlipper != null) {
                mailFlipper.setAutoStart(false);
                mailFlipper.stopFlipping();
                mailFlipper.removeAllViews();
                mailFlipper.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEnter(int position) {
        // Re-applies the status-bar style each time this tab is entered.
        initImmersionBar();
        isTabVisible = true;
        Log.e("on Tab user","onEnter");
        // Consumes a pending refresh exactly as onResume does.
        if (enterType != -1) {
            updateUserState();
            enterType = -1;
        }
        // While logged in, each entry refetches the question count, the mail strip and the reply
        // dot.
        if (SsxLoginHelper.isLogin()) {
            loadQbankSubjectNum();
            loadUserMail();
            loadReplyCount();
        }else {
            mailFlipper.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReenter(int position) {
        Log.e("on Tab user","onReenter");
    }
    private void checkPopup() {
        // A missing online config value counts as "not false", so only an explicit "false" turns
        // the banner off.
        String popupConfig = OnlineConfig.getInstance().getConfigParams(requireContext(),"Pop_up12_banner");
        if (SsxLoginHelper.isPopupTest(requireContext()) && !"false".equals(popupConfig)
                && SsxLoginHelper.isLogin() && !popupShown) {
            // In the three-times mode the WeChat follow query is skipped once shopOpened is set,
            // and the banner is hidden directly. Otherwise the follow state is queried on every
            // check, and queryWxPopupState decides visibility.
            if (SsxLoginHelper.isPopupTaskThreeTimes(getContext())){
                // 定时检查 用户是否关注
                if (SsxLoginHelper.shopOpened) {
                    unlockLayout.setVisibility(View.GONE);
                }else {
                    queryWxPopupState();
                }
            }else {// 每次上来检查 是否关注
                queryWxPopupState();
            }
            // examDays 12 gives "距离考试还有 12 天", and 0 or less gives the fixed greeting.
            String text = examDays > 0 ? String.format(Locale.CHINA, "距离考试还有 %1$d 天", examDays) : "祝你逢考必过！";
            unlockCountDownText.setText(text);
            unlockLayout.setOnClickListener(this::onPopupClick);
            return;
        }
        // Reached when any condition fails, including popupShown being true. The banner is hidden
        // and the flag cleared, so a later check can show it again.
        popupShown = false;

        unlockLayout.setVisibility(View.GONE);
    }

    private void onPopupClick(View view) {
        // Opens the mini program with argument 1. In the three-times mode it also sets shopOpened
        // and starts the delayed learning-planner check.
        Context mContext = getContext();
        MobclickAgent.onEvent(mContext, "Pop_up12_banner");
        CareWxMiniUtils.jumpCareWxMini(requireActivity(),1);
        if (SsxLoginHelper.isPopupTaskThreeTimes(requireContext())){
            SsxLoginHelper.shopOpened = true;
            FocusOnLearningPlannerUtils.INSTANCE.startDelayCheckLP(requireContext());
        }
    }
    private void queryWxPopupState() {
        FocusOnLearningPlannerUtils.INSTANCE.queryUserAddWx(requireContext()).subscribe(new Consumer<BaseModel<Boolean>>() {
            @Override
            public void accept(BaseModel<Boolean> booleanBaseModel) throws Exception {
                // Only code 200 with data true hides the banner, and in the three-times mode it
                // also sets shopOpened. Any other response, or an error, shows the banner.
                if (booleanBaseModel.getCode() == 200
                        && booleanBaseModel.getData()){
                    unlockLayout.setVisibility(View.GONE);
                    if (SsxLoginHelper.isPopupTaskThreeTimes(getContext())){
                        SsxLoginHelper.shopOpened = true;
                    }
                }else {
                    unlockLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                unlockLayout.setVisibility(View.VISIBLE);
            }
        }).isDisposed();
    }
    private void loadQbankSubjectNum() {
        // Uses the frame SKU and that SKU's subject code, and the callback receives the user info.
        long frameSkuId = FrameHelper.getSkuId(getContext());
        QbankTransferHelper.getUserInfoOnLine(frameSkuId,
                FrameHelper.getSubjectCode(getContext(),frameSkuId), new QbankCallback() {
                    @Override
                    public void onSuccess(Object userInfo) {
                        // onSuccess expects the Object to be a JSON String, which is parsed into
                        // UserQbankSubjectInfo.
                        parseQbankInfo((String) userInfo);
                    }

                    private void parseQbankInfo(String userInfo) {
                        UserQbankSubjectInfo qbankSubjectInfo = new Gson().newBuilder().create().fromJson(userInfo, new TypeToken<UserQbankSubjectInfo>() {
                        }.getType());
                        // Displays doTitleCount. onError leaves the current number unchanged.
                        subjectNumText.setText(String.valueOf(qbankSubjectInfo.getDoTitleCount()));
                    }

                    @Override
                    public void onError() {

                    }
        });
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the status-bar style on both hide and show. Course notices are refreshed only
        // when the fragment becomes visible while logged in.
        initImmersionBar();
        if (!hidden){
            if (SsxLoginHelper.isLogin()){
                CourseNoticeUtil.Companion.refreshNotices(requireActivity());
            }
        }

    }
    private void initImmersionBar() {
        // Dark status-bar icons over R.color.transenter. It is applied from initView, onEnter and
        // onHiddenChanged.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transenter)
                .init();
    }
    /**
     * 获取用户消息
     */
    private void loadUserMail() {
        // User id comes from AccountManager and the SKU from FrameHelper, narrowed to int for the
        // API.
        long userId = AccountManager.getUserId();
        long frameSkuId = FrameHelper.getSkuId(getContext());
        // The request runs on the IO scheduler and is observed on the main thread, so bindUserMail
        // can touch views. The data field is unwrapped before binding.
        KeTangApiClient.getInstance().getApi()
                .getUserMail(userId, (int) frameSkuId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(KeTangHttpResult::getData)
                .subscribe(this::bindUserMail, UserCenterFragment::onError2)
                .isDisposed();
    }

    /**
     * Errors are dropped, and the strip keeps whatever visibility it had.
     */
    private static void onError2(Throwable throwable) throws Exception {

    }

    private void bindUserMail(UserMail userMail) throws Exception {
        List<UserMailList> mailList = userMail.getMailList();
        // A null or empty list returns early without changing the strip's visibility.
        if (mailList == null || mailList.size() == 0) {
            return;
        }
        mailFlipper.setVisibility(View.VISIBLE);
        for (UserMailList mail : mailList) {
            // Each mail card is inflated without a parent and added to the flipper below.
            View mailView = LayoutInflater.from(getContext()).inflate(R.layout.ssx_user_center_mail, null);
            ImageView iconView = mailView.findViewById(R.id.iv_icon);
            TextView stateText = mailView.findViewById(R.id.tv_state);
            TextView timeText = mailView.findViewById(R.id.tv_time);
            TextView contentText = mailView.findViewById(R.id.tv_content);
            // The lambda captures this loop's mail, so each card opens its own detail.
            mailView.setOnClickListener(view -> onMailClick(mail, view));
            Glide.with(iconView)
                    .load(UrlUtils.getFullUrl(mail.getCoverUrl()))
                    .into(iconView);
            stateText.setText(mail.getStatus());
            // Only the first data entry is shown. With no entries, the time and content are
            // cleared.
            if (mail.getData() == null || mail.getData().size() == 0) {
                timeText.setText(null);
                contentText.setText(null);
            } else {
                UserMailDataBean dataBean = mail.getData().get(0);
                // Converts the time from "yyyy/MM/dd HH:mm:ss" to "MM-dd HH:mm".
                timeText.setText(TextPrefixUtils.formatDate(DateUtils.parseDate(dataBean.getTime(), "yyyy/MM/dd HH:mm:ss"), "MM-dd HH:mm"));
                contentText.setText(dataBean.getContext());
            }
            mailFlipper.addView(mailView);
        }
        // A single mail stays static, and flipping starts only with two or more.
        if (mailList.size() > 1) {
            mailFlipper.setAutoStart(true);
            mailFlipper.startFlipping();
        }
    }

    private void onMailClick(UserMailList mail, View view) {
        MobclickAgent.onEvent(requireContext(), "wd_wl_card");
        // Logs the tap and opens the logistics detail for the tapped mail.
        LogisticsDetailsActivity.Companion.start(requireContext(), mail);
    }

    private void gotoInvitation() {
        if (SsxLoginHelper.isLogin()) {
            // Setting 0 makes the page refresh its user state after the invitation page returns.
            enterType = 0;
            MobclickAgent.onEvent(getContext(), "wd_xxtz_icon");
            ARouter.getInstance().build("/ssx/user/MyInvitationActivity").navigation();
        } else {
            // A logged-out user only sees a toast, and no navigation happens.
            ToastHelper.showToast("请登录后查看");
        }
    }

    /**信息回复数*/
    private void loadReplyCount() {
        long userId = AccountManager.getUserId();
        LunTanAppMiddlewareUtils.getMyReplyCountString(userId)
                .compose(new RxTransformer<>())
                .subscribe(new ObserverAdapter<>(new Consumer<LTBaseModle<String>>() {
                    @Override
                    public void accept(LTBaseModle<String> model) throws Exception {
                        // The dot shows when the reply count is non-empty and not "0". For
                        // example, "3" shows it, while "" or "0" hides it; an error hides it too.
                        if (TextUtils.isEmpty(model.getResInfo()) || "0".equals(model.getResInfo())) {
                            invitationDot.setVisibility(View.GONE);
                        } else {
                            invitationDot.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        invitationDot.setVisibility(View.GONE);
                    }
                }));
    }

    public static void setExamDays(int days) {
        // Read on the next checkPopup to choose the banner text.
        examDays = days;
    }

    public static void setPopupShown(boolean isShown) {
        // Setting true makes the next checkPopup hide the banner and reset the flag to false, so
        // the check after that can show it again.
        popupShown = isShown;
    }

}
