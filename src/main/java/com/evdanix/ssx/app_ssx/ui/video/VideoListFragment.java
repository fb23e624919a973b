/*
 * Shows the video course list for the current SKU in a pull-to-refresh RecyclerView, inside a
 * StateViewManager that switches between content (state 0), empty (1) and error (2) views. Every
 * load (first view setup, pull-to-refresh, retry, and re-entering or resuming the tab) goes
 * through loadVideos. Its success and error callbacks pick the state and close the refresh header.
 * The loaded list is kept in videoList and handed to a new adapter in onDefault. Clicks on type 1
 * courses either start playback or, when the user lacks rights, open a dialog whose content
 * depends on login and VIP status.
 */
package com.evdanix.ssx.app_ssx.ui.video;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evdanix.ssx.app_ssx.BookPurchaseRouter;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.viewmodel.SSXVideoListVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.ConsultPageConstants;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.ssx.event.SkuSelectEvent;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.ui.state.LayoutViewProvider;
import com.evdanix.ssx.lib_common.ui.state.StateViewManager;
import com.evdanix.ssx.lib_common.ui.state.ViewProvider;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.MainInfoCache;
import com.evdanix.ssx.lib_common.utils.SpStore;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.VideoCustomController;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListFragment extends TabBaseFragment implements ViewProvider.RetryListener, StateViewManager.StateListener, OnRefreshListener {

    TextView skuName;
    LottieAnimationView robotView;
    RecyclerView videoListView;

    FrameLayout contentLayout;
    StateViewManager stateLayout;
    SmartRefreshLayout refreshLayout;
    SSXVideoListVM viewModel;
    /**
     * Read once from AppConfig in initView. A value of 8 makes the course id come from the
     * secondary id instead of the current id. onEnter reuses this stored value and does not read
     * it again.
     */
    private int skuType = 0;
    /**
     * Sent with skuType to the view model. It is recomputed in initView and onEnter, and reused
     * unchanged by refresh and retry.
     */
    private int currentId = 0;
    private VideoListAdapter adapter;
    private NoticeDialog noticeDialog;
    /**
     * Holds the latest result from loadVideos. Each success replaces it by reference, even with a
     * null or empty list, and onDefault builds the adapter from it.
     */
    private List<VideoCourses> videoList = new ArrayList<>();

    //标记页面切换时是否需要刷新
    private boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssx_video_fragment;
    }

    @Override
    public void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SSXVideoListVM.class);
    }

    @Override
    public void initView(View view) {
        setupImmersionBar();
        skuName = view.findViewById(R.id.tvSkuName);
        robotView = view.findViewById(R.id.iv_robot);
        contentLayout = view.findViewById(R.id.ssx_video_list_content_fl);
        videoListView = view.findViewById(R.id.rv_video_list);
        refreshLayout = view.findViewById(R.id.ssx_video_list_srl_list);

        //状态布局
        stateLayout = new StateViewManager(contentLayout, R.id.rv_video_list);
        //网络错误样式布局
        View errorLayout = LayoutInflater.from(getContext()).inflate(R.layout.ssx_load_net_error_view, null, false);
        // Taps on the retry part of the error view come back through onRetry.
        stateLayout.setErrorProvider(new LayoutViewProvider(errorLayout, R.id.ssx_net_error_msg, R.id.ssx_net_error_img, this));
        stateLayout.setStateListener(this);
        stateLayout.showState(0);


        //空布局
        View emptyVideoPage = LayoutInflater.from(getContext()).inflate(R.layout.ssx_load_nothing_view, null, false);
        // The empty view gets its own no-data drawable and also reports retries to this fragment.
        stateLayout.setEmptyProvider(new LayoutViewProvider(emptyVideoPage, R.id.ssx_nothing_msg, R.id.ssx_nothing_img, R.drawable.mock_v3_0_status_nodata, this));

        refreshLayout.setOnRefreshListener(this);

        videoListView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        videoListView.addItemDecoration(new SpacingDecoration());

        skuType = AppConfig.getInstance().getSkuType();
        // SKU type 8 is keyed by the secondary id, and every other type uses the current id.
        // onEnter repeats the same choice.
        if (skuType == 8) {
            currentId = AppUtils.getSecondaryId(getContext());
        } else {
            currentId = AppUtils.getCurrentId(getContext());
        }

        skuName.setText(MainInfoCache.getInstance().getSkuName(getContext()));

        // Cleared before the first load so this setup is not treated as a pending refresh.
        needRefresh = false;
        loadVideos(skuType, currentId);

        setupRobotAnimation();
    }

    private void loadVideos(int skuType, int id) {
        // Both callbacks finish the refresh header, so a pull or retry ends whether the request
        // succeeds or fails. The subscription is handed to addDisposable instead of being kept
        // here.
        addDisposable(viewModel.loadVideoCourses(skuType, id)
                .subscribe(this::onCoursesLoaded, this::onLoadError));
    }

    private void onCoursesLoaded(List<VideoCourses> list) throws Exception {
        videoList = list;
        // A null or empty list shows the empty view (1), and anything else shows content (0). For
        // example, a list of three courses goes to state 0, and the three rows come from the
        // adapter that onDefault builds.
        if (videoList != null && videoList.size() > 0) {
            stateLayout.showState(0);
        } else {
            stateLayout.showState(1);
        }
        refreshLayout.finishRefresh();
    }

    private void handleCourseClick(VideoCourses videoCourses) {
        // Only type 1 courses react to clicks. Other types fall through with no action.
        if (videoCourses.getType() == 1) {
            // A permission code of 2 marks a course the user may not watch. Any other code, such
            // as 0 or 1, starts playback with the course id.
            if (videoCourses.getUserPermissionCode() != 2) {//没有权限==2
                VideoTransferHelper.getInstance().gotoVideoPlay(new VideoCustomController(videoCourses.getCourseId(), 0,
                        1));
            } else {//没权限的弹框
                // Counts each time the no-permission dialog is shown.
                MobclickAgent.onEvent(getContext(), "vip_videolist_displaytimes");
                // A new dialog is created on each blocked click. It is kept in the field so the
                // non-VIP left button can dismiss this same instance.
                noticeDialog = new NoticeDialog();
                // The dialog text depends on whether the user is logged in and is VIP for the SKU
                // stored under ssx_sku, which falls back to 1 when nothing is stored.
                if (SsxLoginHelper.isLogin()
                        && LoginUserInfoHelper.getInstance().isVip(SpStore.getInt(getContext(), "ssx_sku", 1))) {
                    noticeDialog.setTitle(getString(R.string.video_vip_dialog_title))
                            .setContent(getString(R.string.video_vip_dialog_content))
                            .setRightText(getString(R.string.video_vip_dialog_right))
                            .setLeftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(getContext(), "vip_videolist_clickintent");
                                    boolean hasInstalled;
                                    // Scans every installed package for the companion app.
                                    // hasInstalled ends true if any entry's package name matches.
                                    PackageManager pm = getContext().getPackageManager();
                                    List<PackageInfo> packages = new ArrayList<>();
                                    packages = pm.getInstalledPackages(0);
                                    hasInstalled = false;
                                    for (int i = 0; i < packages.size(); i++) {
                                        PackageInfo packageInfo = packages.get(i);
                                        if (packageInfo.packageName.equals("com.evdanix.duiaapp"))
                                            hasInstalled = true;
                                    }
                                    if (hasInstalled) {
                                        Intent resolveIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.evdanix.duiaapp");
                                        // NEW_TASK lets the app start in its own task. With
                                        // CLEAR_TOP, activities above an existing launch activity
                                        // in that task are closed.
                                        resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(resolveIntent);
                                    } else {
                                       /*跳转应用市场app下载页面*/
                                        Uri uriMarket = Uri.parse("market://details?id=com.evdanix.duiaapp");
                                        Intent intentMarket = new Intent(Intent.ACTION_VIEW, uriMarket);
                                        intentMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // If no app store can handle the market link, the
                                        // exception is swallowed and the tap does nothing.
                                        try {
                                            startActivity(intentMarket);
                                        } catch (ActivityNotFoundException e) {
                                        }
                                    }
                                }
                            }).show(getChildFragmentManager(), "notice");
                } else {
                    noticeDialog.setTitle(getString(R.string.video_vip_dialog_title))
                            .setContent(getString(R.string.video_novip_dialog_content))
                            .setRightText(getString(R.string.video_novip_dialog_right))
                            .setLeftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // In the non-VIP dialog the left button only closes the
                                    // dialog.
                                    noticeDialog.dismiss();
                                }
                            })
                            .setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                /*跳转到咨询页*/
                                    BookPurchaseRouter.openConsult(getContext(),
                                            "video_index",
                                            "c_vip_video",
                                            ConsultPageConstants.VIDEO_SCENE,
                                            "c_vip_video");
                                }
                            }).show(getChildFragmentManager(), "notice");
                }
            }

        }


    }

    private void onLoadError(Throwable error) throws Exception {
        // Error state (2). The refresh header is also finished so a failed pull does not keep
        // spinning.
        stateLayout.showState(2);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRetry(int type) {
        loadVideos(skuType, currentId);
        // Plays only the refresh header animation without calling onRefresh, so the request above
        // is not sent twice. The load callbacks then finish the animation.
        refreshLayout.autoRefreshAnimationOnly();
    }

    /*此处是加载布局才有的东西*/
    @Override
    public void onDefault() {
        // Each call builds a new adapter over the current videoList. Freshly loaded data therefore
        // reaches the screen through this method, not through change notifications on an old
        // adapter.
        videoListView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        adapter = new VideoListAdapter(videoList, getContext());
        videoListView.setAdapter(adapter);
        // Item clicks go through onCourseItemClick to handleCourseClick.
        adapter.setOnVideoItemClickListener((courses, position) -> onCourseItemClick(courses, position));
    }

    private void onCourseItemClick(VideoCourses courses, int position) {
        handleCourseClick(courses);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reuses the stored SKU type and id. Changes to them are only picked up in
        // onEnter.
        loadVideos(skuType, currentId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkuSelect(SkuSelectEvent event) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set by onPause and cleared by onExit, so returning after a pause reloads
        // through onEnter, which reads the SKU name and id again. It is reset first so the reload
        // runs once per resume.
        if (needRefresh) {
            needRefresh = false;
            onEnter(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the next onResume should reload. onExit clears it again.
        needRefresh = true;
    }

    private void setupRobotAnimation() {
        robotView.setVisibility(View.VISIBLE);
        // Lottie reads the JSON animation and looks up its images in this assets folder. REVERSE
        // with INFINITE plays it forward and then backward without end.
        robotView.setImageAssetsFolder("img/images");
        robotView.setAnimation("img/robot.json");
        robotView.setRepeatMode(ValueAnimator.REVERSE);
        robotView.setRepeatCount(ValueAnimator.INFINITE);
        robotView.playAnimation();

        // Clicks on the robot pass through SsxLoginHelper's throttled listener before opening the
        // consult page.
        SsxLoginHelper.setThrottleClick(robotView, this::onRobotClick);
    }

    private void onRobotClick(View v) {
        // Opens the consult page with the video-list source labels, which differ from the
        // c_vip_video labels used by the dialog.
        BookPurchaseRouter.openConsult(getContext(),
                "video_index",
                "c_video_list",
                ConsultPageConstants.VIDEO_SCENE,
                "c_video_list");
    }

    @Override
    public void onExit(int lastPageId) {
        // Leaving the tab drops any pending reload, so a later onResume does not reload unless
        // another onPause sets the flag again.
        needRefresh = false;
    }

    @Override
    public void onEnter(int lastPageId) {
        // Reapplies the status bar style and SKU name, then reloads with a freshly chosen id for
        // the stored skuType.
        setupImmersionBar();
        skuName.setText(MainInfoCache.getInstance().getSkuName(getContext()));

        if (skuType == 8) {
            currentId = AppUtils.getSecondaryId(getContext());
        } else {
            currentId = AppUtils.getCurrentId(getContext());
        }
        loadVideos(skuType, currentId);
    }

    private void setupImmersionBar() {
        // Dark status bar icons over the color resource. Called from both initView and onEnter, so
        // the style is set again each time the tab is entered.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transenter)
                .init();
    }

    @Override
    public void onReenter(int lastPageId) {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onEmpty() {
    }

    /**
     * Only the first row gets 12dp of top space. Every row gets 12dp below it and 16dp on each
     * side, so the gap between two rows is 12dp, not 24dp.
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The adapter position is taken from the layout manager to spot the first row.
            int position = parent.getLayoutManager().getPosition(view);
            int spacing = DensityUtils.dp2px(12);
            //加上顶部的间隔12
            if (position == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
            outRect.left = outRect.right = DensityUtils.dp2px(16);
        }
    }
}
