/*
 * Drives the main screen's five-tab layout. init creates or reuses one fragment per tab under
 * fixed tags, keeps them in a list whose order matches the tab icons, and leaves only the home
 * page visible. setupTabs builds the tab views, and onTabSelected and onTabUnselected swap the
 * visible page, call its enter, re-enter or exit hooks, and switch each tab's icon between a still
 * image and a GIF that plays once. refreshData loads the subject list through SSXMainVM, passes it
 * to the home and course pages, marks the saved selection and posts EventBus events around the
 * refresh. init must run before the other methods, since they use the activity, view model and
 * page list it sets.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.duia.courses.ui.PublicClassFragment;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.frame.FrameHelper;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.posters.ui.PosterNoticeFragmentDialog;
import com.evdanix.posters.utils.PosterNoticeHelper;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.puwmanager.newuserwelfare.NewUserWelfareDialogFragmennt;
import com.evdanix.puwmanager.newuserwelfare.NewUserWelfareHelper;
import com.evdanix.qbank.bean.home.HomeSubjectEntity;
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel;
import com.evdanix.specialarea.SpecialAreaHelper;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.receiver.SAReceiver;
import com.evdanix.ssx.app_ssx.ui.dialog.NoticePermissionDialog;
import com.evdanix.ssx.app_ssx.ui.home.HomeNewFragment;
import com.evdanix.ssx.app_ssx.ui.living.CourseMainFragment;
import com.evdanix.ssx.app_ssx.ui.material.TeachMaterialFragment;
import com.evdanix.ssx.app_ssx.ui.user.UserCenterFragment;
import com.evdanix.ssx.app_ssx.ui.video.VideoListFragment;
import com.evdanix.ssx.app_ssx.utils.FocusOnLearningPlannerUtils;
import com.evdanix.ssx.app_ssx.viewmodel.SSXMainVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.GlideLoader;
import com.evdanix.ssx.lib_common.rx.ObserverAdapter;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.event.ClassBookSuccessEvent;
import com.evdanix.ssx.lib_common.ssx.event.RedDotEvent;
import com.evdanix.ssx.lib_common.ssx.event.RefreshEvent;
import com.evdanix.ssx.lib_common.ssx.event.SkuSelectEvent;
import com.evdanix.ssx.lib_common.ssx.event.StopRefreshEvent;
import com.evdanix.ssx.lib_common.ssx.event.SubscribeEvent;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.CalendarHelper;
import com.evdanix.ssx.lib_common.utils.NotificationUtils;
import com.evdanix.ssx.lib_common.utils.StudyUtils;
import com.evdanix.ssx.lib_common.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds the activity and contract callback passed to init. Tab position is the shared index into
 * fragments, tabIconIds and tabGifIds, so all three must keep the order home, video list, course,
 * teaching material, user center.
 */
public class MainPresenter implements MainContract.View2 {
    /**
     * Set by setupTabs; the dot helpers check it for null, so dot events that arrive before setup
     * do nothing.
     */
    private TabLayout tabLayout;
    private SAReceiver receiver;
    private FragmentActivity activity;
    private MainContract.Presenter view;
    private SSXMainVM viewModel;
    /**
     * Filled by init in tab order; updateHomeList and updateCourseList cast entries 0 and 2 to
     * their concrete types, so reordering this list breaks them.
     */
    private final List<TabBaseFragment> fragments = new ArrayList<>();
    private QbankHomeViewModel qbankViewModel;
    /**
     * Still icons for unselected tabs, indexed by tab position.
     */
    private int[] tabIconIds = new int[]{
            R.mipmap.ssx_tab_ic_home_default,
            R.mipmap.ssx_tab_ic_video1,
            R.mipmap.ssx_tab_ic_course_default,
            R.mipmap.ssx_tab_ic_data_default,
            R.mipmap.ssx_tab_ic_my_default};

    /**
     * GIF icons shown when a tab is selected, indexed by tab position like tabIconIds.
     */
    private int[] tabGifIds = new int[]{
            R.raw.ssx_tab_home,
            R.raw.ssx_tab_video1,
            R.raw.ssx_tab_video,
            R.raw.ssx_tab_books,
            R.raw.ssx_tab_self};


    /**
     * Starts at 0 because init leaves only the home page visible; onTabSelected uses it to find
     * the page that must exit.
     */
    private int currentTabIndex = 0;

    public MainPresenter() {
    }

    @Override
    public void init(MainContract.Presenter view, FragmentActivity activity) {
        // The view model is scoped to the activity, so any caller asking for SSXMainVM on the same
        // activity gets the same instance.
        viewModel = ViewModelProviders.of(activity).get(SSXMainVM.class);
        this.activity = activity;
        this.view = view;


        // Pages with these tags may already be in the fragment manager when the activity is
        // rebuilt from saved state; reusing them avoids adding a second copy of each page.
        HomeNewFragment homeFragment = (HomeNewFragment) findFragment(homePageTag);
        VideoListFragment videoListFragment = (VideoListFragment) findFragment(videoListTag);
        CourseMainFragment courseFragment = (CourseMainFragment) findFragment(liveCourseTag);
        TeachMaterialFragment teachMaterialFragment = (TeachMaterialFragment) findFragment(teachMaterialTag);
        UserCenterFragment userCenterFragment = (UserCenterFragment) findFragment(userCenterTag);

        if (homeFragment == null) {
            homeFragment = new HomeNewFragment();
            // commitNow attaches the fragment at once, so it exists before the hide transaction
            // below runs.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_ssx_pages_container, homeFragment, homePageTag)
                    .commitNow();
        }

        if (videoListFragment == null) {
            videoListFragment = new VideoListFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_ssx_pages_container, videoListFragment, videoListTag)
                    .commitNow();
        }
        if (courseFragment == null) {
            courseFragment = new CourseMainFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_ssx_pages_container, courseFragment, liveCourseTag)
                    .commitNow();
        }
        if (teachMaterialFragment == null) {
            teachMaterialFragment = new TeachMaterialFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_ssx_pages_container, teachMaterialFragment, teachMaterialTag)
                    .commitNow();
        }

        if (userCenterFragment == null) {
            userCenterFragment = new UserCenterFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_ssx_pages_container,
                            userCenterFragment, userCenterTag)
                    .commitNow();
        }


        // Cleared first so a repeated init leaves exactly five entries and the mapping from tab
        // index to page stays intact.
        fragments.clear();
        fragments.add(homeFragment);
        fragments.add(videoListFragment);
        fragments.add(courseFragment);
        fragments.add(teachMaterialFragment);
        fragments.add(userCenterFragment);

        // Hides every page except home, matching currentTabIndex 0; the state-loss variant lets
        // this commit run even after state has been saved.
        activity.getSupportFragmentManager().beginTransaction()
                .hide(fragments.get(1))
                .hide(fragments.get(2))
                .hide(fragments.get(3))
                .hide(fragments.get(4))
                .commitNowAllowingStateLoss();

        // Starts the first data load. qbankViewModel is created only after this call, so
        // loadSubjects must not run before init returns.
        refreshData();
        qbankViewModel = new QbankHomeViewModel();
    }

    @Override
    public void showStartupDialogs() {
        // Fetches the online config for this app's config id, then requests the welfare dialog;
        // the poster notice is requested only when the splash screen has not been shown.
        OnlineConfigManager.getInstance().loadConfig(this.activity, SsxLoginHelper.getOnlineConfigId(activity), true);
        showNewUserWelfare(this.activity);
        if (!SsxLoginHelper.splashShown) {
            showPosterNotice((AppCompatActivity) this.activity);
        }
    }

    /**
     * Returns null when no fragment with the tag is attached, which init treats as the cue to
     * create one.
     */
    private Fragment findFragment(String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        return manager.findFragmentByTag(tag);
    }

    private void showPosterNotice(AppCompatActivity activity) {
        // The callback receives the built dialog and queues it through PopupManager only when
        // AppUtils allows pop-ups for the current popup key; otherwise the dialog is dropped.
        PosterNoticeHelper.Companion.fetchNotice(activity, true, "0", 1, 1, new Function1<PosterNoticeFragmentDialog, Unit>() {
            @Override
            public Unit invoke(PosterNoticeFragmentDialog posterNoticeFragmentDialog) {
                if (AppUtils.canShowPopup(MainPresenter.this.activity, SsxLoginHelper.getPopupKey() + "")) {
                    PopupManager.getInstance().addPopup(
                            activity.getSupportFragmentManager(),
                            posterNoticeFragmentDialog,
                            PosterNoticeFragmentDialog.class.getSimpleName(),
                            4000);
                }
                return null;
            }
        }, null);
    }


    private void showNewUserWelfare(Context context) {
        int type;
        // App type 8 keys the welfare request by the selected id, and other types use the selected
        // sku. loadBigMainData uses the same split.
        if (AppConfig.getInstance().getAppType() == 8) {
            type = AppUtils.getSelectedId(this.activity);
        } else {
            type = AppUtils.getSelectedSku(activity);
        }

        // The dialog is built only inside onWelfareLoaded, so this method itself queues nothing.
        new NewUserWelfareHelper().requestWelfare(context, type, new NewUserWelfareHelper.Callback() {
            @Override
            public void onWelfareLoaded(String imgHref, String linkHref) {
                NewUserWelfareDialogFragmennt dialog = NewUserWelfareDialogFragmennt.newInstance(imgHref, linkHref);
                // Queued through PopupManager with 2000 as the last argument. The poster notice
                // passes 4000 and the notification dialog passes 1000.
                PopupManager.getInstance().addPopup(MainPresenter.this.activity.getSupportFragmentManager(), dialog, NewUserWelfareDialogFragmennt.class.getSimpleName(), 2000);
            }
        });

    }

    @Override
    public void setupTabs(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        // Tabs are added in the same fixed order as fragments, so tab position i selects
        // fragments.get(i).
        tabLayout.addTab(createTabView(tabLayout, tabIconIds[0], activity.getString(R.string.ssx_home)));
        tabLayout.addTab(createTabView(tabLayout, tabIconIds[1], activity.getString(R.string.ssx_video)));
        tabLayout.addTab(createTabView(tabLayout, tabIconIds[2], activity.getString(R.string.ssx_live)));
        tabLayout.addTab(createTabView(tabLayout, tabIconIds[3], activity.getString(R.string.ssx_mall)));
        tabLayout.addTab(createTabView(tabLayout, tabIconIds[4], activity.getString(R.string.ssx_self)));
    }

    @Override
    public void onRedDotChanged(RedDotEvent event) {
        // Only tab 4, the user center page, carries this dot. State -1 shows it, 1 hides it, and
        // any other value leaves it unchanged.
        if (event.state == -1) {
            showTabDot(4);
        } else if (event.state == 1) {
            hideTabDot(4);
        }
    }


    @Override
    public void checkLoginState() {
        // Clears any login callback held by LoginUserInfoHelper.
        LoginUserInfoHelper.setLoginCallback(null);
    }

    @Override
    public void loadSubjects() {
        // Requests the subject list for the current sku, then observes the result LiveData with
        // the activity as lifecycle owner, so deliveries stop once the activity is destroyed.
        qbankViewModel.requestSubjectList(FrameHelper.getSkuId(this.activity), false);
        qbankViewModel.getQbankRequestSubjectLiveData().observe(this.activity, new Observer() {
            @Override
            public void onChanged(Object t) {
                // The raw Observer receives an Object, which is cast here to the subject list.
                handleSubjects((ArrayList<HomeSubjectEntity>) t);
            }

            //处理课程，存储相关数据
            public void handleSubjects(ArrayList<HomeSubjectEntity> subjectEntities) {
                long skuId = FrameHelper.getSkuId(MainPresenter.this.activity);
                // A null list is ignored. Otherwise each subject's id and name are saved under the
                // sku read at delivery time, so two subjects give two saves under that one sku.
                if (subjectEntities == null) {
                    return;
                }
                for (HomeSubjectEntity entity : subjectEntities) {

                    FrameHelper.saveQbankSubject(MainPresenter.this.activity, skuId, entity.getId(), entity.getSubName());
                }
            }
        });
    }

    @Override
    public void showPublicClass() {
        // Sets a flag on PublicClassFragment's companion; nothing here resets it.
        PublicClassFragment.Companion.setShowPublicClass(true);
    }

    private TabLayout.Tab createTabView(TabLayout tabLayout, int normalIconId, String name) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(name);

        // Inflated without a parent. TabLayout attaches it as the tab's custom view, and
        // updateTabStyle and the dot helpers look it up again later by its ids.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.ssx_item_tab_layout, null);
        ImageView ivIcon = view.findViewById(R.id.ssx_iv_tab_home_icon);
        TextView tvName = view.findViewById(R.id.ssx_tv_tab_home_name);
        tvName.setText(name);
        // The icon skips both memory and disk cache, as in updateTabStyle, so each load reads the
        // resource again.
        GlideLoader.with(activity)
                .load(normalIconId)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ivIcon);
        tab.setCustomView(view);
        return tab;
    }

    /**
     * Hides all five pages in one transaction and relies on fragments holding the five entries set
     * by init.
     */
    private void hideAllFragments() {
        activity.getSupportFragmentManager().beginTransaction()
                .hide(fragments.get(0))
                .hide(fragments.get(1))
                .hide(fragments.get(2))
                .hide(fragments.get(3))
                .hide(fragments.get(4))
                .commitNowAllowingStateLoss();
    }

    private void hideTabDot(int index) {
        // Each link (layout, tab, custom view, dot view) is checked, so a missing piece makes this
        // a no-op instead of throwing.
        if (tabLayout != null && tabLayout.getTabAt(index) != null && tabLayout.getTabAt(index).getCustomView() != null) {
            View dot = tabLayout.getTabAt(index).getCustomView().findViewById(R.id.ssx_v_tab_home_dot);
            if (dot != null) dot.setVisibility(View.GONE);
        }
    }

    private void showTabDot(int index) {
        if (tabLayout != null && tabLayout.getTabAt(index) != null && tabLayout.getTabAt(index).getCustomView() != null) {
            View dot = tabLayout.getTabAt(index).getCustomView().findViewById(R.id.ssx_v_tab_home_dot);
            if (dot != null) dot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fixed tags that let init find pages already present in the fragment manager.
     */
    private final String homePageTag = "home_page";
    private final String videoListTag = "video_list";
    private final String liveCourseTag = "live_course";
    private final String teachMaterialTag = "teach_material";
    private final String userCenterTag = "user_center";

    @Override
    public void onTabSelected(int position, TabLayout.Tab tab) {

        // For example, moving from home (currentTabIndex 0) to position 2 hides all pages and
        // shows page 2. Page 0 then gets onExit, page 2 gets onEnter, and currentTabIndex becomes
        // 2.
        hideAllFragments();
        TabBaseFragment currentFragment = fragments.get(position);
        activity.getSupportFragmentManager().beginTransaction()
                .show(currentFragment)
                .commitNowAllowingStateLoss();

        fragments.get(currentTabIndex).onExit(0);
        // Selecting the page that is already current still calls onExit on it first, then
        // onReenter instead of onEnter.
        if (currentTabIndex == position) {
            currentFragment.onReenter(0);
        } else {
            currentFragment.onEnter(0);
        }
        currentTabIndex = position;


        // The new tab switches to its GIF icon and selected text colour; onTabUnselected restores
        // the tab that was left.
        updateTabStyle(tab.getCustomView(), tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabStyle(tab.getCustomView(), tab.getPosition(), false);
    }

    @Override
    public void onDestroy() {

        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        // Empties the page list, while the fragments themselves stay in the fragment manager.
        fragments.clear();
    }


    @Override
    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    @Override
    public void bookCourse(SubscribeEvent event) {
        // The notification dialog is queued before the booking request starts, not after it
        // succeeds.
        showNoticePermissionDialog(this.activity);

        // Books using the event's course id. On success the calendar step runs, a success toast
        // shows and ClassBookSuccessEvent is posted; on failure only a failure toast shows.
        viewModel.bookCourse(event.getCourseId(), 0)
                .subscribe(new ObserverAdapter<Integer>(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        checkCalendarPermission(event);
                        ToastUtils.show(activity, "预约成功", Toast.LENGTH_SHORT);
                        EventBus.getDefault().post(new ClassBookSuccessEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show(activity, "预约失败", Toast.LENGTH_SHORT);
                    }
                }));
    }

    private void checkCalendarPermission(SubscribeEvent event) {
        // Both read and write calendar permission are needed. If either is missing, the request
        // goes to the contract callback and no event is written here.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED ||
                activity.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            view.requestCalendarPermission();
        } else {
            addCalendarEvent(event, false);
        }
    }

    /**
     * 添加日历提醒，并按条件弹出学习规划弹窗
     */
    @Override
    public void addCalendarEvent(SubscribeEvent event, final boolean delayPlannerDialog) {
        // A null event skips the calendar writes but can still show the planner dialog.
        if (event != null) {
            // Adds a reminder at the start time and an event spanning start to end time, both
            // titled with the app name and naming the course.
            CalendarHelper.addReminder(activity, event.getStartTime(), AppConfig.getInstance().getAppName() + "预约课程提醒", "<" + event.getCourseName() + ">开课了");
            CalendarHelper.addEvent(activity, AppConfig.getInstance().getAppName() + "预约课程提醒", "<" + event.getCourseName() + ">开课了", event.getStartTime(), event.getEndTime());
        }
        // The planner dialog shows only when it is both enabled for this activity and open. With
        // delayPlannerDialog it waits 3000 ms on a Handler; otherwise it shows at once.
        if (SsxLoginHelper.isPlannerEnabled(activity) && SsxLoginHelper.isPlannerOpen()) {
            if (delayPlannerDialog) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FocusOnLearningPlannerUtils.INSTANCE.showDialog(activity, "Pop_up11_pv", "Pop_up11_button");
                    }
                }, 3000);
            } else {
                FocusOnLearningPlannerUtils.INSTANCE.showDialog(activity, "Pop_up11_pv", "Pop_up11_button");
            }

        }
    }


    private void updateTabStyle(View view, int position, boolean selected) {
        // The view must be the layout built by createTabView, because both child views are looked
        // up by its ids.
        ImageView ivIcon = view.findViewById(R.id.ssx_iv_tab_home_icon);
        TextView tvName = view.findViewById(R.id.ssx_tv_tab_home_name);

        // Selected tabs use the green colour and unselected tabs use grey.
        tvName.setTextColor(activity.getResources().getColor(selected ?
                R.color.primary_green_600 : R.color.ssx_home_grey));

        if (selected) {
            // Position indexes straight into the five-entry arrays, so the tab count and the
            // arrays must stay the same size.
            int icon = tabGifIds[position];

            GlideLoader.with(activity).asGif()
                    .load(icon)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's default.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Limits the GIF to one play, so the icon animates once on selection;
                            // returning false lets Glide still set the drawable into the image
                            // view.
                            resource.setLoopCount(1);
                            return false;
                        }

                    })
                    .into(ivIcon);
        } else {
            // An unselected tab goes back to its still icon.
            int icon = tabIconIds[position];
            GlideLoader.with(activity)
                    .load(icon)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivIcon);
        }
    }

    /**
     * Called by refreshData, which sets refreshing; both callbacks below clear it so the next
     * refresh can run.
     */
    public void loadBigMainData() {
        viewModel.getBigMainList(activity)
                .subscribe(new ObserverAdapter<List<BigMainBean>>(new Consumer<List<BigMainBean>>() {
                    @Override
                    public void accept(List<BigMainBean> bigMainBeans) throws Exception {
                        refreshing = false;
                        updateHomeList(bigMainBeans);
                        updateCourseList(bigMainBeans);

                        // Marks and applies each bean that matches the saved selection: app type 8
                        // matches by id, other types by sku. For example, with saved sku 5 and
                        // beans with skus 3 and 5, only the second is selected.
                        for (BigMainBean vo : bigMainBeans) {
                            if (AppConfig.getInstance().getAppType() == 8) {
                                //如果该成员是上次选择的科目则刷新本地筛选科目数据
                                if (vo.getId() == AppUtils.getSelectedId(activity)) {
                                    selectSubject(vo);
                                }
                            } else {//否则根据sku匹配
                                if (vo.getSku() == AppUtils.getSelectedSku(activity)) {
                                    selectSubject(vo);
                                }
                            }
                        }
                        // StopRefreshEvent is posted at the end of both the success and the
                        // failure path.
                        EventBus.getDefault().post(new StopRefreshEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshing = false;
                        // On failure the cached list is used instead. It is matched by id in every
                        // app type, and matching beans are only marked selected: no subject ids
                        // are saved and no SkuSelectEvent is posted.
                        List<BigMainBean> temp = AppUtils.getCachedBigMainList(activity);
                        for (BigMainBean vo : temp) {
                            if (vo.getId() == AppUtils.getSelectedId(activity)) {
                                vo.setSelected(true);
                            }
                        }
                        updateHomeList(temp);
                        updateCourseList(temp);
                        EventBus.getDefault().post(new StopRefreshEvent());
                    }
                }));
    }

    private void selectSubject(BigMainBean vo) {
        // Marks the bean, then saves the first subject relation's ids under its sku.
        vo.setSelected(true);
        try {
            // The ids arrive as strings. If the first parse throws NumberFormatException, the
            // second save is skipped too, but the event below is still posted.
            FrameHelper.saveSubjectId(activity, vo.getSku(), Long.parseLong(vo.getSubjectRelation().get(0).getSubjectId()));
            FrameHelper.saveTikuSubjectId(activity, vo.getSku(), Long.parseLong(vo.getSubjectRelation().get(0).getTikuSubjectId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The saved sku's selection (type 1): the home, the main screen and the other tabs load it
        // as after a pick in the sku pop-up (type 2).
        EventBus.getDefault().post(new SkuSelectEvent(1, vo));
    }

    private void updateCourseList(List<BigMainBean> bigMainBeans) {
        try {
            // Collects each bean's sku in list order (beans with skus 3 and 5 give [3, 5]) and
            // passes the list to the course page. Any exception, such as a failed cast, is printed
            // and swallowed.
            List<Integer> skuList = new ArrayList<>();
            for (BigMainBean vo : bigMainBeans) {
                skuList.add(vo.getSku());
            }
            ((CourseMainFragment) fragments.get(2)).updateSkuLimitation(skuList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the whole list to the home page, which init always places at entry 0 of fragments.
     */
    private void updateHomeList(List<BigMainBean> bigMainBeans) {
        ((HomeNewFragment) fragments.get(0)).setSkuList(bigMainBeans);
    }


    @Override
    public void loadUserStatus() {

        // Requests the user status; both the result and any error are ignored here.
        viewModel.getUserStatus(activity)
                .subscribe(new ObserverAdapter<Boolean>(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }


    @Override
    public void changeSku(int sku, int subject) {
        // Stores the new sku in SpecialAreaHelper and SkuHelper. It also refreshes push tags with
        // the subject and with whether pop-ups are allowed for the current popup key.
        SpecialAreaHelper.setSku(sku);
        boolean popupWindowPermission = AppUtils.canShowPopup(this.activity, SsxLoginHelper.getPopupKey() + "");
        AppInitializer.getInstance().updatePushTags(subject, popupWindowPermission);

        SkuHelper.INSTANCE.setSKU_ID_CURRENT(sku);
    }

    @Override
    public void checkSubject() {
        // Checks the selected sku against the logged-in user id. A successful result triggers
        // refreshData, and errors are dropped.
        viewModel.checkSubject(AppUtils.getSelectedSku(activity), LoginUserInfoHelper.getInstance().getUserId())
                .subscribe(new ObserverAdapter<String>(new Consumer<String>() {
                    @Override
                    public void accept(String o) throws Exception {
                        refreshData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Set while the subject list loads: the RefreshEvent posted below reaches SSXMainActivity.onRefresh,
     * which calls refreshData again; without this the two would call each other without end.
     */
    private boolean refreshing;

    @Override
    public void refreshData() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        // Study data is updated and RefreshEvent is posted before the list load starts; that
        // load's callbacks are where the flag is cleared.
        StudyUtils.updateStudyData(activity);
        EventBus.getDefault().post(new RefreshEvent());
        loadBigMainData();
    }

    private void showNoticePermissionDialog(FragmentActivity activity) {
        // Shows the notification permission dialog at most once: only when notifications are off
        // and the shown mark is unset. The mark is set before the dialog is queued.
        if (!NotificationUtils.isNotificationEnabled(activity) && !AppUtils.isNoticeDialogShown(activity)) {
            AppUtils.markNoticeDialogShown(activity);
            NoticePermissionDialog dialog = new NoticePermissionDialog();
            PopupManager.getInstance().addPopup(this.activity.getSupportFragmentManager(), dialog, NoticePermissionDialog.class.getSimpleName(), 1000);
        }
    }
}
