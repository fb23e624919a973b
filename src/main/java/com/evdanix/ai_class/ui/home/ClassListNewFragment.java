/*
 * Drives the class-list home screen: it picks one of four screen states (not logged in, no class,
 * list, loading or error) from the account and from presenter callbacks, and hosts a four-page
 * ViewPager with its own tab bar and a header that collapses with the AppBarLayout.
 * ClassHomePresenter does the loading and calls back through the ClassListContract view methods.
 * showClassList filters and reorders the list, then posts it as a ClassListDataNewEvent. onResume
 * starts each reload: checkUserChanged resets everything when the account id differs from
 * cachedUserId, and otherwise the current viewState picks a lighter refresh. Item taps arrive as
 * ClassListClickEvent and onItemAction routes them by type code to playback, course screens or
 * dialogs; the check-in views, a resume dialog whose state is kept in SpHelper, and a lazily built
 * "more" popup are also managed here.
 */
package com.evdanix.ai_class.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.dialog.TwoBtContentDialog;
import com.evdanix.ai_class.dialog.TwoBtTitleDialog;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.hepler.AiClassHelper;
import com.evdanix.ai_class.hepler.ClassListFiltHelper;
import com.evdanix.ai_class.hepler.LivingVodHelperProxy;
import com.evdanix.ai_class.hepler.PayInstalmentHelper;
import com.evdanix.ai_class.hepler.SobotHelper;
import com.evdanix.ai_class.hepler.UrlHostHelper;
import com.evdanix.ai_class.ui.classaction.view.ActionsActivity;
import com.evdanix.ai_class.ui.home.contract.ClassListContract;
import com.evdanix.ai_class.ui.home.adapter.ClassListPagerAdapter;
import com.evdanix.ai_class.ui.home.event.ClassListBannerDataEvent;
import com.evdanix.ai_class.ui.home.event.ClassListClickEvent;
import com.evdanix.ai_class.ui.home.event.ClassListDataNewEvent;
import com.evdanix.ai_class.ui.home.event.ClassesTopEvent;
import com.evdanix.ai_class.ui.home.event.DelPastClassEvent;
import com.evdanix.ai_class.ui.home.event.HasPastCourseEvent;
import com.evdanix.ai_class.ui.home.presenter.ClassHomePresenter;
import com.evdanix.ai_class.ui.home.view.ResumeEditDialog;
import com.evdanix.ai_class.ui.learningrecord.LearningRecordActivity;
import com.evdanix.ai_class.ui.mycertificate.view.MyCertificateActivity;
import com.evdanix.ai_class.ui.mynews.view.MyNewsActivity;
import com.evdanix.ai_class.ui.search.SearchClassesActivity;
import com.evdanix.ai_class.ui.studycalendar.StudyCalendarActivity;
import com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity;
import com.evdanix.frame.AccountManager;
import com.evdanix.frame.FrameHelper;
import com.evdanix.library.duia_utils.DensityUtils;
import com.evdanix.library.duia_utils.NetworkUtils2;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.ClassListFinishEvent;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.module_frame.ai_class.TabIndexChangeEvent;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralSignStateListener;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.tool_core.listener.ClickCallback;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.SpHelper;
import com.evdanix.tool_core.helper.StatHelper;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.TrackHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.xntongji.XnTongjiCall;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

public class ClassListNewFragment extends DFragment implements ClassListContract.ClassHomeView,
        ClickCallback {

    /**
     * Distance in dp over which the header animation runs from start to end. The AppBarLayout
     * listener divides the collapse offset in pixels by dp2px of this value and passes the ratio
     * to setPercent without clamping.
     */
    private static final float MOVE_LENGTH = 94f;

    /**
     * Page positions of the four list tabs. The same values serve as ViewPager items, as selectTab
     * cases and as the targets of the icon and text clicks.
     */
    private static final int IDX_ALL = 0;
    private static final int IDX_SYS = 1;
    private static final int IDX_FREE = 2;
    private static final int IDX_ADD = 3;

    /**
     * Screen states held in viewState. Their numeric order matters: onResume uses viewState <
     * STATE_SUCCESS to treat NOLOGIN and NOCLASS alike, along with 0, the value viewState holds
     * before it is first set.
     */
    private static final int STATE_NOLOGIN = 1;
    private static final int STATE_NOCLASS = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_LOAD = 4;

    /**
     * Starts at -1 so the first onResume never matches a real account id, including 0 for a
     * logged-out user. This forces checkUserChanged to do its full setup the first time.
     */
    private long cachedUserId = -1;
    /**
     * Sku id the purchase entries were last built for. It starts at 0 and is compared with
     * FrameHelper.getSkuId in refreshBaobanOnSkuChange, so the entries are rebuilt only after the
     * sku changes.
     */
    private long cachedSkuId;

    /**
     * Index last passed to selectTab.
     */
    private int currentTab = IDX_ALL;

    private View noClassView;
    private View noLoginView;

    private View titleLayout;


    private View classListLayout;
    private ViewPager classViewPager;
    private ProgressFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;

    private TextView adminButton;


    /**
     * Keeps the title dot state so that popRedDot, which exists only once the popup is built, can
     * be synced each time the popup opens.
     */
    private boolean titleRedVisible;

    private ClassHomePresenter presenter;
    /**
     * The list as last rendered, after filtering and top-id reordering. showClassList compares
     * incoming data against it to skip redraws, and onDeleteClassResult removes entries from it in
     * place.
     */
    private List<ClassListBean> classList;
    /**
     * Class-student ids pinned to the top, in display order, as last read from
     * AiClassFrameHelper.getClassTopIds.
     */
    private List<Integer> topClassIds;

    private View titleRedDot;      //标题栏小红点
    private View popRedDot;        //右上角"更多操作"下拉菜单的小红点
    private View moreIcon;         //更多操作的入口
    private PopupWindow morePopup; //更多操作的弹出窗口

    private ProgressDialog loadingDialog;

    /**
     * True between onPause and onResume. checkResumeDialog will not show its dialog while this is
     * set.
     */
    private boolean paused;
    /**
     * Per-user resume-dialog state, loaded from SpHelper on the first non-empty list for a user. A
     * deadline of -1 or 0 disables the re-arm check in checkResumeDialog, which needs a positive
     * value.
     */
    private boolean resumeDialogShown;
    /**
     * Set again in onDestroyView and cleared in onResume.
     */
    private boolean needReinit = true;
    private long resumeDeadline;

    private TextView changeCourseLoginText, changeCourseText;
    private View noClassButton, noClassPastButton, noLoginButton;
    private TextView moreClassButton;

    /**
     * Guards the one-time work that showClassList does on a user's first non-empty list.
     * checkUserChanged resets it so a new account repeats that work.
     */
    private boolean classListLoaded;

    /**
     * Current screen state, one of the STATE_ constants or 0 before the first check.
     * updateViewVisibility reads it to choose which layout is visible.
     */
    private int viewState;

    private int tabCount = 0;

    /**
     * Set when a ClassListFinishEvent arrives while the class fragment is not showing, so that the
     * next onResume runs presenter.refreshClasses(false) once and clears it.
     */
    private boolean needRefreshOnResume;

    private View searchIcon;

    private View recordText, recordIcon;
    private ScrollIndicatorView indicatorView;
    /**
     * Derived from AccountManager.getAdminRole() != 0 on each account change. It decides whether
     * the admin button and the admin popup row are shown.
     */
    private boolean isAdmin;

    private View titleBgView;
    private ImageView allListIcon, sysListIcon, freeListIcon, addListIcon, daysIcon;
    private TextView allListText, sysListText, freeListText, addListText;

    private View indexBar;

    private View addTipIcon;

    private View toolbar;

    private View replaceIndexView;
    private AppBarLayout appBarLayout;

    /**
     * Built once by buildTitleAnimation and then driven only through setPercent from the
     * AppBarLayout offset.
     */
    private ExpectAnim expectAnim;

    private View dakaIcon;
    private TextView dakaText;

    @Override
    public int getCreateViewLayoutId() {
        // Root layout inflated for this fragment; every id looked up in findView must exist in it.
        return R.layout.ai_fragment_class_list_new_layout;
    }

    @Override
    public void initDataBeforeView() {
        // Lists start empty rather than null so showClassList and onDeleteClassResult can iterate
        // them before any data arrives.
        classList = new ArrayList<>();
        topClassIds = new ArrayList<>();
        // The presenter gets this fragment as its ClassHomeView and reports every load result back
        // through the contract methods below.
        presenter = new ClassHomePresenter(this);
        loadingDialog = new ProgressDialog();
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // Binds every widget field. initView and initListener dereference these fields, so they
        // need this binding first.
        noClassView = FBIF(R.id.cl_class_noclass);
        noLoginView = FBIF(R.id.cl_class_nologin);
        changeCourseLoginText = (TextView) FBIF(R.id.tv_aiclass_lgochangecourse);
        changeCourseText = (TextView) FBIF(R.id.tv_aiclass_gochangecourse);

        noClassButton = FBIF(R.id.tv_class_noclass_bt);
        noClassPastButton = FBIF(R.id.tv_class_noclass_past);
        noLoginButton = FBIF(R.id.tv_class_nologin_bt);

        moreClassButton = (TextView) FBIF(R.id.tv_class_more_class);

        titleLayout = FBIF(R.id.cl_class_title);
        adminButton = (TextView) FBIF(R.id.tv_class_admin);

        classListLayout = FBIF(R.id.cl_class_list);
        classViewPager = (ViewPager) FBIF(R.id.vp_class_list);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_class_root);
        refreshLayout = (SmartRefreshLayout) FBIF(R.id.rfl_class_list);
        this.toolbar = FBIF(R.id.tb_class_list);

        replaceIndexView = FBIF(R.id.v_replace_idx);
        titleRedDot = FBIF(R.id.iv_list_title_red);
        moreIcon = FBIF(R.id.iv_list_more);
        searchIcon = FBIF(R.id.iv_list_search);
        recordText = FBIF(R.id.tv_list_record);
        recordIcon = FBIF(R.id.iv_list_record);
        indicatorView = (ScrollIndicatorView) FBIF(R.id.idx_class_list);
        titleBgView = FBIF(R.id.v_title_bg);
        allListIcon = (ImageView) FBIF(R.id.iv_all_list);
        sysListIcon = (ImageView) FBIF(R.id.iv_sys_list);
        freeListIcon = (ImageView) FBIF(R.id.iv_free_list);
        addListIcon = (ImageView) FBIF(R.id.iv_add_list);
        daysIcon = (ImageView) FBIF(R.id.iv_list_days);

        allListText = (TextView) FBIF(R.id.tv_all_list);
        sysListText = (TextView) FBIF(R.id.tv_sys_list);
        freeListText = (TextView) FBIF(R.id.tv_free_list);
        addListText = (TextView) FBIF(R.id.tv_add_list);

        appBarLayout = (AppBarLayout) FBIF(R.id.abl_class_list);
        dakaIcon = FBIF(R.id.iv_class_list_daka);
        dakaText = (TextView) FBIF(R.id.tv_class_list_daka);
        addTipIcon = FBIF(R.id.iv_add_tip);
        indexBar = FBIF(R.id.v_idx_bar);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Underlines the "more classes" link text and turns on antialiasing for that underline.
        moreClassButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        moreClassButton.getPaint().setAntiAlias(true);
        // A limit of 3 keeps all four pages alive, because the current page plus three on either
        // side covers positions 0 to 3.
        classViewPager.setOffscreenPageLimit(3);
        // Highlights tab 0 directly: the page-change listener is attached later in initListener,
        // so nothing else would style the starting tab.
        selectTab(0);
        classViewPager.setCurrentItem(0);
        // Wires the indicator and pager adapter; the pager must already be found and set to item 0
        // so the initial bold tab is correct.
        initIndicator(indicatorView, classViewPager);
        // Lets the refresh header be dragged to 1.8 times its height. Load-more stays off, and the
        // content stays touchable while a refresh runs.
        refreshLayout.setHeaderMaxDragRate(1.8f);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableNestedScroll(true);

        // The animation needs every header view bound, so it is built only after findView.
        buildTitleAnimation();
    }

    /**
     * Declares the fully collapsed position of each header view; ExpectAnim blends each view
     * between its layout position and this target as the percent goes from 0 to 1. At 1,
     * replaceIndexView and the record entries move above the screen, the record entries and all
     * four tab icons and labels fade out, the indicator becomes fully opaque, and the icons and
     * labels shrink to 0.2 and line up along titleBgView. Each icon is placed right of the
     * previous one, 45dp apart, and each label right of the previous label, 48dp apart, starting
     * from the parent's left edge.
     */
    private void buildTitleAnimation() {
        if (expectAnim == null) {
            expectAnim = new ExpectAnim()
                    .expect(replaceIndexView)
                    .toBe(Expectations.outOfScreen(new int[]{Gravity.TOP}))
                    .expect(recordText)
                    .toBe(Expectations.alpha(0f), Expectations.outOfScreen(new int[]{Gravity.TOP}))
                    .expect(recordIcon)
                    .toBe(Expectations.alpha(0f), Expectations.outOfScreen(new int[]{Gravity.TOP}))
                    .expect(indicatorView)
                    .toBe(Expectations.alpha(1f))
                    .expect(allListIcon)
                    .toBe(Expectations.alpha(0f), Expectations.alignTop(titleBgView).withMarginDp(24f), Expectations.leftOfParent().withMarginDp(26f),
                            Expectations.scale(0.2f, 0.2f))
                    .expect(sysListIcon)
                    .toBe(Expectations.alpha(0f), Expectations.alignTop(titleBgView).withMarginDp(24f), Expectations.toRightOf(allListIcon).withMarginDp(45f),
                            Expectations.scale(0.2f, 0.2f))
                    .expect(freeListIcon)
                    .toBe(Expectations.alpha(0f), Expectations.alignTop(titleBgView).withMarginDp(24f), Expectations.toRightOf(sysListIcon).withMarginDp(45f),
                            Expectations.scale(0.2f, 0.2f))
                    .expect(addListIcon)
                    .toBe(Expectations.alpha(0f), Expectations.alignTop(titleBgView).withMarginDp(24f), Expectations.toRightOf(freeListIcon).withMarginDp(45f),
                            Expectations.scale(0.2f, 0.2f))
                    .expect(addTipIcon)
                    .toBe(Expectations.alpha(0f), Expectations.alignTop(freeListIcon), Expectations.toRightOf(sysListIcon).withMarginDp(60f),
                            Expectations.scale(0.2f, 0.2f))
                    .expect(allListText)
                    .toBe(Expectations.alpha(0f), Expectations.belowOf(allListIcon).withMarginDp(4f), Expectations.leftOfParent().withMarginDp(29f),
                            Expectations.scale(0.2f, 0.2f))
                    .expect(sysListText)
                    .toBe(Expectations.alpha(0f), Expectations.belowOf(sysListIcon).withMarginDp(4f), Expectations.toRightOf(allListText).withMarginDp(48f),
                            Expectations.scale(0.2f, 0.2f))
                    .expect(freeListText)
                    .toBe(Expectations.alpha(0f), Expectations.belowOf(freeListIcon).withMarginDp(4f), Expectations.toRightOf(sysListText).withMarginDp(48f),
                            Expectations.scale(0.2f, 0.2f))
                    .expect(addListText)
                    .toBe(Expectations.alpha(0f), Expectations.belowOf(addListIcon).withMarginDp(4f), Expectations.toRightOf(freeListText).withMarginDp(48f),
                            Expectations.scale(0.2f, 0.2f))
                    .toAnimation();
        }
    }

    @Override
    public void initListener() {
        // Every clickable view, including the popup rows bound in createMorePopup, goes through
        // ViewClickHelper to the single onClick(View) below.
        ViewClickHelper.bindClick(noClassButton, this);
        ViewClickHelper.bindClick(noClassPastButton, this);
        ViewClickHelper.bindClick(changeCourseLoginText, this);
        ViewClickHelper.bindClick(changeCourseText, this);
        ViewClickHelper.bindClick(searchIcon, this);
        ViewClickHelper.bindClick(noLoginButton, this);
        ViewClickHelper.bindClick(moreClassButton, this);
        ViewClickHelper.bindClick(recordText, this);
        ViewClickHelper.bindClick(recordIcon, this);
        ViewClickHelper.bindClick(allListIcon, this);
        ViewClickHelper.bindClick(allListText, this);
        ViewClickHelper.bindClick(sysListIcon, this);
        ViewClickHelper.bindClick(sysListText, this);
        ViewClickHelper.bindClick(freeListIcon, this);
        ViewClickHelper.bindClick(freeListText, this);
        ViewClickHelper.bindClick(addListIcon, this);
        ViewClickHelper.bindClick(addListText, this);
        ViewClickHelper.bindClick(daysIcon,this);
        ViewClickHelper.bindClick(dakaIcon,this);
        ViewClickHelper.bindClick(dakaText,this);

        ViewClickHelper.bindClick(adminButton, this);

        ViewClickHelper.bindClick(moreIcon, this);

        // verticalOffset is 0 when fully expanded and grows negative while collapsing. For
        // example, on a 2.0 density screen 94dp is 188px, so an offset of -94 gives a percent of
        // 0.5 and puts each header view halfway to its collapsed target.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            float percent = (1f * -verticalOffset) / StringUtils2.dp2px(MOVE_LENGTH);
            expectAnim.setPercent(percent);
        });

        // A pull-to-refresh gesture only forwards to onRefreshRequested, which handles the offline
        // case.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshRequested();
            }
        });

        // Keeps the big tab icons in step with swipes, and with setCurrentItem calls made from
        // onClick and onTabIndexChangeEvent.
        classViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Resolves the conflict between horizontal paging and vertical pull-to-refresh. Once a
        // move drifts more than 20 pixels horizontally from the ACTION_DOWN point, refresh is
        // disabled and parents are told not to intercept. The listener always returns false, so
        // the ViewPager still receives and handles every event itself.
        classViewPager.setOnTouchListener(new View.OnTouchListener() {

            // X position of the last ACTION_DOWN, kept across calls so each ACTION_MOVE can
            // measure its drift from it.
            float x;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Threshold in raw pixels, as returned by getX, not in dp.
                float moveLeft = 20f;

                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    x = event.getX();
                }

                if (action == MotionEvent.ACTION_MOVE) {
                    float temp = event.getX();
                    if (Math.abs(temp - x) > moveLeft) {
                        refreshLayout.setEnabled(false);
                        classViewPager.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // ACTION_UP or ACTION_CANCEL re-enables refresh and parent interception.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    classViewPager.requestDisallowInterceptTouchEvent(false);
                    refreshLayout.setEnabled(true);
                }
                return false;
            }
        });


    }

    @Override
    public void initDataAfterView() {

    }

    private void initIndicator(final ScrollIndicatorView indicator, ViewPager viewPager) {

        // Selected tabs are drawn at 18 in color 333333 and unselected tabs at 14 in color 999999;
        // the transition listener blends between them while scrolling.
        final int selectColor = StringUtils2.getColor(R.color.cl_333333);
        final int unselectColor = StringUtils2.getColor(R.color.cl_999999);
        indicator.setOnTransitionListener(new OnTransitionTextListener(18f, 14f, selectColor, unselectColor));
        // TabSlideBar is an inner class because its onPageScrolled moves this fragment's indexBar
        // view.
        indicator.setScrollBar(new ClassListNewFragment.TabSlideBar(activity,
                R.layout.ai_tab_bottom_layout, ScrollBar.Gravity.BOTTOM_FLOAT));

        // Binds the indicator to the same ViewPager that initView configured, and supplies pages
        // from ClassListPagerAdapter through the child fragment manager.
        final IndicatorViewPager mIndicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        mIndicatorViewPager.setAdapter(
                new ClassListPagerAdapter(getChildFragmentManager(), getActivity()));
        mIndicatorViewPager.setPageOffscreenLimit(5);

        // Swaps bold from the old tab to the new one. preItem is checked against 0 because a
        // negative value means there is no previous tab. The casts assume each indicator item view
        // is a TextView.
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                if (preItem >= 0) {
                    TextView tv_tablayout_itemtext = (TextView) mIndicatorViewPager.getIndicatorView()
                            .getItemView(preItem);
                    tv_tablayout_itemtext.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                TextView tv_tablayout_itemtext = (TextView) mIndicatorViewPager.getIndicatorView()
                        .getItemView(currentItem);
                tv_tablayout_itemtext.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

        });

        // Bolds the starting tab directly, since nothing above does so for the item already
        // selected.
        TextView tv_tablayout_itemtext = (TextView) mIndicatorViewPager.getIndicatorView()
                .getItemView(viewPager.getCurrentItem());
        tv_tablayout_itemtext.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for all bound views. The ll_ ids belong to the popup content view built
        // in createMorePopup.
        int id = v.getId();
        // The no-login button only reports tracking event 61591 with these four bundle keys;
        // nothing else happens here.
        if (id == R.id.tv_class_nologin_bt) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "duiaapp");
            bundle.putString("task", "finish");
            bundle.putString("scene", "other");
            bundle.putString("position", "r_bjyzc_otherregister");
            TrackHelper.send(61591, bundle);
        } else if (id == R.id.tv_list_record || id == R.id.iv_list_record) {
            // The text and the icon of the learning record open the same screen and record the
            // same statistic.
            this.startActivity(new Intent(getActivity(), LearningRecordActivity.class));
            StatHelper.onLearningRecordClick();
        } else if (id == R.id.tv_class_noclass_past) {
            TrackHelper.send(61544, null);
        } else if (id == R.id.tv_class_noclass_bt) {
            // Both purchase links open the goods list for the current sku, cast to int, and differ
            // only in the source tag passed.
            WapJumpUtils.jumpToGoodsList(activity, (int) FrameHelper.getSkuId(activity),
                    "study_index");
        } else if (id == R.id.tv_class_more_class) {
            WapJumpUtils.jumpToGoodsList(activity, (int) FrameHelper.getSkuId(activity), "home_page");
        } else if(id == R.id.iv_all_list||id == R.id.tv_all_list){
            // Changing the pager item fires onPageSelected, which then restyles the tabs through
            // selectTab.
            classViewPager.setCurrentItem(IDX_ALL);
        } else if (id == R.id.iv_sys_list||id == R.id.tv_sys_list){
            classViewPager.setCurrentItem(IDX_SYS);
        } else if (id == R.id.iv_free_list||id == R.id.tv_free_list){
            classViewPager.setCurrentItem(IDX_FREE);
        } else if(id == R.id.iv_add_list||id == R.id.tv_add_list){
            classViewPager.setCurrentItem(IDX_ADD);
        } else if (id == R.id.iv_list_days){
            Intent intent=new Intent(activity, StudyCalendarActivity.class);
            startActivity(intent);
        } else if(id == R.id.iv_class_list_daka){
            // Check-in needs the network, so an offline tap only shows a toast and returns before
            // the loading dialog appears.
            if (!NetworkUtils2.isNetworkConnected(getActivity())) {
                ToastHelper.showCenterToast("打卡失败，请检查网络设置");
                return;
            }
            // The loading dialog is hidden in both the error callback and the result callback.
            showShareLoading();
            IntegralAExportHelper.getInstance().reflex_integralSign(getLayoutInflater(), getFragmentManager(), new IntegralSignStateListener() {
                @Override
                public void signErroOrException(StateInfo mState, String s) {
                    ClassListNewFragment.this.hideShareLoading();
                }

                @Override
                public void signInfo(int stateCode, int type, int signWorkCount, int signCount) {
                    ClassListNewFragment.this.hideShareLoading();
                    // Same rule as loadSignInfo: type 1 or 2 shows the running count text and sets
                    // signedToday; any other type shows the check-in icon again and clears it.
                    signState = type;
                    if (signState == 1 || type == 2) {
                        dakaText.setVisibility(View.VISIBLE);
                        dakaIcon.setVisibility(View.GONE);
                        dakaText.setText("累计签到" + signCount + "天");
                        signedToday=true;
                    } else {
                        dakaText.setVisibility(View.GONE);
                        dakaIcon.setVisibility(View.VISIBLE);
                        signedToday=false;
                    }
                }
            });

        } else if (id == R.id.iv_list_search) {
            Intent intent = new Intent(activity, SearchClassesActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_aiclass_gochangecourse) {
            AiClassHelper.jumpClassChangeActivity(getContext());
        } else if (id == R.id.tv_aiclass_lgochangecourse) {
            AiClassHelper.jumpClassChangeActivity(getContext());
        } else if (id == R.id.ll_admin || id == R.id.tv_class_admin) {
            // The admin button in the no-class layout can be tapped with no popup built, hence the
            // null check before dismissing.
            if (morePopup != null) {
                morePopup.dismiss();

            }
            AiClassFrameHelper.getInstance().setUserAdminRole();
            AiClassFrameHelper.jumpAiAdminActivity();

        } else if (id == R.id.iv_list_more) {
            // The more icon both opens and closes the popup.
            toggleMorePopup();

        } else if (id == R.id.ll_zhengshu) {
            // Every popup row dismisses the popup first; its dismiss listener nulls morePopup, so
            // the next toggle builds a fresh one.
            morePopup.dismiss();
            Intent intent = new Intent(activity.getApplicationContext(), MyCertificateActivity.class);
            this.startActivity(intent);

        } else if (id == R.id.ll_message) {
            morePopup.dismiss();
            Intent intent = new Intent(activity.getApplicationContext(), MyNewsActivity.class);
            this.startActivity(intent);

        } else if (id == R.id.ll_guide) {
            morePopup.dismiss();
            UrlHostHelper.jumpToWebByType(getActivity(), "18");
            StatHelper.onGuideClick();

        } else if (id == R.id.ll_class_activity) {
            morePopup.dismiss();
            StatHelper.onClassActivityClick();
            // The time of the last visit is stored per user. When the stored time falls on an
            // earlier calendar day than now, for example 23:00 yesterday against 08:00 today, the
            // first-open statistic fires and now is saved; a second visit the same day skips both.
            long last = SpHelper.getActivityViewTime((int) AccountManager.getUserId());
            long now = TimeHelper.getCurrentTime();
            if (!DateUtils2.isSameDay(now, last)) {
                StatHelper.onClassActivityFirstOpenToday();
                SpHelper.setActivityViewTime(now, (int) AccountManager.getUserId());
            }
            Intent intent = new Intent(activity, ActionsActivity.class);
            this.startActivity(intent);
        } else if (id == R.id.ll_class_course) {
            morePopup.dismiss();
            AiClassHelper.jumpClassChangeActivity(getContext());
        } else if (id == R.id.tv_class_list_daka){
            // Once checked in, the count text opens the day-sign dialog instead of signing again.
            IntegralAExportHelper.getInstance().showDaySignDialog(getFragmentManager(),getLayoutInflater());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by checkResumeDialog so the resume dialog never appears while the fragment is in
        // the background.
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("生命周期控制","班级列表------onResume");
        if (needReinit) {
            needReinit = false;
        }
        paused = false;
        // checkUserChanged returns true when it has already reset the screen and started a full
        // reload, so the lighter refreshes below run only for the same account.
        if (!checkUserChanged()) {
            if (viewState == STATE_NOLOGIN) {
                // A logged-out screen only needs its purchase entries rebuilt, and only when the
                // sku has changed.
                refreshBaobanOnSkuChange();
            } else {
                // Runs the refresh that onClassListFinishEvent deferred while the fragment was
                // hidden, then clears the flag so it runs once.
                if (needRefreshOnResume) {
                    presenter.refreshClasses(false);
                    needRefreshOnResume = false;
                }
                // NOCLASS and the unset state 0 also show purchase entries, so they get the same
                // sku check; STATE_LOAD does nothing more here.
                if (viewState < STATE_SUCCESS) {
                    refreshBaobanOnSkuChange();
                } else if (viewState == STATE_SUCCESS) {
                    // The check-in state is reloaded on every return to a loaded list until a
                    // callback reports today as signed.
                    if(!signedToday){
                        loadSignInfo();
                    }
                    presenter.loadLocalClasses();
                }
            }
        }

        // Posting to the pager runs the height adjustment after the pending layout pass, when
        // measured heights are more likely to be available.
        classViewPager.post(new Runnable() {
            @Override
            public void run() {
                adjustListHeight();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        needReinit = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Presenter teardown is tied to detach rather than onDestroyView, so the presenter
        // outlives a view rebuild within the same attachment.
        presenter.onDestroyView();
    }

    private boolean checkUserChanged() {

        // A logged-in account without a student id triggers a network lookup with no callback;
        // this is independent of whether the user changed.
        if (AccountManager.isLogin() && AccountManager.getStudentId() <= 0) {
            AiClassFrameHelper.getInstance().getStduentIdByNet(null);
        }

        // Any difference from the cached id, including the initial -1 and a switch to or from 0,
        // triggers a full reset.
        if (cachedUserId != AccountManager.getUserId()) {
            // Presenter data and the local lists are cleared before reloading, so an old account's
            // classes are never compared with or merged into the new account's list.
            presenter.resetData();
            classList = new ArrayList<>();
            topClassIds = new ArrayList<>();
            classListLoaded = false;

            cachedUserId = AccountManager.getUserId();
            isAdmin = AccountManager.getAdminRole() != 0;
            // A user id of 0 is treated as logged out and gets the no-login screen with no class
            // requests.
            if (cachedUserId == 0) {
                viewState = STATE_NOLOGIN;
            } else {
                viewState = STATE_LOAD;
                // Starts the reload: refreshClasses(true), then a network fetch and a cache load.
                // Results come back through showClassList, showNoClassState or showLoadErrorState.
                presenter.refreshClasses(true);
                presenter.fetchClassesFromNet();
                presenter.loadClassesFromCache();
                // The roll-fill setting is fetched only when the helper has no positive value yet.
                if (ClassListFiltHelper.getInstance().getIsRollFill() <= 0) {
                    ClassListFiltHelper.getInstance().getRollFillByNet(null, null);
                }
            }
            // Runs for both logged-in and logged-out users; refreshPastCourseEntry receives the
            // result.
            presenter.loadPastCourseFlag();
            updateViewVisibility();
            return true;
        }
        return false;
    }

    private void updateViewVisibility() {
        // Hides all five containers first, so exactly the ones chosen by the switch end up
        // visible.
        noClassView.setVisibility(View.GONE);
        noLoginView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);

        classListLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
        switch (viewState) {
            case STATE_LOAD:
                stateLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_SUCCESS:
                classListLayout.setVisibility(View.VISIBLE);
                break;
            // Covers STATE_NOLOGIN, STATE_NOCLASS and the unset 0. Every state here except NOCLASS
            // shows the no-login view, and the admin button appears only for admins in the
            // no-class state.
            default:
                titleLayout.setVisibility(View.VISIBLE);
                if (viewState == STATE_NOCLASS) {
                    noClassView.setVisibility(View.VISIBLE);
                    adminButton.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
                } else {
                    noLoginView.setVisibility(View.VISIBLE);
                    adminButton.setVisibility(View.GONE);
                }
                break;
        }
        // Leaving the list state clears signedToday and hides both check-in views, so the next
        // onResume in STATE_SUCCESS loads the check-in state again.
        if(!(viewState==STATE_SUCCESS)){
            signedToday=false;
            dakaIcon.setVisibility(View.GONE);
            dakaText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRedDotVisible(boolean visible) {
        // The popup dot may not exist yet; toggleMorePopup reapplies the stored flag whenever the
        // popup opens.
        titleRedVisible = visible;
        titleRedDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (popRedDot != null) {
            popRedDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void playClassLiving(ClassListBean classBean, CourseExtraInfoBean extraInfo) {
        // With no extra info the presenter result is ignored and nothing plays.
        if (extraInfo == null) {
            return;
        }
        // Interview classes with extra type 2 get a toast pointing to the website; other interview
        // classes open chapter living with the class id and today's course id.
        if ("INTERVIEW_CLASS".equalsIgnoreCase(extraInfo.getClassType())) {
            if (extraInfo.getType() == 2) {
                ToastHelper.showToast("请到官网上课");
                return;
            } else {
                LivingVodHelperProxy.toMNChapterLiving(classBean.getClassId(),
                        classBean.getTodayCourseId(), extraInfo);
            }
        } else {
            // All other classes play through AiClassFrameHelper.playCourseLiving, which takes
            // schedule names and times from the extra info. classChat == 1 becomes the boolean
            // chat flag.
            AiClassFrameHelper
                    .playCourseLiving(false, 0, classBean.getClassId(),
                            classBean.getTodayCourseId(),
                            classBean.getClassTypeTitle(),
                            extraInfo.getScheduleChapterName(),
                            extraInfo.getScheduleLectureName(),
                            extraInfo.getStartTime(), extraInfo.getEndTime(),
                            String.valueOf(classBean.getClassTypeId()),
                            classBean.getClassChat() == 1, classBean.getRedpackNotice(),
                            extraInfo.getType(), extraInfo, classBean.getSkuId());
        }
        // Reached only when playback was started, since both early exits return first.
        StatHelper.onLivingPlay("班级列表", "1");
    }

    @Override
    public void playMockLiving(ClassListBean classBean, MockExamBean mockExamBean,
                               boolean isShareLiving) {
        // Fills the mock-exam bean with the class id, today's course id and name, and today's
        // start and end times formatted as HH:mm before it is used to play.
        mockExamBean.setClassId(classBean.getClassId());
        mockExamBean.setClassStartTime(
                DateUtils2.formatTime(classBean.getTodayCourseStartTime(), "HH:mm"));
        mockExamBean
                .setClassEndTime(DateUtils2.formatTime(classBean.getTodayCourseEndTime(), "HH:mm"));
        mockExamBean.setId(classBean.getTodayCourseId());
        mockExamBean.setName(classBean.getTodayCourseName());
        // Type 1 needs a non-empty ccRoomId and type 2 a non-empty liveRoomId. Any other case,
        // such as type 2 with an empty liveRoomId or any other type, shows the open-failed toast
        // instead of playing.
        if ((mockExamBean.getType() == 1 && StringUtils2.isNotEmpty(mockExamBean.getCcRoomId()))
                || (mockExamBean.getType() == 2 && StringUtils2.isNotEmpty(
                mockExamBean.getLiveRoomId()))) {
            AiClassFrameHelper
                    .playMockLiving(mockExamBean.getClassStartTime(),
                            mockExamBean.getClassEndTime(),
                            mockExamBean.getClassId(), mockExamBean.getId(),
                            mockExamBean.getType(), mockExamBean.getCcRoomId(),
                            mockExamBean.getPlayPass(), mockExamBean.getGenseeId(),
                            mockExamBean.getName(),
                            mockExamBean.getAuthorityUserId(),
                            mockExamBean.getTeacherName(),
                            mockExamBean.getLiveRoomSignature(), 1,
                            isShareLiving, mockExamBean.getRedpackNotice(),
                            classBean.getSkuId());
        } else {
            ToastHelper.showCenterToast("打开直播失败！");
        }
    }


    @Override
    public void showStudyPlanDialog(boolean showPlanDialog) {
        // With false, the expired dialog is shown for the presenter's current class, if there is
        // one; with true, the study-planner dialog is shown instead.
        if (!showPlanDialog) {
            if (presenter.getCurrentClass() != null) {
                showExpiredDialog(presenter.getCurrentClass());
            }
        } else {
            TwoBtTitleDialog dialog = TwoBtTitleDialog.getInstance(
                    false, false, Gravity.CENTER);
            // The PopupManager show and dismiss calls bracket the dialog, so checkResumeDialog
            // sees isPopupShowing while it is open and holds back the resume dialog.
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PopupManager.getInstance().onPopupDismiss();
                }
            });
            dialog.setContent("联系学习规划师\n课程服务期可延长7天")
                    .setLeftText("取消")
                    .setRightText("联系规划师")
                    .setStyle(2)
                    .setRightTextColor(R.color.cl_e3be77)
                    .setLeftClickListener(new BaseUiListeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (presenter.getCurrentClass() != null) {
                                XnTongjiCall.consultation(activity,
                                        presenter.getCurrentClass().getSkuId(), "study_index",
                                        "c_lbbjgqzx_studyconsult",
                                        "econsult",
                                        TimeHelper.getCurrentTime() + "", AccountManager.getUserId() + "",
                                        AccountManager.getUserName(), "-1", 5,
                                        presenter.getCurrentClass()
                                                .getClassId(),
                                        presenter.getCurrentClass().getClassTypeTitle(), 2);
                            }
                        }
                    })
                    .setRightClickListener(new BaseUiListeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ToastHelper.showToast("3小时内学习规划师会联系你");
                            if (presenter.getCurrentClass() != null) {
                                XnTongjiCall.consultation(activity,
                                        presenter.getCurrentClass().getSkuId(), "study_index",
                                        "c_lbbjgqzx_studyconsult",
                                        "econsult",
                                        TimeHelper.getCurrentTime() + "", AccountManager.getUserId() + "",
                                        AccountManager.getUserName(), "-1", 5,
                                        presenter.getCurrentClass()
                                                .getClassId(),
                                        presenter.getCurrentClass().getClassTypeTitle(), 1);
                            }
                        }
                    }).show(this.getChildFragmentManager(), "");
            PopupManager.getInstance().onPopupShow();
        }
    }


    private void toggleMorePopup() {
        // The popup is built lazily and rebuilt after each dismissal, because its dismiss listener
        // nulls the field.
        if (morePopup == null) {
            createMorePopup();
        }
        if (!morePopup.isShowing()) {
            // Syncs the popup dot with the title dot state before showing.
            popRedDot.setVisibility(titleRedVisible ? View.VISIBLE : View.GONE);
            // Anchors the popup under the toolbar with its left edge 97.5dp from the right screen
            // edge; on a 360dp wide screen that places it at 262.5dp.
            morePopup.showAsDropDown(toolbar,DensityUtils.getScreenWidth(activity.getApplicationContext())
                    - DensityUtils.dp2px(activity.getApplicationContext(), 97.5f), 0);
        } else {
            morePopup.dismiss();
        }
    }

    private void createMorePopup() {
        // Inflated with the application context and no parent; popRedDot is rebound on every
        // build.
        View contentView = View.inflate(activity.getApplicationContext(),
                R.layout.ai_pop_class_title_right, null);
        popRedDot = contentView.findViewById(R.id.iv_title_pop_red);
        // isAdmin is read at build time. Since the popup is rebuilt after every dismissal, a role
        // change shows up the next time it opens.
        if (isAdmin) {
            contentView.findViewById(R.id.ll_admin).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.v_line0).setVisibility(View.VISIBLE);
            ViewClickHelper.bindClick(contentView.findViewById(R.id.ll_admin), this);
        } else {
            contentView.findViewById(R.id.ll_admin).setVisibility(View.GONE);
            contentView.findViewById(R.id.v_line0).setVisibility(View.GONE);
        }
        ViewClickHelper.bindClick(contentView.findViewById(R.id.ll_zhengshu), this);
        ViewClickHelper.bindClick(contentView.findViewById(R.id.ll_message), this);
        ViewClickHelper.bindClick(contentView.findViewById(R.id.ll_guide), this);
        ViewClickHelper.bindClick(contentView.findViewById(R.id.ll_class_activity), this);
        ViewClickHelper.bindClick(contentView.findViewById(R.id.ll_class_course), this);

        morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets outside touches dismiss the window on older platform
        // versions; together with the focusable and outside-touchable flags, tapping outside
        // closes it.
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        morePopup.setTouchable(true);
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(true);
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field makes toggleMorePopup and the row clicks rebuild the popup
                // next time, and it drops the old content view.
                morePopup = null;
            }
        });
    }


    private void onRefreshRequested() {
        // Offline, the spinner is ended at once with a toast; online, the list, banners and local
        // classes are all requested again.
        if (!NetworkUtils2.isNetworkConnected(activity.getApplicationContext())) {
            ToastHelper.showToast(getString(R.string.ai_str_duia_d_net_error_tip));
            finishRefresh();
        } else {
            presenter.fetchClassesFromNet();
            presenter.loadClassesFromCache();
            presenter.loadBanners();
            presenter.loadLocalClasses();
        }
    }

    /**
     * Type value from the last check-in callback, written by both check-in paths.
     */
    int signState;

    @Override
    public void refreshWorkLists() {
        // Re-renders from the helper's current work list through the same filtering and diffing
        // path as presenter results.
        List<ClassListBean> list = AiClassFrameHelper.getInstance().getWorkLists();
        showClassList(list);
    }

    private void refreshBaobanOnSkuChange() {
        // Does nothing without an attached activity or when the sku has not changed since the
        // entries were last built; cachedSkuId is updated only after a rebuild.
        if (activity == null || cachedSkuId == FrameHelper.getSkuId(activity)) {
            return;
        }
        updateBaobanEntries();
        cachedSkuId = FrameHelper.getSkuId(activity);
    }

    private void updateBaobanEntries() {
        // The no-class purchase button and the "more classes" link are both shown only when the
        // current sku has purchasable classes.
        if (AiClassFrameHelper.getInstance().isSkuHasBaoban()) {
            noClassButton.setVisibility(View.VISIBLE);
            moreClassButton.setVisibility(View.VISIBLE);

        } else {
            noClassButton.setVisibility(View.GONE);
            moreClassButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showClassList(List<ClassListBean> classList) {
        // Notifies the helper first, even when the data turns out identical and nothing is
        // redrawn.
        AiClassFrameHelper.getInstance().notifyListDataRefresh();

        // Keeps only beans whose isShow is not 1. An empty or null input, or one where every bean
        // is filtered out, falls through to the no-class state.
        List<ClassListBean> tempList = new ArrayList<>();
        if (StringUtils2.hasItems(classList)) {
            for (ClassListBean classListBean : classList) {
                if (classListBean.getIsShow() != 1) {
                    tempList.add(classListBean);
                }
            }
        }
        if (StringUtils2.hasItems(tempList)) {
            // The first non-empty list for a user loads the saved resume-dialog state, check-in
            // info, banners and local classes once; checkUserChanged clears the flag so a new
            // account repeats this.
            if (!classListLoaded) {
                resumeDialogShown = SpHelper.isResumeDialogShown(AccountManager.getUserId() + "");
                resumeDeadline = SpHelper.getResumeDeadline(AccountManager.getUserId() + "");
                loadSignInfo();
                presenter.loadBanners();
                presenter.loadLocalClasses();
                classListLoaded = true;
            }

            boolean needUpdate = false;
            // needUpdate becomes true when the helper's top ids differ from the stored ones, and
            // also whenever the helper holds any top ids at all. So a list with pinned classes is
            // redrawn on every call, even when nothing changed.
            if (topClassIds != null && !topClassIds
                    .equals(AiClassFrameHelper.getInstance().getClassTopIds())) {
                topClassIds = AiClassFrameHelper.getInstance().getClassTopIds();
                needUpdate = true;
            } else if (StringUtils2.hasItems(AiClassFrameHelper.getInstance().getClassTopIds())) {

                topClassIds = AiClassFrameHelper.getInstance().getClassTopIds();
                needUpdate = true;
            }

            // Redraws when pins changed, when nothing is shown yet, or when the filtered list
            // differs from the shown one; otherwise it logs and returns without touching the
            // views.
            if (needUpdate || !StringUtils2.hasItems(this.classList) || !this.classList
                    .equals(tempList)) {
                AiClassFrameHelper.getInstance().handleClassHomeTip();
                viewState = STATE_SUCCESS;
                updateViewVisibility();
                this.classList = tempList;
                // Pinned classes come first, in topClassIds order and marked top 1, followed by
                // the rest in their original order and marked top 0. For example, beans with ids
                // 5, 7 and 9 and top ids [9, 5] become 9, 5, 7, with 9 and 5 marked as top.
                if (topClassIds != null && StringUtils2.hasItems(tempList)) {
                    {// 按照topId重新排序;
                        List<ClassListBean> newClassList = new ArrayList<>();
                        for (int id : topClassIds) {
                            for (ClassListBean bean : this.classList) {
                                if (bean.getClassStudentId() == id) {
                                    bean.setTop(1);
                                    newClassList.add(bean);
                                    break;
                                }
                            }
                        }
                        for (ClassListBean bean : this.classList) {
                            if (!topClassIds.contains(bean.getClassStudentId())) {
                                bean.setTop(0);
                                newClassList.add(bean);
                            }
                        }
                        this.classList = newClassList;
                    }
                }

                // The event and the resume-dialog check are posted so they run after the
                // visibility change and reordering above, with the final list and the past-course
                // flag.
                classViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusHelper.post(new ClassListDataNewEvent(ClassListNewFragment.this.classList,
                                presenter.isHasPastCourse()));
                        showResumeDialogIfNeeded();
                    }
                });

                // Check-in views are hidden only when every class has type 6. If any class has
                // another type, the days icon is shown and the check-in icon and text are left to
                // the check-in callbacks.
                boolean noNeedSign=true;
                for (ClassListBean bean:this.classList
                ) {
                    if(!(bean.getType()==6)){
                        noNeedSign=false;
                        break;
                    }
                }
                if(noNeedSign){
                    dakaText.setVisibility(View.GONE);
                    dakaIcon.setVisibility(View.GONE);
                    daysIcon.setVisibility(View.GONE);
                } else {
                    daysIcon.setVisibility(View.VISIBLE);
                }

            } else {
                com.tencent.mars.xlog.Log.e("LG", "班级列表数据重复，界面不刷新");
                return;
            }

        } else {
            showNoClassState();
        }
    }

    @Override
    public void refreshPastCourseEntry() {
        // In the no-class state the past-course button is toggled directly; in the list state the
        // flag is broadcast as a HasPastCourseEvent instead.
        if (viewState == STATE_NOCLASS) {
            if (presenter.isHasPastCourse()) {
                noClassPastButton.setVisibility(View.VISIBLE);
            } else {
                noClassPastButton.setVisibility(View.GONE);
            }

        } else if (viewState == STATE_SUCCESS) {
            EventBusHelper.post(new HasPastCourseEvent(presenter.isHasPastCourse()));
        }
    }

    @Override
    public void showNoClassState() {
        // Setting the state before updateViewVisibility makes it show the no-class view and the
        // admin button for admins.
        viewState = STATE_NOCLASS;
        updateViewVisibility();
    }

    @Override
    public void showLoadErrorState() {
        // The error screen reuses STATE_LOAD, so onResume does no extra refresh while it is shown.
        viewState = STATE_LOAD;
        updateViewVisibility();

        stateLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is refused offline with a toast; online it shows the loading state and
                // repeats the network and cache loads.
                if (!NetworkUtils2.isNetworkConnected(activity.getApplicationContext())) {
                    ToastHelper
                            .showToast(getString(R.string.ai_str_duia_d_net_error_tip));
                } else {
                    showLoadingState();
                    presenter.fetchClassesFromNet();
                    presenter.loadClassesFromCache();

                }
            }
        });
    }

    private void showResumeDialogIfNeeded() {
        // The same visibility check is repeated inside checkResumeDialog, which can also be called
        // recursively.
        if (AiClassFrameHelper.getInstance().isClassFragmentShow()) {
            checkResumeDialog();
        }
    }

    @Override
    public void onDeleteClassResult(long classStudentId, String errorMsg) {
        // A non-empty error message means the delete failed: it is shown, and the list is left as
        // it is.
        if (StringUtils2.isNotEmpty(errorMsg)) {
            ToastHelper.showToast(errorMsg);
            return;
        }
        ToastHelper.showToast("删除成功");
        // Posts the deletion so other subscribers can drop the class, then removes the first local
        // bean with the same class-student id.
        EventBusHelper.post(new DelPastClassEvent(classStudentId));
        ClassListBean removed = null;
        for (ClassListBean bean : classList) {
            if (bean.getClassStudentId() == classStudentId) {
                removed = bean;
                break;
            }
        }
        if (removed != null) {
            classList.remove(removed);
        }
        // Deleting the last class switches to the no-class screen right away and reloads in case
        // the server still has classes.
        if (classList.size() == 0) {
            showNoClassState();
            presenter.fetchClassesFromNet();
            presenter.loadClassesFromCache();
            return;
        }
        // The pager height is recalculated 50ms later, after the removal.
        classViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustListHeight();
            }
        }, 50L);
    }

    // Shows the resume dialog once when every class has ended; re-arms it after the saved remind time passes
    private void checkResumeDialog() {
        // Returns early when the class fragment is not showing.
        if (!AiClassFrameHelper.getInstance().isClassFragmentShow()) {
            return;
        }
        if (!resumeDialogShown) {
            // The dialog is considered only when the list is non-empty and every class has a stop
            // time at or before now; a single class stopping in the future blocks it.
            if (StringUtils2.hasItems(classList)) {
                boolean allStopped = true;
                for (ClassListBean bean : classList) {
                    if (bean.getClassStudentStopTime() > TimeHelper.getCurrentTime()) {
                        allStopped = false;
                        break;
                    }
                }
                if (allStopped) {
                    ResumeEditDialog resumeDialog = ResumeEditDialog.getInstance();
                    resumeDialog.setOnLaterListener(new BaseUiListeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "Later" stores a re-arm deadline of the start of today plus
                            // 259200000 ms, which is three days. Only the stored value changes
                            // here; the resumeDeadline field is read from SpHelper when
                            // showClassList first loads a user's list.
                            SpHelper.setResumeDeadline(AccountManager.getUserId() + "",
                                    DateUtils2.getDayStart(TimeHelper.getCurrentTime()) + 259200000L);
                        }
                    }).setOnResumeListener(new BaseUiListeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tracks 61588 when a resume exists and the stored status is empty or
                            // "0"; any other case tracks 61589.
                            String status = SpHelper.getResumeStatus(activity, null);
                            int userId = (int) AccountManager.getUserId();
                            if (StringUtils2.isNotEmpty(status)) {
                                if (status.equals("0") && SpHelper.hasResume(activity, userId)) {
                                    TrackHelper.send(61588, null);
                                } else {
                                    TrackHelper.send(61589, null);
                                }
                            } else if (SpHelper.hasResume(activity, userId)) {
                                TrackHelper.send(61588, null);
                            } else {
                                TrackHelper.send(61589, null);
                            }
                        }
                    });
                    // Shown only while the fragment is visible, not paused and no other managed
                    // popup is open. It is marked as shown in SpHelper before the isAdded check,
                    // so a detached fragment still consumes the one showing.
                    if (AiClassFrameHelper.getInstance().isClassFragmentShow() && !paused
                            && !PopupManager.getInstance().isPopupShowing()) {
                        SpHelper.setResumeDialogShown(AccountManager.getUserId() + "", true);
                        resumeDialogShown = true;
                        resumeDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PopupManager.getInstance().onPopupDismiss();
                            }
                        });
                        if (isAdded()) {
                            resumeDialog.show(getChildFragmentManager(), "");
                            PopupManager.getInstance().onPopupShow();
                        }
                    }
                }
            }
        } else if (resumeDeadline > 0 && TimeHelper.getCurrentTime() > resumeDeadline) {
            SpHelper.setResumeDialogShown(AccountManager.getUserId() + "", false);
            resumeDialogShown = false;
            SpHelper.setResumeDeadline(AccountManager.getUserId() + "", -1L);
            resumeDeadline = -1;
            checkResumeDialog();
        }
    }

    @Override
    public void showLoadingState() {
        // Shows the progress frame in the loading state; showLoadErrorState switches the same
        // frame to its error view.
        viewState = STATE_LOAD;
        updateViewVisibility();

        stateLayout.showLoading();
    }

    @Override
    public void showContentState() {
        // Sets the list state and shows the content of the state frame.
        viewState = STATE_SUCCESS;
        updateViewVisibility();
        stateLayout.showContent();
    }

    @Override
    public void finishRefresh() {
        // Calls finishRefresh only while a pull-to-refresh is actually running, so presenter calls
        // after a non-gesture load change nothing.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showProgress() {
        // A single blocking dialog instance shared by showProgress and hideProgress, shown on the
        // child fragment manager.
        loadingDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void hideProgress() {
        loadingDialog.dismiss();
    }

    private List<PosterBean> posters;

    @Override
    public void clearBanner() {
        // Posts a null list so banner subscribers can clear what they show.
        posters = null;
        EventBusHelper.post(new ClassListBannerDataEvent(posters));
    }

    @Override
    public void showBanner(List<PosterBean> banners) {
        // The latest banners are kept in posters and broadcast in a ClassListBannerDataEvent.
        posters = banners;
        EventBusHelper.post(new ClassListBannerDataEvent(posters));
    }

    private void adjustListHeight() {
        // Returns early without a pager or an attached activity.
        if (classViewPager == null || activity == null) {
            return;
        }
        ViewGroup.LayoutParams params = classViewPager.getLayoutParams();
        // The pager fills the list container minus 44dp; a container measured at 600dp gives a
        // 556dp pager. Before the container is measured, the method retries every 300ms until a
        // height is available.
        if (classListLayout != null && classListLayout.getMeasuredHeight() > 0) {
            listHeight = classListLayout.getMeasuredHeight() - DensityUtils
                    .dp2px(activity, 44f);
            params.height = listHeight;
            classViewPager.setLayoutParams(params);
        } else {
            ViewClickHelper.delay(TimeUnit.MILLISECONDS, 300L, null,
                    new BaseUiListeners.DelayListener() {
                        @Override
                        public void onDelay(Long aLong) {
                            adjustListHeight();
                        }
                    });
        }
    }

    /**
     * Last pager height computed by adjustListHeight, in pixels.
     */
    private int listHeight;

    /**
     * ScrollBar for the indicator. The library receives the inflated slideView, but page scrolling
     * moves the fragment's separate indexBar view by setting its translationX. The sizes below are
     * converted from dp to pixels once, when the bar is created.
     */
    class TabSlideBar implements ScrollBar {

        protected ScrollBar.Gravity gravity;
        protected Context context;
        private ViewGroup.LayoutParams slideLayoutParams;
        private float verticalInset = StringUtils2.dp2px(5f);
        private float bottomInset = StringUtils2.dp2px(3f);
        private float stepWidth = StringUtils2.dp2px(55f);
        private float tabWidth = StringUtils2.dp2px(64f);
        private float startOffset = StringUtils2.dp2px(55f);
        protected int defaultHeight;
        protected int defaultWidth;
        protected int layoutRes;
        protected View slideView;

        public TabSlideBar(Context context, @LayoutRes int layoutRes, ScrollBar.Gravity gravity) {
            this.context = context;
            this.layoutRes = layoutRes;
            // Inflating against a throwaway LinearLayout without attaching gives slideView layout
            // params built from the XML, which the size getters below read.
            slideView = LayoutInflater.from(context)
                    .inflate(layoutRes, new LinearLayout(context), false);
            slideLayoutParams = slideView.getLayoutParams();
            defaultHeight = slideView.getLayoutParams().height;
            defaultWidth = slideView.getLayoutParams().width;
            this.gravity = gravity;
        }

        @Override
        public int getHeight(int tabHeight) {
            // A non-positive XML height, such as match_parent or wrap_content, falls back to the
            // tab height and writes it into the params; the width getter does the same with the
            // tab width.
            if (defaultHeight <= 0) {
                slideLayoutParams.height = tabHeight;
                return tabHeight;
            }
            return defaultHeight;
        }

        @Override
        public int getWidth(int tabWidth) {
            if (defaultWidth <= 0) {
                slideLayoutParams.width = tabWidth;
                return tabWidth;
            }
            return defaultWidth;
        }

        @Override
        public View getSlideView() {
            return slideView;
        }

        @Override
        public ScrollBar.Gravity getGravity() {
            return gravity;
        }


        @Override
        public void onPageScrolled(int position, float offset, int leftItemWidth) {
            // Positions indexBar from the page and the scroll fraction, jumping with a
            // zero-duration animator on each callback. In dp, page 0 moves from 0 to 55, page 1
            // from 55 to 119 using the 64dp tab width, page 2 from 119 to 174 using the 55dp step,
            // and page 3 stays at 174. Each range ends where the next begins, so the bar moves
            // without jumps.
            if (position == 1) {
                //1号tab至2号tab
                ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(indexBar,
                        PropertyValuesHolder.ofFloat("translationX",
                                startOffset + offset * tabWidth),
                        PropertyValuesHolder.ofFloat("translationY", 0f));
                AnimatorSet set1 = new AnimatorSet();
                set1.play(oa1);
                set1.setDuration(0);
                set1.start();
            } else if (position == 2) {
                //2号tab至3号tab
                ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(indexBar,
                        PropertyValuesHolder.ofFloat("translationX",
                                startOffset + tabWidth + stepWidth * offset),
                        PropertyValuesHolder.ofFloat("translationY", 0f));
                AnimatorSet set1 = new AnimatorSet();
                set1.play(oa1);
                set1.setDuration(0);
                set1.start();
            } else if (position == 3) {
                ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(indexBar,
                        PropertyValuesHolder.ofFloat("translationX",
                                startOffset + tabWidth + stepWidth),
                        PropertyValuesHolder.ofFloat("translationY", 0f));
                AnimatorSet set1 = new AnimatorSet();
                set1.play(oa1);
                set1.setDuration(0);
                set1.start();
            } else if (position == 0) {
                ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(indexBar,
                        PropertyValuesHolder.ofFloat("translationX", startOffset * offset),
                        PropertyValuesHolder.ofFloat("translationY", 0f));
                AnimatorSet set1 = new AnimatorSet();
                set1.play(oa1);
                set1.setDuration(0);
                set1.start();
            }
        }
    }

    private void selectTab(int index) {
        // Resets all four icons and labels to their default drawables and the 999999 color, then
        // highlights only the given index; an index outside 0 to 3 leaves every tab unselected.
        currentTab = index;
        allListIcon.setImageResource(R.drawable.ai_v468_ic_class_list_all_def);
        sysListIcon.setImageResource(R.drawable.ai_v468_ic_class_list_sys_def);
        freeListIcon.setImageResource(R.drawable.ai_v468_ic_class_list_free_def);
        addListIcon.setImageResource(R.drawable.ai_v518_ic_class_list_add_def);
        allListText.setTextColor(ContextCompat.getColor(activity, R.color.cl_999999));
        sysListText.setTextColor(ContextCompat.getColor(activity, R.color.cl_999999));
        freeListText.setTextColor(ContextCompat.getColor(activity, R.color.cl_999999));
        addListText.setTextColor(ContextCompat.getColor(activity, R.color.cl_999999));
        switch (index) {
            case IDX_ALL:

                allListIcon.setImageResource(R.drawable.ai_v468_ic_class_list_all_select);
                allListText.setTextColor(ContextCompat.getColor(activity, R.color.cl_333333));

                break;
            case IDX_SYS:

                sysListIcon.setImageResource(R.drawable.ai_v468_ic_class_list_sys_select);
                sysListText.setTextColor(ContextCompat.getColor(activity, R.color.cl_333333));

                break;
            case IDX_FREE:

                freeListIcon.setImageResource(R.drawable.ai_v468_ic_class_list_free_select);
                freeListText.setTextColor(ContextCompat.getColor(activity, R.color.cl_333333));

                break;
            case IDX_ADD:

                addListIcon.setImageResource(R.drawable.ai_v518_ic_class_list_add_select);
                addListText.setTextColor(ContextCompat.getColor(activity, R.color.cl_333333));

                break;
        }
    }

    public void onItemAction(int position, Object obj, int type) {
        // The object is cast without a check, so every ClassListClickEvent entity must be a
        // ClassListBean. The checks run in order and most return, so moving one changes which
        // handler wins for overlapping conditions.
        ClassListBean item = (ClassListBean) obj;
        // Type codes 16711940 and 16711942 only show a tip toast.
        if (type == 16711940) {
            ToastHelper.showToast(getString(R.string.ai_class_leave_class_tip));
            return;
        }
        if (type == 16711942) {
            ToastHelper.showToast(getString(R.string.ai_class_pay_past_tip));
            return;
        }

        // Type 16711939 on a course of type 1, or a past class, goes down the expired path: class
        // course type 8 loads class info through the presenter, and anything else shows the
        // expired dialog.
        if ((type == 16711939
                && item.getCourseType() == 1)
                || type == ClassListTabFragment.TYPE_PAST_CLASS) {
            if (item.getClassCourseType() == 8) {
                presenter.loadClassInfo(item);
            } else {
                showExpiredDialog(item);
            }
            return;
        }

        // After opening the payment order there is no return, so this type also continues through
        // the checks below.
        if (type == 16711956) {
            PayInstalmentHelper.jumpToPaymentOrder(activity, item.getOrderId() + "");
        }

        // For course type 0, a non-zero result from isNeedIntercept sends the user to the course
        // home instead of the action that was tapped.
        if (item.getCourseType() == 0 &&
                ClassListFiltHelper.getInstance()
                        .isNeedIntercept(item.getClassStudentId(),
                                item.getClassOpenNoticeStatus(),
                                item.getAgreementStatus(), item.getAgreementType(),
                                item.getInsuranceId()) != 0) {
            AiClassFrameHelper.jumpSysCourseHomeActivity(item);
            return;
        }

        // Opening a class: course type 1 starts SpecialActivity with the class id and the bean as
        // extras, and every other course type opens the course home.
        if (type == ClassListTabFragment.TYPE_OPEN_CLASS || type == 16711939) {

            if (item.getCourseType() == 1) {
                Intent intent = new Intent(activity, SpecialActivity.class);
                intent.putExtra("classId", item.getClassId());
                intent.putExtra("classBean", item);
                startActivity(intent);
            } else {
                AiClassFrameHelper.jumpSysCourseHomeActivity(item);
            }
            return;
        }

        // These three codes need the network; they start presenter loads whose results come back
        // through the contract methods.
        if (type == 16711941) {
            if (!NetworkUtils2.isNetworkConnected(activity)) {
                ToastHelper.showToast(getString(R.string.ai_str_duia_d_net_error_tip));
                return;
            }
            presenter.loadCourseExtraInfo(item);
            return;
        }

        if (type == 16711937) {
            if (!NetworkUtils2.isNetworkConnected(activity)) {
                ToastHelper.showToast(getString(R.string.ai_str_duia_d_net_error_tip));
                return;
            }
            presenter.loadMockExam(item, true);
            return;
        }

        if (type == 16711938) {
            if (!NetworkUtils2.isNetworkConnected(activity)) {
                ToastHelper.showToast(getString(R.string.ai_str_duia_d_net_error_tip));
                return;
            }
            presenter.loadMockExam(item, false);
            return;
        }

        // Codes 16711945 and 16711944 open appointment detail and appointment list pages for the
        // class-student id.
        if (type == 16711945) {
            UrlHostHelper.jumpToAppointmentDetail(activity, item.getClassStudentId() + "");
            return;
        }

        if (type == 16711944) {
            UrlHostHelper.jumpToAppointmentList(activity, item.getClassStudentId() + "");
            return;
        }

        if (type == 16711943) {
            if (!NetworkUtils2.isNetworkConnected(activity)) {
                ToastHelper.showToast(getString(R.string.ai_str_duia_d_net_error_tip));
                return;
            }

            // Service opens only when hasService is 1; otherwise a toast says the service is not
            // open yet.
            if (item.getHasService() == 1) {
                SobotHelper.serviceByNet(activity, 15855875, item.getSkuId(), this,
                        item.getClassScheduleId() + "");
            } else {
                ToastHelper.showToast("暂未开通教务服务");
            }
        }
    }

    private void showExpiredDialog(final ClassListBean item) {
        TwoBtContentDialog dialog =
                TwoBtContentDialog.getInstance(false, false, Gravity.CENTER);
        // Registered with PopupManager like the other dialogs, so the resume dialog waits while
        // this one is open.
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PopupManager.getInstance().onPopupDismiss();
            }
        });
        dialog.setContent("该班级已过期，不能继续学习")
                .setLeftText("取消")
                .setRightText("删除班级")
                .setRightTextColor(R.color.cl_E1BB69)
                .setRightClickListener(new BaseUiListeners.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "Delete class" dismisses the dialog and asks the presenter for student
                        // info for this class-student id.
                        dialog.dismiss();
                        presenter.loadStudentInfo(item.getClassStudentId());
                    }
                }).show(this.getChildFragmentManager(), "");
        PopupManager.getInstance().onPopupShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassListClickEvent(ClassListClickEvent event) {
        // Forwards the event's position, entity and type code unchanged to onItemAction on the
        // main thread.
        onItemAction(event.getPosition(), event.getEntity(), event.getType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassesTopEvent(ClassesTopEvent event) {
        // A pin change re-renders from the helper's work list, which recomputes the top order
        // through showClassList.
        showClassList(AiClassFrameHelper.getInstance().getWorkLists());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabIndexChangeEvent(TabIndexChangeEvent event) {
        // Jumps to the tab index stored in the helper; onPageSelected then restyles the tabs.
        classViewPager.setCurrentItem(AiClassFrameHelper.getInstance().getClassListTabIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassListFinishEvent(ClassListFinishEvent event) {
        // Refreshes at once when the fragment is showing; otherwise the helper is notified and the
        // refresh is left to the next onResume.
        if (AiClassFrameHelper.getInstance().isClassFragmentShow()) {
            presenter.refreshClasses(false);
            needRefreshOnResume = false;
        } else {
            AiClassFrameHelper.getInstance().notifyListDataRefresh();
            needRefreshOnResume = true;
        }
    }

    /**
     * True after a check-in callback reports type 1 or 2. onResume skips loadSignInfo while it is
     * set, and leaving the list state clears it.
     */
    private boolean signedToday;

    private void loadSignInfo() {
        // Errors are ignored and leave the check-in views as they were. A result of type 1 or 2
        // shows the count text, and any other type shows the icon.
        IntegralAExportHelper.getInstance().signInfo(new IntegralSignStateListener() {
            @Override
            public void signErroOrException(StateInfo mState, String s) {
            }

            @Override
            public void signInfo(int stateCode, int type, int signWorkCount, int signCount) {
                signState = type;
                if (signState == 1 || signState == 2) {
                    dakaText.setVisibility(View.VISIBLE);
                    dakaIcon.setVisibility(View.GONE);
                    dakaText.setText("累计签到" + signCount + "天");
                    signedToday=true;
                } else {
                    dakaText.setVisibility(View.GONE);
                    dakaIcon.setVisibility(View.VISIBLE);
                    signedToday=false;
                }
            }
        }, getLayoutInflater());
    }

    /**
     * Created on first use with a tip text. It is separate from loadingDialog, so check-in loading
     * and presenter progress can be shown and hidden independently.
     */
    private ProgressDialog shareLoadingDialog;

    @Override
    public void showShareLoading() {
        if (shareLoadingDialog == null) {
            shareLoadingDialog = new ProgressDialog();
            shareLoadingDialog.setShowTip(true);
            shareLoadingDialog.setTipText("加载中...");
        }
        shareLoadingDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void hideShareLoading() {
        if (shareLoadingDialog != null) {
            shareLoadingDialog.dismiss();
        }
    }

    @Override
    public void onShareSubscribe(Disposable disposable) {

    }
}
