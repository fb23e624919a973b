/*
 * Drives the class home page. It shows the account's cached class list first, then replaces it
 * with the server list and caches that. It also loads the past-class flag and the banners. It runs
 * per-class actions (live parameters, mock exam, extension check, delete) with a progress
 * indicator around each. Flags carry the state: fetching stops overlapping list requests, and
 * listShown keeps the cache from overwriting a newer list and decides whether a failure shows the
 * error state. destroyed silences callbacks after onDestroyView. resetData clears the account
 * flags and the shared AiClassFrameHelper lists for a new account.
 */
package com.evdanix.ai_class.ui.home.presenter;

import com.evdanix.ai_class.api.AiClassApi;
import com.evdanix.ai_class.api.ReuseAiClassApi;
import com.evdanix.ai_class.entity.ClassListTmpBean;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.hepler.CourseRecordHelper;
import com.evdanix.ai_class.hepler.SharePreHelper;
import com.evdanix.ai_class.ui.home.contract.ClassListContract;
import com.evdanix.ai_class.ui.home.model.ClassHomeModelImpl;
import com.evdanix.frame.AccountManager;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.utils.PosterManager;
import com.evdanix.tool_core.callback.DataCallBack;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import kotlin.Unit;

/**
 * 我的班级首页：班级列表（先展示上次缓存的，再以服务器的为准）、是否有过期班级、banner、
 * 班级上的操作（直播、模考、过期班级的延期与删除）。onDestroyView 后不再回调页面
 */
public class ClassHomePresenter {

    /** 班级列表 banner 的广告位 */
    private static final int BANNER_POSITION = 3;

    private final ClassListContract.ClassHomeView view;
    private final ClassListContract.ClassHomeModel model = new ClassHomeModelImpl();
    /**
     * Set only by onDestroyView and never cleared, not even by resetData. Each asynchronous
     * callback checks it before touching the view.
     */
    private boolean destroyed;
    /**
     * Blocks a second concurrent request in fetchClassesFromNet. Every outcome of that request
     * clears it before checking destroyed, and resetData clears it too.
     */
    private boolean fetching;
    /** 本账号的班级已交给页面（缓存或服务器的） */
    private boolean listShown;
    /**
     * Becomes true only when loadPastCourseFlag receives a non-empty class list; a failed request
     * keeps the previous value.
     */
    private boolean hasPastCourse;
    /**
     * Set by loadClassInfo and not cleared when the request ends, so the page can still tell which
     * class an extension dialog refers to.
     */
    private ClassListBean currentClass;

    public ClassHomePresenter(ClassListContract.ClassHomeView view) {
        this.view = view;
    }

    public void onDestroyView() {
        destroyed = true;
    }

    /** 换账号：丢掉上一个账号的班级 */
    public void resetData() {
        // Clearing fetching lets the new account start a fetch at once. A request still running
        // for the old account is later dropped by the user id check in onSuccess. Nulling the
        // shared work lists lets loadClassesFromCache install the new account's cache.
        fetching = false;
        listShown = false;
        hasPastCourse = false;
        currentClass = null;
        AiClassFrameHelper.getInstance().setWorkLists(null);
        AiClassFrameHelper.getInstance().setClassTopIds(null);
    }

    public boolean isHasPastCourse() {
        return hasPastCourse;
    }

    /** 正在操作（延期、删除）的班级 */
    public ClassListBean getCurrentClass() {
        return currentClass;
    }

    /** 重新取班级列表，showLoading 时先显示加载中 */
    public void refreshClasses(boolean showLoading) {
        // If a fetch is already running, only the loading state is shown and no second request
        // starts.
        if (showLoading) {
            view.showLoadingState();
        }
        fetchClassesFromNet();
    }

    /** 从服务器取班级列表（已在取时不重复请求），存为本账号的缓存后交给页面 */
    public void fetchClassesFromNet() {
        if (fetching) {
            return;
        }
        fetching = true;
        // Captures the user id at request time. onSuccess compares it with the current id, so if
        // user 7 switches to user 9 before the response, that list is neither cached nor shown for
        // user 9.
        final long userId = AccountManager.getUserId();
        AiClassFrameHelper.getClassListByNet(new MVPModelCallbacks<Object>() {
            @Override
            public void onSuccess(Object o) {
                fetching = false;
                if (destroyed || userId != AccountManager.getUserId()) {
                    return;
                }
                // The callback argument is ignored; the list cached and shown is whatever
                // AiClassFrameHelper holds at this point.
                List<ClassListBean> workLists = AiClassFrameHelper.getInstance().getWorkLists();
                // The cache is keyed by user id, so loadClassesFromCache restores only this
                // account's classes.
                SharePreHelper.setClassListCache(userId, new Gson().toJson(workLists));
                // Marks the list as shown, so a later loadClassesFromCache cannot replace server
                // data with the older cache.
                listShown = true;
                view.finishRefresh();
                view.showClassList(workLists);
            }

            @Override
            public void onException(BaseModel baseModel) {
                onFailed();
            }

            @Override
            public void onError(Throwable throwable) {
                onFailed();
            }

            private void onFailed() {
                fetching = false;
                if (destroyed) {
                    return;
                }
                view.finishRefresh();
                // If a list from the cache or an earlier fetch is already on screen, a failure
                // only ends the refresh; the error state appears only when nothing has been shown
                // for this account.
                if (!listShown) {
                    view.showLoadErrorState();
                }
            }
        });
    }

    /** 还没有展示班级时，先展示本账号上次缓存的班级 */
    public void loadClassesFromCache() {
        // Returns without showing anything when a list is already shown or the cached string is
        // empty.
        String json = SharePreHelper.getClassListCache(AccountManager.getUserId());
        if (listShown || !StringUtils2.isStringNotEmpty(json)) {
            return;
        }
        List<ClassListBean> cached = new Gson().fromJson(json, new TypeToken<List<ClassListBean>>() {
        }.getType());
        // The cached list goes into AiClassFrameHelper only when the helper holds none, so a list
        // already stored there is not overwritten. An empty cached list shows nothing and leaves
        // listShown false, so a later network failure can still show the error state.
        if (StringUtils2.isListNotEmpty(cached)) {
            if (AiClassFrameHelper.getInstance().getWorkLists() == null) {
                AiClassFrameHelper.getInstance().setWorkLists(cached);
            }
            listShown = true;
            view.showClassList(cached);
        }
    }

    /** 同步本地的听课记录后重新展示班级（班级的学习进度随之更新） */
    public void loadLocalClasses() {
        // The returned records are not used. On success the page re-reads AiClassFrameHelper's
        // lists, and only when they exist; failures are silently ignored.
        CourseRecordHelper.getInstance().getCourseRecordRefresh(new MVPModelCallbacks<List<VideoRecordingBean>>() {
            @Override
            public void onSuccess(List<VideoRecordingBean> records) {
                if (!destroyed && AiClassFrameHelper.getInstance().getWorkLists() != null) {
                    view.refreshWorkLists();
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /** 是否有过期班级 */
    public void loadPastCourseFlag() {
        ReuseAiClassApi.getPastList(new MVPModelCallbacks<ClassListTmpBean>() {
            @Override
            public void onSuccess(ClassListTmpBean bean) {
                // A null response or an empty list sets the flag to false. The entry is refreshed
                // only on success, so failures keep the previous flag and entry.
                hasPastCourse = bean != null && StringUtils2.isListNotEmpty(bean.getClassList());
                if (!destroyed) {
                    view.refreshPastCourseEntry();
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    public void loadBanners() {
        // Both lambdas return Unit.INSTANCE because they implement Kotlin function types from
        // Java. An empty or null banner list clears the banner, and so does an error.
        PosterManager.INSTANCE.fetchBannerData(AppContextHelper.getContext(), "0", BANNER_POSITION,
                (List<PosterBean> banners) -> {
                    if (!destroyed) {
                        if (StringUtils2.isListNotEmpty(banners)) {
                            view.showBanner(banners);
                        } else {
                            view.clearBanner();
                        }
                    }
                    return Unit.INSTANCE;
                }, (String error) -> {
                    if (!destroyed) {
                        view.clearBanner();
                    }
                    return Unit.INSTANCE;
                });
    }

    /** 可延期的过期班级：问服务器能否联系规划师延期 */
    public void loadClassInfo(final ClassListBean item) {
        // Recorded before the request so that getCurrentClass can identify the class when the
        // dialog result comes back.
        currentClass = item;
        view.showProgress();
        model.getSaleFissionDelay(item.getClassStudentId(), new DataCallBack<Object>() {
            @Override
            public void successCallBack(Object data, int actionType, boolean isCache) {
                if (!destroyed) {
                    view.hideProgress();
                    // Only "true" (ignoring case) opens the planner-extension dialog. Any other
                    // string, no data, or a failure shows the past-class dialog.
                    view.showStudyPlanDialog(Boolean.parseBoolean((String) data));
                }
            }

            @Override
            public void noDataCallBack(int actionType, boolean isCache) {
                if (!destroyed) {
                    view.hideProgress();
                    view.showStudyPlanDialog(false);
                }
            }

            @Override
            public void noNetCallBack(int actionType, boolean isCache) {
                if (!destroyed) {
                    view.hideProgress();
                    view.showStudyPlanDialog(false);
                }
            }
        });
    }

    /** 删除过期班级 */
    public void loadStudentInfo(final long classStudentId) {
        // A null error message tells onDeleteClassResult that the delete succeeded. Both failure
        // kinds report the same fixed message, so the page cannot tell a server rejection from a
        // network error.
        view.showProgress();
        model.delPastClass(classStudentId, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String s) {
                if (!destroyed) {
                    view.hideProgress();
                    view.onDeleteClassResult(classStudentId, null);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                onFailed();
            }

            @Override
            public void onError(Throwable throwable) {
                onFailed();
            }

            private void onFailed() {
                if (!destroyed) {
                    view.hideProgress();
                    view.onDeleteClassResult(classStudentId, "网络不给力，请检查网络设置");
                }
            }
        });
    }

    /** 今天的课的直播参数 */
    public void loadCourseExtraInfo(final ClassListBean item) {
        // Sends today's course id, the class student id and the class type id. On failure only a
        // toast appears and nothing is played.
        view.showProgress();
        AiClassFrameHelper.getCourseExtraInfo(item.getTodayCourseId(), item.getClassStudentId(), item.getClassTypeId(),
                new MVPModelCallbacks<CourseExtraInfoBean>() {
                    @Override
                    public void onSuccess(CourseExtraInfoBean bean) {
                        if (!destroyed) {
                            view.hideProgress();
                            view.playClassLiving(item, bean);
                        }
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        onFailed();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onFailed();
                    }

                    private void onFailed() {
                        if (!destroyed) {
                            view.hideProgress();
                            ToastHelper.showToast("数据获取失败，请点击重试");
                        }
                    }
                });
    }

    /** 今天的模考的直播参数 */
    public void loadMockExam(final ClassListBean item, final boolean isShareLiving) {
        view.showProgress();
        // Calls the API directly rather than through the model, using only today's course id.
        // isShareLiving is not sent and is only forwarded to the view.
        ServiceGenerator.getService(AiClassApi.class)
                .getMockplay(item.getTodayCourseId())
                .compose(RxSchedulers.<BaseModel<MockExamBean>>compose())
                .subscribe(new BaseObserver<MockExamBean>() {
                    @Override
                    protected void onSuccess(MockExamBean bean) {
                        if (!destroyed) {
                            view.hideProgress();
                            view.playMockLiving(item, bean, isShareLiving);
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        onFailed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailed();
                    }

                    private void onFailed() {
                        if (!destroyed) {
                            view.hideProgress();
                            ToastHelper.showToast("数据获取失败，请点击重试");
                        }
                    }
                });
    }
}
