/*
 * Hosts the main tabbed screen. It hands tab setup and data loading to the presenter and wires tab
 * callbacks, EventBus events, permission results and startup popups to it. Launch extras injected
 * by ARouter decide whether to open login, which tab to select and whether to open a book purchase
 * page. A course notice label is filled by notice events and consumed either by a click or by
 * selecting tab 2, which records the notice and opens the linked live class or course. Switching
 * SKU rewrites the stored SKU settings and reloads subjects, public classes and teaching material;
 * that last result shows or hides tab 3 and repositions the notice label.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.duia.courses.model.BroadCastEvent;
import com.android.duia.courses.uitls.CourseNoticeUtil;
import com.android.duia.courses.uitls.PrefUtils;
import com.evdanix.ai_class.hepler.LivingVodHelperProxy;
import com.evdanix.frame.FrameHelper;
import com.evdanix.library.duia_utils.SpUtils;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.onlineconfig.core.OnlineConfig;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.puwmanager.newuserwelfare.bean.OnClickNewUserWelfareEvent;
import com.evdanix.ssx.app_ssx.BookPurchaseRouter;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.living.LivingJumpHelper;
import com.evdanix.ssx.app_ssx.ui.LearningPlannerGuideActivity;
import com.evdanix.ssx.app_ssx.ui.dialog.NoticePermissionDialog;
import com.evdanix.ssx.app_ssx.utils.FocusOnLearningPlannerUtils;
import com.evdanix.ssx.app_ssx.utils.RecruitHelper;
import com.evdanix.ssx.app_ssx.utils.SkuSwitchHelper;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.app_ssx.viewmodel.SSXUserInfoVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.rx.ObserverAdapter;
import com.evdanix.ssx.lib_common.ssx.SsxConstants;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ssx.bean.TeachMaterialVo;
import com.evdanix.ssx.lib_common.ssx.event.BookPaySuccessEvent;
import com.evdanix.ssx.lib_common.ssx.event.CourseNoticeEvent;
import com.evdanix.ssx.lib_common.ssx.event.CourseTabSwitchEvent;
import com.evdanix.ssx.lib_common.ssx.event.HomeRefreshEvent;
import com.evdanix.ssx.lib_common.ssx.event.LoginStateEvent;
import com.evdanix.ssx.lib_common.ssx.event.RedPointEvent;
import com.evdanix.ssx.lib_common.ssx.event.RefreshEvent;
import com.evdanix.ssx.lib_common.ssx.event.SkuOfflineEvent;
import com.evdanix.ssx.lib_common.ssx.event.SkuSelectEvent;
import com.evdanix.ssx.lib_common.ssx.event.SubscribeEvent;
import com.evdanix.ssx.lib_common.ssx.event.TeachMaterialEvent;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.MainInfoCache;
import com.evdanix.ssx.lib_common.utils.NotificationUtils;
import com.evdanix.ssx.lib_common.utils.ToastUtils;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.StringUtils2;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.webview.WebViewCallback;

/**
 * 主页
 **/
public class SSXMainActivity extends BaseActivity implements View.OnClickListener, MainContract.Presenter, TabLayout.OnTabSelectedListener {

  /**
   * 申请读取存储权限
   */
  private final int requestStorageCode = 1114384;
  /**
   * 申请日历权限
   */
  private final int requestCalendarCode = 1114385;
  /**
   * 主界面Tab
   */
  public TabLayout tabLayout;
  MainContract.View2 mainPresenter;
  TextView noticeView;
  /**
   * Starts at 0, so the first back press always just shows the exit toast.
   */
  long lastBackPressTime;
  /**
   * 保存跳转参数
   */
  private String noticeJumpParam = "";

  private ClassListBean classListBean;
  private PubicClassBean publicClassBean;
  private SubscribeEvent classBookEvent;
  SSXUserInfoVM userInfoViewModel;
  SSXHomeVM homeViewModel;
  public int entryType;
  public int selectIndex;
  public String posterJumpParam;

  /**
   * Static, so the register-login redirect for entry type 1 happens at most once per process, even
   * if the activity is recreated.
   */
  private static boolean registerEntryShown = false;

  @Override
  protected int getLayoutId() {
    return R.layout.ssx_layout_home_content;
  }

  @Override
  public void initView() {
    initImmersionBar(R.color.transparent);
    PopupManager.getInstance().setDelay(3000L);
    // Must run before entryType, selectIndex and posterJumpParam are read below, since this fills
    // them from the launch intent.
    ARouter.getInstance().inject(this);
    tabLayout = findViewById(R.id.tl_ssx_tabs);
    tabLayout.addOnTabSelectedListener(this);
    tabLayout.setTabRippleColorResource(R.color.white);
    tabContent = findViewById(R.id.rl_main_tab_content);
    noticeView = (TextView) findViewById(R.id.ssx_tv_notice_content);
    noticeView.setOnClickListener(this);

    mainPresenter = new MainPresenter();
    mainPresenter.init(this, this);
    // Tabs exist only after setupTabs, so every getTabAt call after this depends on it.
    mainPresenter.setupTabs(tabLayout);
    tabLayout.getTabAt(0).select();
    // Tab 3 starts hidden and is shown only once loadTeachMaterial returns a non-empty result; the
    // notice margin is then computed for the visible tabs.
    hideTab(3);
    updateNoticeMargin();
    EventBus.getDefault().register(this);
    Log.d("ENTRY_TYPE_LOGIN", ""+entryType);
    // Entry type is reset to 0 so the same activity instance does not redirect to login twice.
    if(1 == entryType && !registerEntryShown){
      entryType = 0;
      registerEntryShown = true;
      SsxLoginHelper.toLogin(this, AppUtils.getSkuId(this), "other", "r_ydyzc_otherregister");
    }
    AppUtils.setLaunchCount(this, 0);

    userInfoViewModel = ViewModelProviders.of(this).get(SSXUserInfoVM.class);
    homeViewModel = ViewModelProviders.of(this).get(SSXHomeVM.class);
    AppInitializer.getInstance().setCallback(new AppInitializer.ActionCallback() {
      @Override
      public void onAction(Context activity, WebViewCallback mWebViewCallback) {
      }
    });
    // Index 1 opens the public class view through the presenter. Index 2 selects tab 1 and then
    // tab 2, so onTabSelected runs for both and the screen ends on tab 2.
    switch (selectIndex) {
      case 1:
        mainPresenter.showPublicClass();
        break;
      case 2:
        tabLayout.getTabAt(1).select();
        tabLayout.getTabAt(2).select();
        break;
      default:
    }
    // On API 23+ the storage and phone-state request is made only when SsxLoginHelper reports no
    // earlier request. Otherwise initialisation runs straight away.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (SsxLoginHelper.isPermissionRequested(getApplicationContext())) {
        initAfterPermission();
      } else {
        requestStoragePermission();
      }
    } else {
      initAfterPermission();
    }

    // A non-empty poster parameter from the launch intent opens the book purchase page on top of
    // the main screen.
    if (StringUtils2.isNotEmpty(posterJumpParam)) {
      BookPurchaseRouter.openBookPurchase(this, posterJumpParam);
    }
    showLearningPlannerDialog();
  }

  private void requestStoragePermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_PHONE_STATE}, requestStorageCode);
    }
  }

  /**
   * Routes permission results by request code. The storage result records the request time and
   * then initialises downloads, offline data and startup dialogs whatever the grant results were.
   */
  final void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case requestStorageCode:
        SsxLoginHelper.savePermissionTime(getApplicationContext(), System.currentTimeMillis());
        initAfterPermission();
        break;
      case requestCalendarCode:
        // Reuses the booking event kept by onClassBook, so the calendar entry is added for the
        // booking that triggered the request.
        mainPresenter.addCalendarEvent(classBookEvent, true);
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void unreanRedPoint(RedPointEvent event) {
    mainPresenter.onRedDotChanged(event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The intent is replaced before injection so ARouter reads the new extras rather than the
    // original launch extras.
    setIntent(intent);
    ARouter.getInstance().inject(this);
    // Unlike initView, index 1 here selects tab 1 instead of opening the public class view. Null
    // checks guard tabLayout before use.
    switch (selectIndex) {
      case 1:
        if (null != tabLayout) {
          tabLayout.getTabAt(1).select();
        }
        break;
      case 2:
        if (null != tabLayout) {
          tabLayout.getTabAt(2).select();
        }
        break;
      default:
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    PopupManager.getInstance().resume();
    mainPresenter.checkLoginState();
    MainInfoCache.getInstance().needRefresh = false;
    if (SsxLoginHelper.isLogin() && !AppUtils.isSkuMatched(getApplicationContext(), SsxLoginHelper.getUserId())) {
      mainPresenter.loadUserStatus();
    }
    // Re-selects the presenter's current tab if the TabLayout selection has drifted from it,
    // keeping the two in step after returning to the screen.
    if (tabLayout.getSelectedTabPosition() != mainPresenter.getCurrentTabIndex()) {
      tabLayout.getTabAt(mainPresenter.getCurrentTabIndex()).select();
    }
    // A zero switch time means none is stored, so nothing is saved to FrameHelper.
    long skuSwitchTime = AppUtils.getSkuSwitchTime(this);
    if (skuSwitchTime != 0) {
      FrameHelper.saveSwitchTime(this, AppUtils.getSkuId(this), skuSwitchTime);
    }
    // initView sets the count to 0 and each resume adds 1. The first resume makes it 1 and the
    // second makes it 2, which is the count that showNoticePermissionDialog checks.
    AppUtils.setLaunchCount(this, AppUtils.getLaunchCount(this)+1);
    showNoticePermissionDialog(this);
  }

  private void initAfterPermission() {
    AppInitializer.getInstance().initDownload(this, getApplication());
    AppInitializer.getInstance().initOffline(getApplication());
    RecruitHelper.getInstance().preloadData();
    mainPresenter.showStartupDialogs();
  }

  @Override
  protected void onPause() {
    super.onPause();
    PopupManager.getInstance().pause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters from EventBus before tearing down the presenter, view model and popup queue, so
    // no event handler runs against released objects.
    EventBus.getDefault().unregister(this);
    mainPresenter.onDestroy();
    homeViewModel.release();
    PopupManager.getInstance().destroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    PermissionHelper.onPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Subscribe
  public void onRefresh(RefreshEvent refreshEvent) {
    mainPresenter.refreshData();
  }

  /**
   * The home's pull-to-refresh: the subject data reloads; its end (StopRefreshEvent) stops the
   * spinner.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHomeRefresh(HomeRefreshEvent homeRefreshEvent) {
    mainPresenter.refreshData();
  }

  /**
   * 切换Tab
   */
  @Subscribe
  public void onSwitchTabEvent(CourseTabSwitchEvent tabEvent) {
    TabLayout.Tab tab = tabLayout.getTabAt(tabEvent.getTargetType());
    // Tab 3 is the teaching material tab. A switch to it is dropped while loadTeachMaterial keeps
    // it hidden.
    if (tabEvent.getTargetType() == 3) {// 切教材
      if (!isTabVisible(3)) {
        return;
      }
    }
    if (tab != null) {
      // Selection is deferred 200 ms through the tab view's message queue rather than done inside
      // the event callback.
      tab.view.postDelayed(tab::select, 200);
    }
  }

  @Subscribe
  public void onSwitchSkuEvent(SkuSelectEvent skuSelectEvent) {
    Log.e("SSXMainActivity", "onSwitchSkuEvent event=" + skuSelectEvent);
    // Any pending course notice is hidden when the SKU changes.
    noticeView.setVisibility(View.GONE);
    // The old SKU id is read before setSkuId overwrites it, so changeSku can compare old and new.
    int oldSkuId = AppUtils.getSkuId(this);
    OnlineConfig.getInstance().init(this);
    AppUtils.setSku(getApplicationContext(), skuSelectEvent.getSkuBean().getSku());
    AppUtils.setSkuId(getApplicationContext(), skuSelectEvent.getSkuBean().getId());
    FrameHelper.setSkuName(getApplicationContext(), skuSelectEvent.getSkuBean().getSkuName());
    mainPresenter.changeSku(skuSelectEvent.getSkuBean().getSku(), oldSkuId);
    mainPresenter.loadSubjects();
    // Public classes and teaching material are requested with the newly stored SKU id.
    // loadTeachMaterial's result decides whether tab 3 stays visible.
    homeViewModel.getPublicClasses(AppUtils.getSkuId(this)).subscribe(new ObserverAdapter<>((Consumer<List<PubicClassBean>>) this::handleClassList, this::handlePublicClassError));
    SkuSwitchHelper.getInstance().init(getApplication());
    loadTeachMaterial();
  }

  private void handleClassList(List<PubicClassBean> classes) throws Exception {

  }

  private void handlePublicClassError(Throwable throwable) throws Exception {

  }


  @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
  public void onNewUserWelfare(OnClickNewUserWelfareEvent onClickNewUserWelfare) {
    SpUtils.putBoolean(this, "newUserWelfareDialogFragmenntShowed", true);
    BookPurchaseRouter.openWelfarePage(getApplicationContext(), "home_page", "c_t_welfare", SsxConstants.WELFARE_PAGE_TYPE, "c_t_welfare");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSkuOffline(SkuOfflineEvent skuOfflineEvent) {
    String content = String.format(Locale.CHINA, getString(R.string.sku_offline_plz_learn_other), skuOfflineEvent.getSkuName(), skuOfflineEvent.getSkuId());
    ToastUtils.show(getApplicationContext(), content, Toast.LENGTH_LONG);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBookPaySuccess(BookPaySuccessEvent bookPaySuccessEvent) {
    mainPresenter.checkSubject();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSSXCourseNotice(CourseNoticeEvent courseNoticeEvent) {
    // A notice is kept and shown only while tab 2 is not selected.
    if (tabLayout.getSelectedTabPosition() != 2) {
      // Each new notice overwrites the previous key and targets. A non-null public class takes
      // priority over the class list in showCourseNoticeTarget.
      noticeJumpParam = courseNoticeEvent.getNoticeKey();
      publicClassBean = courseNoticeEvent.getPublicClassBean();
      classListBean = courseNoticeEvent.getClassListBean();
      noticeView.setVisibility(View.VISIBLE);
      noticeView.setText(courseNoticeEvent.getNoticeText());
    }
  }

  /****************************EventBus***********************************/

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void LoginEvent(LoginStateEvent event) {
    // State 2 hides any visible notice. State 1 shows the learning planner dialog, and when the
    // login came from registration it first offers the planner poster.
    if (2 == event.getState()) {
      if (noticeView.getVisibility() == View.VISIBLE) {
        noticeView.setVisibility(View.GONE);
      }
    } else if (1 == event.getState() && duia.duiaapp.login.core.config.LoginConfig.isRegisterLogin) {
      // 判断是注册
      LearningPlannerGuideActivity.Companion.showPosterIfAvailable(this);
      Log.e("unlock", "LOGIN_IN & is_register_login");
      showLearningPlannerDialog();
    } else if(1 == event.getState()){
      Log.e("unlock", "LOGIN_IN");
      showLearningPlannerDialog();
    }
  }

  @Subscribe
  public void onClassBook(SubscribeEvent classBookEvent) {
    // Kept so that handlePermissionResult can add this booking to the calendar once calendar
    // permission comes back.
    this.classBookEvent = classBookEvent;
    mainPresenter.bookCourse(classBookEvent);
  }

  @Override
  public void requestCalendarPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR,
          Manifest.permission.READ_CALENDAR}, requestCalendarCode);
    }
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {

  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    reportTabEvent(tab.getText().toString());
    // Selecting tab 2 while a notice shows consumes it: the key is added to the per-user, per-SKU
    // set in preferences (even when empty), the label hides and its target opens.
    if ((tab.getPosition() == 2) && (noticeView.getVisibility() == View.VISIBLE)) {
      String key = BroadCastEvent.Companion.getCourseNoticeKey(SsxLoginHelper.getUserId(), AppUtils.getSkuId(this));
      Set<String> stringSet = PrefUtils.readStringSet(this, key);
      // readStringSet may return null for a key never written, so a new set is started.
      if (stringSet == null) {
        stringSet = new HashSet<>();
      }
      stringSet.add(noticeJumpParam);
      PrefUtils.saveStringSet(this, key, stringSet);
      if (!TextUtils.isEmpty(noticeJumpParam)) {
        // The notice key must hold at least two '&'-separated fields with an integer second field.
        // For "x&42&y" the event carries 42.
        EventBus.getDefault().post(new CourseTabSwitchEvent(2, Integer.parseInt(noticeJumpParam.split("&")[1])));
      }
      noticeView.setVisibility(View.GONE);
      showCourseNoticeTarget();
    }
    mainPresenter.onTabSelected(tab.getPosition(), tab);
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    mainPresenter.onTabUnselected(tab);
  }

  @Override
  public void onBackPressed() {
    long curTime = System.currentTimeMillis();
    // Two presses within 2000 ms exit. For example, presses at 10000 ms and 11500 ms exit, while a
    // second press at 12500 ms only shows the toast again and resets the timer.
    if (curTime - lastBackPressTime > 2000) {
      Toast.makeText(this, "再按一次退出" + AppConfig.getInstance().getAppName(), Toast.LENGTH_SHORT).show();
      lastBackPressTime = curTime;
    } else {
      // Ends the whole process instead of finishing only this activity.
      System.exit(0);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ssx_tv_notice_content:
        // Marks the notice read through CourseNoticeUtil, where tab selection writes the key into
        // the preference set itself. Both paths then post the same tab switch.
        CourseNoticeUtil.Companion.markNoticeRead(noticeJumpParam, this);
        if (!TextUtils.isEmpty(noticeJumpParam)) {
          EventBus.getDefault().post(new CourseTabSwitchEvent(2, Integer.parseInt(noticeJumpParam.split("&")[1])));
        }
        noticeView.setVisibility(View.GONE);
        showCourseNoticeTarget();

        break;
    }
  }

  private void showCourseNoticeTarget() {
    // A public class jumps straight to its live room. A class list entry first needs its course
    // extra info fetched before anything can open.
    if (publicClassBean != null) {
      LivingJumpHelper.jumpLiving(this, publicClassBean);
    } else if (classListBean != null) {

      AiClassFrameHelper.getCourseExtraInfo(classListBean.getTodayCourseId(), classListBean.getClassStudentId(),
          classListBean.getClassTypeId(), new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object model) {
              CourseExtraInfoBean extraInfoBean = (CourseExtraInfoBean)model;
              if (extraInfoBean == null) {
                return;
              }
              // Interview classes of type 2 only show a toast, and other interview classes open
              // the chapter live view. Every other class type goes to course playback, with
              // classChat 1 mapped to true.
              if ("INTERVIEW_CLASS".equalsIgnoreCase(extraInfoBean.getClassType())) {
                if(extraInfoBean.getType() == 2){
                  ToastHelper.show("请到官网上课");
                } else {
                  LivingVodHelperProxy.toMNChapterLiving(classListBean.getClassId(), classListBean.getTodayCourseId(), extraInfoBean);
                }
              }else {
                AiClassFrameHelper.playCourseLiving(false, 0, classListBean.getClassId(), classListBean.getTodayCourseId(),
                    classListBean.getClassTypeTitle(), extraInfoBean.getScheduleChapterName(),
                    extraInfoBean.getScheduleLectureName(), extraInfoBean.getStartTime(),
                    extraInfoBean.getEndTime(), String.valueOf(classListBean.getClassTypeId()), classListBean.getClassChat() ==1,
                    classListBean.getRedpackNotice(), extraInfoBean.getType(), extraInfoBean,classListBean.getSkuId());
              }

            }

            @Override
            public void onException(BaseModel model) {
              ToastHelper.show("数据获取失败，请点击重试");
            }

            @Override
            public void onError(Throwable e) {
              ToastHelper.show("数据获取失败，请点击重试");
            }
          });
    }
  }

  private void showNoticePermissionDialog(AppCompatActivity activity){
    boolean status = NotificationUtils.isNotificationEnabled(activity);
    // Shows at most once (tracked by AppUtils), only while the splash is not showing and only
    // while notifications are off.
    if(!SsxLoginHelper.splashShown && !status && !AppUtils.isNoticeDialogShown(activity)){
      // Fires on the second resume (see onResume) or when AppUtils says a notice is due.
      // PopupManager queues it with a 5000 ms argument.
      if((AppUtils.getLaunchCount(activity) == 2) || AppUtils.shouldShowNotice(activity)) {
        AppUtils.markNoticeDialogShown(activity);
        NoticePermissionDialog noticePermissionDialog =new NoticePermissionDialog();
        PopupManager.getInstance().show(activity.getSupportFragmentManager(),
                noticePermissionDialog, NoticePermissionDialog.class.getSimpleName(), 5000);
        }

    }
  }

  private void showLearningPlannerDialog(){
    // Runs only for logged-in users in the popup test and never while the splash is showing.
    if(!SsxLoginHelper.isPopupTest(this) || !SsxLoginHelper.isLogin()){
      return;
    }
    if (!SsxLoginHelper.splashShown){
      // The daily start count for this user picks the dialog: 1 uses the Pop_up10 keys, 2 uses
      // Pop_up6 unless online config is "false", and any other count uses empty keys.
      int EveryDayStartNumber = AppUtils.getDailyStartCount(this, String.valueOf(SsxLoginHelper.getUserId()));
      Log.e("unlock","EveryDayStartNumber：" + EveryDayStartNumber);
      if(EveryDayStartNumber == 1){
        FocusOnLearningPlannerUtils.INSTANCE.showDialog(this, "Pop_up10_pv", "Pop_up10_button");
      }else if(EveryDayStartNumber == 2){
        String config = OnlineConfig.getInstance().getConfig(this, "Pop_up6_page");
        if("false".equals(config)){
          return;
        }
        FocusOnLearningPlannerUtils.INSTANCE.showDialog(this, "Pop_up6_pv", "Pop_up6_button");
      }else {
        FocusOnLearningPlannerUtils.INSTANCE.showDialog(this, "", "");
      }
    }
  }

  private void reportTabEvent(String tag) {
    // Maps the Chinese tab titles to analytics event ids. A title outside the five listed reports
    // nothing.
    String event = null;
    if (tag.equals("首页")) {
      event = "sy_tab";
    } else if (tag.equals("视频")) {
      event = "sp_tab";
    } else if (tag.equals("直播")) {
      event = "zb_tab";
    }else if (tag.equals("教材")) {
      event = "jc_tab";
    } else if (tag.equals("我的")) {
      event = "wd_tab";
    }
    if (event != null) {
      MobclickAgent.onEvent(this, event);
    }
  }

  private void hideTab(int index) {
    TabLayout.Tab tab = tabLayout.getTabAt(index);
    if (tab == null) {
      return;
    }
    // Only the tab's view is hidden; the tab stays in the TabLayout, so tab indices never shift.
    tab.view.setVisibility(View.GONE);
  }

  private void showTab(int index) {
    TabLayout.Tab tab = tabLayout.getTabAt(index);
    if (tab == null) {
      return;
    }
    tab.view.setVisibility(View.VISIBLE);
  }

  private boolean isTabVisible(int index) {
    TabLayout.Tab tab = tabLayout.getTabAt(index);
    if (tab == null) {
      // A missing tab counts as not visible, so tab switches to it are ignored.
      return false;
    }
    return tab.view.getVisibility() == View.VISIBLE ? true : false;
  }

  private void loadTeachMaterial() {
    // An empty, null or failed result hides tab 3. In each case TeachMaterialEvent reports the
    // outcome and the notice margin is recomputed for the new visible tab count.
    homeViewModel.loadTeachMaterial(AppUtils.getSkuId(this), 1, 1).subscribe(new ObserverAdapter<>((Consumer<TeachMaterialVo>) this::handleTeachMaterial, this::handleError));
  }

  private void handleTeachMaterial(TeachMaterialVo result) throws Exception {
    if (result == null || result.getResult() == null || result.getResult().size() == 0) {
      hideTab(3);
      EventBus.getDefault().post(new TeachMaterialEvent(false));
    } else {
      showTab(3);
      EventBus.getDefault().post(new TeachMaterialEvent(true));
    }
    updateNoticeMargin();
  }

  private void handleError(Throwable throwable) throws Exception {
    hideTab(3);
    EventBus.getDefault().post(new TeachMaterialEvent(false));
    updateNoticeMargin();
  }

  RelativeLayout tabContent;

  private void updateNoticeMargin() {
    int visibleTabCount = 0;
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tabAt = tabLayout.getTabAt(i);
      if (tabAt.view.getVisibility() == View.VISIBLE) {
        visibleTabCount++;
      }
    }
    int bottomMargin = DensityUtils.dp2px(42.0F);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noticeView.getLayoutParams();
    // (1 << 30) - 1 is the largest size that fits a MeasureSpec's size bits. With AT_MOST this
    // measures the label at its natural size.
    int wSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
    int hSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
    noticeView.measure(wSpec, hSpec);
    // Centres the label over the third tab, assuming visible tabs share the screen width equally:
    // width/(2n)*5 is 2.5 tab widths. With width 1080 and 4 visible tabs, 1080/8*5 = 675, and a
    // 200 px label gets a left margin of 675 - 100 - 2 = 573.
    params.setMargins(DensityUtils.screenWidth/(visibleTabCount*2)*5 - noticeView.getMeasuredWidth()/2 - 2, 0, 0, bottomMargin);
    noticeView.setLayoutParams(params);
  }
}
