/*
 * Builds the home screen as a fixed list of section holders, then fills each holder's content from
 * separate asynchronous loads: view-model streams, Rx API calls, banner fetches and question-bank
 * callbacks. After each change the presenter calls view.onTabSelected with that section's view
 * type, which for sections 0 to 6 is also its index in the list. buildHomeItems must run before
 * any loader, because it creates the inner beans of funCenter, tabmall shop, qbank and forum that
 * the loaders reach through getT(). onMainDataLoaded starts most loads, loadExamAndQbank starts
 * the question-bank ones, and onLoginStateChanged reloads what depends on login. Many loaders
 * write into the shared funCenter bean, as do specialSkuIds and specialOpened.
 */
package com.evdanix.ssx.app_ssx.ui.home.presenter;

import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame.FrameHelper;
import com.evdanix.mock.MockExamHelper;
import com.evdanix.onlineconfig.core.OnlineConfig;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.utils.PosterManager;
import com.evdanix.puwmanager.PopupConfig;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;
import com.evdanix.ssx.app_ssx.api.BookApiClient;
import com.evdanix.ssx.app_ssx.api.TopicApiClient;
import com.evdanix.ssx.app_ssx.living.LivingJumpHelper;
import com.evdanix.ssx.app_ssx.ui.dialog.ExamCountdownDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.MockTipsDialog;
import com.evdanix.ssx.app_ssx.ui.home.HomeContentFragment;
import com.evdanix.ssx.app_ssx.ui.home.HomeTopicRepository;
import com.evdanix.ssx.app_ssx.ui.home.callback.HomeCallbacks;
import com.evdanix.ssx.app_ssx.ui.user.UserCenterFragment;
import com.evdanix.ssx.app_ssx.utils.ExamUtils;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.rx.ObserverAdapter;
import com.evdanix.ssx.lib_common.ssx.event.ChapterJumpEvent;
import com.evdanix.ssx.lib_common.ssx.event.RefreshEvent;
import com.evdanix.ssx.lib_common.ssx.bean.BaseHomeBean;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.ForumBean;
import com.evdanix.ssx.lib_common.ssx.bean.FunCenterBean;
import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ssx.bean.QbankBean;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;
import com.evdanix.ssx.lib_common.ssx.bean.TmallShopBean;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.ForumCache;
import com.evdanix.tool_core.utils.UrlUtils;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter {
    /**
     * The list from buildHomeItems holds these same instances, so a loader that replaces a
     * holder's content changes what that list shows without rebuilding it.
     */
    private BaseHomeBean<List<PosterBean>> posters = new BaseHomeBean<>();
    private BaseHomeBean<FunCenterBean> funCenter = new BaseHomeBean<>();
    private BaseHomeBean<TmallShopBean> tmallShop = new BaseHomeBean<>();
    private BaseHomeBean<List<PubicClassBean>> publicClasses = new BaseHomeBean<>();
    private BaseHomeBean<List<VideoCourses>> videoCourses = new BaseHomeBean<>();
    private BaseHomeBean<QbankBean> qbank = new BaseHomeBean<>();
    private BaseHomeBean<ForumBean> forum = new BaseHomeBean<>();
    /**
     * View type 8, holding only a bare Object so that the entry has non-null content.
     */
    private BaseHomeBean<Object> placeholder = new BaseHomeBean<>();
    //视图回调
    private HomeCallbacks.TabListener view;
    //是否开通专区
    private List<Integer> specialSkuIds = new ArrayList<>();
    /**
     * Remembered so that onLoginStateChanged can query the special area again after a login, if it
     * had been enabled before.
     */
    private boolean specialOpened;
    private HomeContentFragment fragment;
    private SSXHomeVM viewModel;
    /**
     * Prefix for popup tags; the tip id is appended so that each tip gets its own tag in
     * PopupManager.
     */
    private String mockTipTag = "mockTipTag";

    /**
     * The view model is scoped to the fragment, so every presenter built for the same fragment
     * shares one SSXHomeVM instance.
     */
    public HomePresenter(HomeCallbacks.TabListener view, HomeContentFragment fragment) {
        this.view = view;
        this.fragment = fragment;
        viewModel = ViewModelProviders.of(fragment).get(SSXHomeVM.class);
    }

    /**
     * Sets the view types 0 to 6 and 8, and adds the sections in that order. Calling it again
     * replaces the inner beans of funCenter, tmallShop, qbank and forum, which drops their loaded
     * content. Posters, publicClasses and videoCourses keep theirs.
     */
    public List<BaseHomeBean> buildHomeItems() {
        List<BaseHomeBean> items = new ArrayList<>();
        posters.setViewType(0);

        funCenter.setViewType(1);
        FunCenterBean funCenterBean = new FunCenterBean();
        funCenter.setT(funCenterBean);

        TmallShopBean tmallShopBean = new TmallShopBean();
        tmallShop.setT(tmallShopBean);
        tmallShop.setViewType(2);

        publicClasses.setViewType(3);
        videoCourses.setViewType(4);

        qbank.setViewType(5);
        QbankBean qbankBean = new QbankBean();
        qbank.setT(qbankBean);

        forum.setViewType(6);
        ForumBean forumBean = new ForumBean();
        forum.setT(forumBean);

        placeholder.setT(new Object());
        placeholder.setViewType(8);

        items.add(posters);
        items.add(funCenter);
        items.add(tmallShop);
        items.add(publicClasses);
        items.add(videoCourses);
        items.add(qbank);
        items.add(forum);
        items.add(placeholder);
        return items;
    }

    /**
     * The sku is used for banners, public classes and mock data, and the group id is used as the
     * subject for the three forum loads. The special-area flag is checked against whatever
     * specialSkuIds holds now, which stays empty until onSpecialAreaLoaded fills it and checks
     * again.
     */
    public void onMainDataLoaded(BigMainBean skuBean) {
        int sku = skuBean.getSku();
        int app = AppEnvironment.getAppType();
        int subject = skuBean.getGroupId();

        if (SsxLoginHelper.isLogin()) {
            loadSignState();
        }
        funCenter.getT().setOpenedSpecial(specialSkuIds.contains(skuBean.getSku()));
        // Section 1 is refreshed right away so that the special-area flag shows before the slower
        // loads return.
        view.onTabSelected(1);
        loadHomeBanners(app, sku);

        //商城
        loadTmallOrderNumber();
        loadTmallBanners();
        loadPublicClasses(sku);

        //模考
        loadMockConfig(sku);
        // Uses the same splashShown guard that suppresses the exam countdown dialog, so tips pop
        // up only when the splash flag is false.
        if (!SsxLoginHelper.splashShown) {
            loadMockTips(sku);
        }

        //录播课
        loadVideoCourses();
        loadHot3Topics(subject);
        loadForumTopics(subject);
        loadHot4Topics(subject);
    }

    /**
     * One result feeds two sections: the class list goes to section 3, and the chosen live class
     * becomes the entrance in section 1, without opening it.
     */
    public void loadPublicClasses(int skuId) {
        viewModel.getPublicClasses(skuId)
                .subscribe(new ObserverAdapter<>(this::onPublicClassesLoaded,
                        this::onPublicClassesError));
    }

    private void onPublicClassesLoaded(List list) throws Exception {
        publicClasses.setT(list);
        view.onTabSelected(3);
        showLiveCourseEntrance(list, false);
    }

    /**
     * showLiveCourseEntrance returns early on null, so an error clears section 3 but leaves any
     * earlier live entrance in section 1 as it was.
     */
    private void onPublicClassesError(Throwable throwable) throws Exception {
        publicClasses.setT(null);
        view.onTabSelected(3);
        showLiveCourseEntrance(null, false);
    }

    //是否跳转直播
    public void loadPublicClassesAndOpen(int skuId, boolean open) {
        // Same as loadPublicClasses, except that when open is true a class whose states is 1 is
        // opened as soon as the list arrives.
        viewModel.getPublicClasses(skuId)
                .subscribe(new ObserverAdapter<>(list -> {
                            publicClasses.setT(list);
                            view.onTabSelected(3);
                            showLiveCourseEntrance(list, open);
                        },
                        throwable -> {
                            publicClasses.setT(null);
                            view.onTabSelected(3);
                            showLiveCourseEntrance(null, open);
                        }));
    }

    /**
     * True starts a remote lookup that sets the flag later. False clears the flag at once but
     * keeps specialSkuIds.
     */
    public void setSpecialOpened(boolean opened) {
        this.specialOpened = opened;
        if (opened) {
            loadSpecialArea();
        } else {
            funCenter.getT().setOpenedSpecial(false);
            view.onTabSelected(1);
        }
    }

    public void onChapterJump(ChapterJumpEvent event) {
        // Only the pair (-1, type 2) opens the chapter list. Any other pair, such as (-1, type 1),
        // goes to goLv2Chapter with that id.
        if (event.getChapterId() == -1L && event.getType() == 2) {
            QbankTransferHelper.goChapter(fragment);
        } else {
            QbankTransferHelper.goLv2Chapter(fragment, event.getChapterId());
        }
    }

    /**
     * Picks the first class whose states is 1, or else the last class. For example, states [2, 1,
     * 1] picks index 1, while [0, 2] picks index 1 because it is the last. The jump happens only
     * when the picked class has states 1, so the fallback class is never opened.
     */
    private void showLiveCourseEntrance(List<PubicClassBean> list, boolean jump) {
        if (list == null) return;
        if (list.size() <= 0) return;
        PubicClassBean bean = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStates() == 1) {
                bean = list.get(i);
                break;
            }
        }
        if (bean == null) {
            bean = list.get(list.size() - 1);
        }
        funCenter.getT().setLiveCourseEntrance(bean);
        view.onTabSelected(1);
        if (jump && bean.getStates() == 1) {
            LivingJumpHelper.jumpLiving(fragment.getContext(), bean);
        }
    }

    //首页banner
    private void loadHomeBanners(int app, int sku) {
        // Banner arguments are passed through unchanged. Logged-in users get every banner except
        // those with jump type 18 and param "SSXNewWelfare". Logged-out users get only those
        // banners. A banner whose jumpParam is not valid JSON is dropped in both cases.
        PosterManager.INSTANCE.fetchBannerData(fragment.getContext(), "0", 1, new Function1<List<PosterBean>, Unit>() {
            @Override
            public Unit invoke(List<PosterBean> list) {
                List<PosterBean> filterList = new ArrayList<>();
                for (PosterBean posterBean : list) {
                    try {
                        JSONObject jsonObject = new JSONObject(posterBean.getJumpParam());
                        String param = jsonObject.optString("param");
                        if (SsxLoginHelper.isLogin()) {
                            if (posterBean.getJumpType() != 18 || !param.equals("SSXNewWelfare")) {
                                filterList.add(posterBean);
                            }
                        } else {
                            if (posterBean.getJumpType() == 18 && param.equals("SSXNewWelfare")) {
                                filterList.add(posterBean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A fresh list is set each time. An empty result after filtering becomes null, so
                // the section is treated as having no banners.
                if (filterList.size() > 0) {
                    posters.setT(new ArrayList<>());
                    posters.getT().addAll(filterList);
                } else {
                    posters.setT(null);
                }
                view.onTabSelected(0);
                return null;
            }
        }, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                posters.setT(null);
                view.onTabSelected(0);
                return null;
            }
        });
    }

    //交流区
    private void loadForumTopics(int subject) {
        // On success the labels are cached per subject, even when the list is empty or null. On
        // failure the cached labels for that subject are shown instead. hasForum is only ever set
        // to true here; clearForumData is what resets it.
        HomeTopicRepository.getInstance().loadLabelFilters(fragment, subject, new OnHttpResponseListenner<List<LabelLunTanHomeSearch>>() {
            @Override
            public void onSuccsess(List<LabelLunTanHomeSearch> listRet) {
                if (listRet != null && listRet.size() > 0) {
                    forum.getT().setTopicBeans(listRet);
                    view.onTabSelected(6);
                    funCenter.getT().setHasForum(true);
                    view.onTabSelected(1);
                } else {
                    forum.getT().setTopicBeans(null);
                    view.onTabSelected(6);
                }
                // Saving happens after the UI update, so a later failure for the same subject
                // shows this result.
                ForumCache.saveTopicLabels(fragment.getContext(), subject, listRet);
            }

            @Override
            public void onFailure(List<LabelLunTanHomeSearch> listRet, Throwable e) {
                List<LabelLunTanHomeSearch> list = ForumCache.getTopicLabels(fragment.getContext(), subject);
                if (list != null && list.size() > 0) {
                    forum.getT().setTopicBeans(list);
                    view.onTabSelected(6);
                    funCenter.getT().setHasForum(true);
                    view.onTabSelected(1);
                } else {
                    forum.getT().setTopicBeans(null);
                    view.onTabSelected(6);
                }
            }
        });
    }

    //交流区热帖
    private void loadHot3Topics(int subject) {
        // Follows the same success, cache and fallback pattern as loadForumTopics, but for the
        // hot-topic list and its own cache entry.
        HomeTopicRepository.getInstance().loadTopTopics(subject, new OnHttpResponseListenner2<List<TopicGeneralTop3>>() {
            @Override
            public void onSuccsess(List<TopicGeneralTop3> data) {
                if (data != null && data.size() > 0) {
                    forum.getT().setHot3Beans(data);
                    view.onTabSelected(6);
                    funCenter.getT().setHasForum(true);
                    view.onTabSelected(1);
                } else {
                    forum.getT().setHot3Beans(null);
                    view.onTabSelected(6);
                }
                ForumCache.saveHotTopics(fragment.getContext(), subject, data);
            }

            @Override
            public void onFailure(List<TopicGeneralTop3> data, Throwable e) {
                List<TopicGeneralTop3> list = ForumCache.getHotTopics(fragment.getContext(), subject);
                if (list != null && list.size() > 0) {
                    forum.getT().setHot3Beans(list);
                    view.onTabSelected(6);
                    funCenter.getT().setHasForum(true);
                    view.onTabSelected(1);
                } else {
                    forum.getT().setHot3Beans(null);
                    view.onTabSelected(6);
                }
            }

            // The subscription handle is not kept, so this request cannot be cancelled from here.
            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    private void loadHot4Topics(int subject) {
        // Requests page 1 with 5 items, bound to the fragment's lifecycle. Only state 0 with
        // non-empty nested data fills the list; any other state, empty data or error clears it.
        // Unlike the other two forum loads, it neither touches hasForum nor uses the cache.
        TopicApiClient.getInstance().getApi()
                .getTopicPage(subject, 1, 5)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bangHttpResult -> {
                            if (bangHttpResult.getState() == 0) {
                                if (bangHttpResult.getData() != null && bangHttpResult.getData().getData() != null && bangHttpResult.getData().getData().size() != 0) {
                                    forum.getT().setHot4Beans(bangHttpResult.getData().getData());
                                    view.onTabSelected(6);
                                } else {
                                    forum.getT().setHot4Beans(null);
                                    view.onTabSelected(6);
                                }
                            } else {
                                forum.getT().setHot4Beans(null);
                                view.onTabSelected(6);
                            }
                        },
                        throwable -> {
                            forum.getT().setHot4Beans(null);
                            view.onTabSelected(6);
                        })
                .isDisposed();
    }

    //题库
    private void loadQbankChapters() {
        // An empty list or an error clears the chapters, so section 5 never keeps stale chapters
        // after this call.
        QbankTransferHelper.getTestChapter(fragment, -1, new QbankCallback<List<TestChapterEntity>>() {
            @Override
            public void onSuccess(List<TestChapterEntity> data) {
                if (data != null && data.size() > 0) {
                    qbank.getT().setChapter(data);
                    view.onTabSelected(5);
                } else {
                    qbank.getT().setChapter(null);
                    view.onTabSelected(5);
                }
            }

            @Override
            public void onError() {
                qbank.getT().setChapter(null);
                view.onTabSelected(5);
            }
        });
    }

    private void loadJmytPapers() {
        HashMap<String, Object> params = new HashMap<>();
        // The subject id is derived from the current sku through FrameHelper, so it follows the
        // sku stored there and not the one given to onMainDataLoaded.
        params.put("subId", FrameHelper.getSubjectId(fragment.getContext(), FrameHelper.getSkuId(fragment.getContext())));
        params.put("type", 16);
        QbankTransferHelper.getPapersList(fragment, params, new QbankCallback<PapersEntity>() {
            @Override
            public void onSuccess(PapersEntity data) {
                // Requires a non-null entity with a non-empty paper list; anything else clears the
                // section.
                if (data != null && data.getPapers() != null && data.getPapers().size() > 0) {
                    qbank.getT().setJmyt(data.getPapers());
                    view.onTabSelected(5);
                } else {
                    qbank.getT().setJmyt(null);
                    view.onTabSelected(5);
                }
            }

            @Override
            public void onError() {
                qbank.getT().setJmyt(null);
                view.onTabSelected(5);
                view.onTabSelected(1);
            }
        });
    }

    private void loadExamInfos() {
        QbankTransferHelper.getExamInfos(fragment, new QbankCallback<List<HomeExamInfosEntity>>() {
            @Override
            public void onSuccess(List<HomeExamInfosEntity> data) {
                // The remaining days are stored statically on UserCenterFragment, and a
                // RefreshEvent is posted so that subscribers on the default EventBus can read the
                // new value.
                int days = ExamUtils.getRemainingDays(fragment.getContext(), data);
                UserCenterFragment.setExamDays(days);
                EventBus.getDefault().post(new RefreshEvent());

                funCenter.getT().setDate2Exam(days);
                view.onTabSelected(1);

                boolean showExamDialog = AppUtils.getBooleanPref(fragment.getContext(), "exam_remind" + AppUtils.getExamRemindSuffix(fragment.getContext()));
                // The dialog is shown only when the splash flag is false, the stored reminder pref
                // is false, and days is 30, 10, 7 or in 0 to 3. For example, days of 2 shows it,
                // while days of 5 or -1 does not.
                if (SsxLoginHelper.splashShown == false && showExamDialog == false && (days == 30 || days == 10 || days == 7 || (days >= 0 && days <= 3))) {
                    //弹考试倒计时
                    PopupManager.getInstance().setPopupShown(ExamCountdownDialog.class.getSimpleName(), false);
                    ExamCountdownDialog examDialog = ExamCountdownDialog.newInstance(days);
                    PopupManager.getInstance().showPopup(fragment.getChildFragmentManager(), examDialog,
                            ExamCountdownDialog.class.getSimpleName(), 3000, PopupConfig.PopupPosition.HOME_FRAGMENT);
                }
            }

            @Override
            public void onError() {
                // -1 marks the exam date as unknown in the fun center.
                funCenter.getT().setDate2Exam(-1);
                view.onTabSelected(1);

            }
        });
    }

    private void loadVideoCourses() {
        int app = AppEnvironment.getAppType();
        int sku;
        // App type 8 uses the secondary sku id; every other type uses the primary one.
        if (app == 8) {
            sku = AppUtils.getSecondarySkuId(fragment.getContext());
        } else {
            sku = AppUtils.getSkuId(fragment.getContext());
        }
        viewModel.getVideoCourses(app, sku)
                .subscribe(new ObserverAdapter<>(list -> {
                    // A non-empty list fills section 4 and puts its first course in the fun
                    // center. An empty list or an error clears section 4 but leaves the fun center
                    // course as it was.
                    if (!list.isEmpty()) {
                        videoCourses.setT(list);
                        view.onTabSelected(4);
                        if (list.size() > 0) {
                            funCenter.getT().setVideoCourses(list.get(0));
                            view.onTabSelected(1);
                        }
                    } else {
                        videoCourses.setT(null);
                        view.onTabSelected(4);
                    }
                }, throwable -> {
                    videoCourses.setT(null);
                    view.onTabSelected(4);
                }));
    }

    public void loadExamAndQbank() {
        // The online config value is split on commas, so "60,80" becomes ["60", "80"]. The key
        // combines "percent" with the current sku.
        qbank.getT().setPercentage(Arrays.asList(OnlineConfig.getInstance().getConfig(fragment.getContext(), "percent" + AppUtils.getSkuId(fragment.getContext())).split(",")));
        // The three loads run in parallel and each refreshes section 5 on its own, so their
        // results can arrive in any order.
        loadExamInfos();
        loadJmytPapers();
        loadQbankChapters();
    }

    public void onLoginStateChanged(boolean loggedIn) {
        // finishOnLogin decides whether the view refreshes or is dismissed, before any data is
        // reloaded.
        if (SsxLoginHelper.finishOnLogin) {
            view.onRefresh();
        } else {
            view.onDismiss();
        }
        // After login, sign state is loaded, and the special area only if it had been enabled.
        // After logout, the special sku ids, the stored user data and the special-area flag are
        // cleared.
        if (loggedIn) {
            loadSignState();
            if (specialOpened) {
                loadSpecialArea();
            }
        } else {
            specialSkuIds.clear();
            AppUtils.resetOnLogout(fragment.getActivity());

            funCenter.getT().setOpenedSpecial(false);
            view.onTabSelected(1);
        }
        // Banners are reloaded in both cases because the filter in loadHomeBanners depends on
        // login state.
        loadHomeBanners(AppConfig.getInstance().getAppType(), AppUtils.getSkuId(fragment.getActivity()));
    }

    /**
     * Clears only the video-course shortcut in the fun center. Section 5 is refreshed without
     * changing the qbank data.
     */
    public void clearPersonalData() {
        view.onTabSelected(5);
        funCenter.getT().setVideoCourses(null);
        view.onTabSelected(1);
        view.onRefresh();
    }

    /**
     * Besides the forum lists, clears the live entrance, the mock config and the public classes.
     * With no mock config, a later mock-tip tap reloads the config instead of starting an exam.
     */
    public void clearForumData() {
        forum.getT().setHot3Beans(null);
        forum.getT().setTopicBeans(null);
        forum.getT().setHot4Beans(null);
        view.onTabSelected(6);

        funCenter.getT().setHasForum(false);
        funCenter.getT().setLiveCourseEntrance(null);
        funCenter.getT().setMockConfig(null);

        publicClasses.setT(null);
        view.onTabSelected(3);
    }

    //专区
    public void loadSpecialArea() {
        // Looked up by the logged-in user's id and the app type, so it is meant to run only when a
        // user is logged in.
        viewModel.getUserSpecialArea(fragment.getContext(), LoginUserInfoHelper.getInstance().getUserId(), AppConfig.getInstance().getAppType())
                .subscribe(new ObserverAdapter<>(this::onSpecialAreaLoaded,
                        this::onSpecialAreaError));
    }

    /**
     * Replaces the whole id set, then checks the flag against the sku from AppUtils, not against
     * the sku given to onMainDataLoaded.
     */
    private void onSpecialAreaLoaded(UserSpecialArea area) throws Exception {
        specialSkuIds.clear();
        specialSkuIds.addAll(area.getSkuIds());
        funCenter.getT().setOpenedSpecial(specialSkuIds.contains(AppUtils.getSkuId(fragment.getContext())));
        view.onTabSelected(1);
    }

    /**
     * Clears only the flag; the last good specialSkuIds stay until logout or the next successful
     * load.
     */
    private void onSpecialAreaError(Throwable throwable) throws Exception {
        funCenter.getT().setOpenedSpecial(false);
        view.onTabSelected(1);
    }

    //签到状态
    private void loadSignState() {
        // Errors are ignored, so on failure the sign days shown keep their previous value.
        viewModel.getSignInfo(LoginUserInfoHelper.getInstance().getUserId())
                .subscribe(new ObserverAdapter<>(this::onSignLoaded,
                        HomePresenter::ignoreCompleteError));
    }

    private static void ignoreCompleteError(Throwable throwable) throws Exception {
    }

    //签到状态
    private void onSignLoaded(SignReturns returns) throws Exception {
        // Section 1 shows the returned sign count.
        funCenter.getT().setSignDays(returns.getSignCount());
        view.onTabSelected(1);
    }

    private void loadMockConfig(int sku) {
        // Errors are ignored, so the previous config, or null, stays in place.
        viewModel.getMockConfig(sku)
                .subscribe(new ObserverAdapter<>(this::onMockConfigLoaded,
                        HomePresenter::ignoreSubscribeError));
    }

    private static void ignoreSubscribeError(Throwable throwable) throws Exception {
    }

    private void onMockConfigLoaded(MockConfig config) throws Exception {
        funCenter.getT().setMockConfig(config);
        view.onTabSelected(1);
    }

    private void loadMockTips(int sku) {
        // Errors are ignored, so a failed request shows no tip.
        viewModel.getMockTips(sku)
                .subscribe(new ObserverAdapter<>(this::showMockTips,
                        HomePresenter::ignoreError));
    }

    private static void ignoreError(Throwable throwable) throws Exception {
    }

    private void showMockTips(MockTipBean mockTipBean) throws Exception {
        // Both tips can appear from one response: the mock tip as index 0 and the estimate as
        // index 1, each tracked in its own list of shown ids.
        if (mockTipBean != null && mockTipBean.getMock() != null) {
            showMockTipDialog(mockTipBean.getMock(), 0);
        }
        //预估成绩
        if (mockTipBean != null && mockTipBean.getEstimate() != null) {
            showMockTipDialog(mockTipBean.getEstimate(), 1);
        }
    }

    private void showMockTipDialog(MockTipBean.MockTipDetail detail, int index) {
        // Each tip id pops up at most once per id list. The id is recorded before the image loads,
        // so if the load fails the tip is still marked as shown and is not tried again.
        if (index == 0 && (AppUtils.getShownMockTipIds(fragment.getContext()).contains(detail.getId()) == true)) {
            return;
        } else if (index == 1 && (AppUtils.getShownEstimateTipIds(fragment.getContext()).contains(detail.getId()) == true)) {
            return;
        }
        if (index == 0) {
            AppUtils.addShownMockTipId(fragment.getContext(), detail.getId());
        } else if (index == 1) {
            AppUtils.addShownEstimateTipId(fragment.getContext(), detail.getId());
        }

        MockTipsDialog dialog = new MockTipsDialog();

        // preload fetches the bitmap without a view target, and the dialog is shown only from
        // onResourceReady. Returning false leaves Glide's own handling of the result in place.
        Glide.with(fragment).asBitmap().load(UrlUtils.buildUrl(detail.getPopUpsUrl())).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                dialog.setImage(resource);
                dialog.setOnImageClickListener(v -> {
                    onMockClick(index, v);
                });
                // The tag includes the tip id, so two tips with different ids count as separate
                // popups.
                PopupManager.getInstance().showPopup(fragment.getChildFragmentManager(), dialog, mockTipTag + detail.getId(),
                        1000, PopupConfig.PopupPosition.HOME_FRAGMENT);
                return false;
            }

            // The tip index becomes the exam type: 0 for the mock tip, 1 for the estimate.
            // Logged-out users are sent to login instead.
            private void onMockClick(int type, View v) {
                if (SsxLoginHelper.isLogin()) {
                    startMockExam(type, funCenter.getT().getMockConfig());
                } else {
                    SsxLoginHelper.toLogin(fragment.getContext(), AppUtils.getSkuId(fragment.getContext()), "home_page", "r_syzcwz_homeregister");
                }

            }
        }).preload();
    }

    /**
     * With mock equal to 1, mockLimit equal to 1 starts the limited flow, and any other value
     * starts the plain flow. Any other mock value needs a login. The type is passed on as the
     * mode, 0 or 1, and other type values do nothing. With no config, the config is only reloaded,
     * and the user has to tap again.
     */
    private void startMockExam(int type, MockConfig data) {
        if (data != null) {
            if (type == 0) {
                if (data.getMock() == 1) {
                    if (data.getMockLimit() == 1) {
                        MockExamHelper.getInstance().startMockWhenLimited(fragment.getContext(), 0, AppUtils.getSkuId(fragment.getContext()));
                    } else {
                        MockExamHelper.getInstance().startMock(fragment.getContext(), 0, AppUtils.getSkuId(fragment.getContext()));
                    }
                } else {
                    if (SsxLoginHelper.isLogin()) {
                        MockExamHelper.getInstance().startMockLoggedIn(fragment.getContext(), 0, AppUtils.getSkuId(fragment.getContext()));
                    } else {
                        SsxLoginHelper.toLogin(fragment.getContext(), AppUtils.getSkuId(fragment.getContext()), "home_page", "r_syzcwz_homeregister");
                    }
                }
            } else if (type == 1) {
                if (data.getMock() == 1) {
                    if (data.getMockLimit() == 1) {
                        MockExamHelper.getInstance().startMockWhenLimited(fragment.getContext(), 1, AppUtils.getSkuId(fragment.getContext()));
                    } else {
                        MockExamHelper.getInstance().startMock(fragment.getContext(), 1, AppUtils.getSkuId(fragment.getContext()));
                    }
                } else {
                    if (SsxLoginHelper.isLogin()) {
                        MockExamHelper.getInstance().startMockLoggedIn(fragment.getContext(), 1, AppUtils.getSkuId(fragment.getContext()));
                    } else {
                        SsxLoginHelper.toLogin(fragment.getContext(), AppUtils.getSkuId(fragment.getContext()), "home_page", "r_syzcwz_homeregister");
                    }
                }
            }
        } else {
            loadMockConfig(AppUtils.getSkuId(fragment.getContext()));
        }
    }

    private void loadTmallOrderNumber() {
        // Bound until DESTROY_VIEW, so no result reaches the shop section after the fragment's
        // view is gone.
        BookApiClient.getInstance()
                .getApi()
                .countTodayOrders()
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseModel -> {
                    tmallShop.getT().setOrderNumber(baseModel.getData());
                    view.onTabSelected(2);
                }, throwable -> {
                    // On error the count shows as "0" instead of keeping an old value.
                    tmallShop.getT().setOrderNumber("0");
                    view.onTabSelected(2);
                })
                .isDisposed();
    }

    //商城
    private void loadTmallBanners() {
        // Uses the same banner fetch as the home banners but with 11, and without the login
        // filter; an empty or failed result clears the shop banners.
        PosterManager.INSTANCE.fetchBannerData(fragment.getContext(), "0", 11, new Function1<List<PosterBean>, Unit>() {
            @Override
            public Unit invoke(List<PosterBean> list) {
                if (list != null && list.size() > 0) {
                    tmallShop.getT().setPosterBeans(list);
                } else {
                    tmallShop.getT().setPosterBeans(null);
                }
                view.onTabSelected(2);
                return null;
            }
        }, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                tmallShop.getT().setPosterBeans(null);
                view.onTabSelected(2);
                return null;
            }
        });
    }

    /**
     * Sets the same flag in the fun center, the shop and the static SsxLoginHelper.consultOpened,
     * then refreshes both sections that read it.
     */
    public void setShowTeachMaterial2(boolean showTeachMaterial) {
        funCenter.getT().setShowTeachMaterial(showTeachMaterial);
        tmallShop.getT().setShowTeachMaterial(showTeachMaterial);
        SsxLoginHelper.consultOpened = showTeachMaterial;
        view.onTabSelected(1);
        view.onTabSelected(2);
    }

    public void onDestroyView() {

    }
}
