/*
 * Static helpers that send requests through service interfaces from ServiceGenerator, run them
 * through RxSchedulers.compose(), and pass the outcome to caller callbacks. Most requests add the
 * current user id from AccountManager. The WeChat reminder takes two requests in order: the
 * success handler of the access-token request starts the template push, and both subscriptions can
 * share one caller-owned CompositeDisposable. The three class-list refreshes share state in
 * AiClassFrameHelper and CacheHelper. Each one processes the server list, compares it with the
 * cached copy, and saves and publishes it only when it has changed.
 */
package com.evdanix.ai_class.api;

import com.evdanix.ai_class.entity.ClassListTmpBean;
import com.evdanix.ai_class.entity.FeedbackBean;
import com.evdanix.ai_class.entity.MengKeLiveInfo;
import com.evdanix.ai_class.entity.OpenWeChatPushTemplateResult;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.entity.PushTemplate;
import com.evdanix.ai_class.hepler.DBHelper;
import com.evdanix.frame.AccountManager;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.mock.utils.CustomPopWindow;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.RollCardInfoEntity;
import com.evdanix.module_frame.ai_class.SchoolInfoBean;
import com.evdanix.tool_core.callback.ClassListCallback;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CacheHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state. Every method returns void, so results reach the caller only through the
 * callback passed in, or through the lists the refresh methods store in AiClassFrameHelper and
 * CacheHelper.
 */
public class ReuseAiClassApi {
    /**
     * The reminder status codes are strings, so compare them with equals.
     */
    public static String WECHAT_REMIND_STATUS_CLOSE = "1";
    public static String WECHAT_REMIND_STATUS_OPEN = "0";

    /**
     * 问答模考上报
     */
    public static void mockAIStatistic(AIMockStatisticRequestEntity requestEntity, final MVPModelCallbacks<String> aiClassCallBack) {
        // The request entity is flattened into a key-value map, and the service call sends that
        // map as its parameters.
        Map<String, Object> map = CustomPopWindow.toMap(requestEntity);
        // The callback is null-checked in every branch, so a caller may pass null and send the
        // report without waiting for any result.
        ServiceGenerator.getAIService(AiClassApi.class).mockAiStatistic(map).compose(RxSchedulers.compose()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String aBoolean) {
                if (aiClassCallBack != null) {
                    aiClassCallBack.onSuccess(aBoolean);
                }

            }

            @Override
            public void onError(Throwable e) {
                // super runs first so BaseObserver's default error handling happens before the
                // caller is told.
                super.onError(e);
                if (aiClassCallBack != null) {
                    aiClassCallBack.onError(e);
                }

            }

            @Override
            protected void onException(BaseModel result) {
                super.onException(result);
                if (aiClassCallBack != null) {
                    aiClassCallBack.onException(result);
                }

            }
        });
    }

    /**
     * 微信公众号推送微信提醒,需要获取全局access_token
     */
    public static void pushWeChatMessage(final PushTemplate pushTemplate, final MVPModelCallbacks<OpenWeChatPushTemplateResult> callbacks,
                                         final CompositeDisposable mDisposable) {

        // First step: fetch the global access token for this app key. The service comes from
        // getAlwaysReleaseService, not the getService used by most other calls here.
        ServiceGenerator.getAlwaysReleaseService(AiClassApi.class).getAccessToken(AppEnvironment.getAppKey()).
                compose(RxSchedulers.compose()).subscribe(new BaseObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the disposable with the caller's composite lets the caller cancel
                // the token request. If the composite is null, the request is not tracked.
                super.onSubscribe(d);
                if (mDisposable != null)
                    mDisposable.add(d);
            }

            @Override
            protected void onSuccess(String s) {
                // An empty token ends the chain with onException(null), so callbacks must handle a
                // null BaseModel. callbacks is used without a null check throughout this chain, so
                // it must be non-null.
                if (StringUtils2.isStringNotEmpty(s))
                    pushWeChatTemplate(s, pushTemplate, callbacks, mDisposable);
                else
                    callbacks.onException(null);
            }

            @Override
            protected void onException(BaseModel result) {
                super.onException(result);
                // A failed token request never reaches pushWeChatTemplate, so the caller gets
                // exactly one of onSuccess, onException or onError per call.
                callbacks.onException(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callbacks.onError(e);
            }
        });
    }


    /**
     * 微信公众号推送微信提醒,发送公众号微信提醒信息
     */
    private static void pushWeChatTemplate(String accessToken, PushTemplate pushTemplate, final MVPModelCallbacks<OpenWeChatPushTemplateResult> callbacks, final CompositeDisposable mDisposable) {
        // Second step, reached only from the token success handler. It uses plain Consumers
        // instead of BaseObserver, so BaseObserver's handling of BaseModel errors does not apply.
        // Every parsed result goes to onSuccess unchanged, so the caller must read any error
        // fields it carries.
        ServiceGenerator.getWeChatApiService(AiClassApi.class).pushTemplate(accessToken, pushTemplate)
                .compose(RxSchedulers.<OpenWeChatPushTemplateResult>compose())
                .subscribe(new Consumer<OpenWeChatPushTemplateResult>() {
                    @Override
                    public void accept(OpenWeChatPushTemplateResult openWeChatPushTemplateResult) throws Exception {
                        callbacks.onSuccess(openWeChatPushTemplateResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callbacks.onError(throwable);
                    }
                }, new Action() {
                    // Completion needs no work because the single result was already delivered in
                    // the onNext consumer.
                    @Override
                    public void run() throws Exception {
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The fourth consumer receives the Disposable at subscribe time, so the
                        // push request joins the same composite as the token request.
                        if (mDisposable != null)
                            mDisposable.add(disposable);
                    }
                });

    }

    /**
     * 获取分期支付信息
     */
    public static void getPayInfo(String orderNumber, final MVPModelCallbacks<String> callback) {
        // The order number is sent as given, with no user id.
        ServiceGenerator.getService(AiClassApi.class).getPayInfo(orderNumber).
                compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // Only a non-empty value other than "0" reaches the callback. For "" or
                        // "0" a toast is shown and the callback is never invoked, so a caller
                        // waiting on it gets no answer.
                        if (StringUtils2.isStringNotEmpty(s) && !"0".equals(s))
                            callback.onSuccess(s);
                        else
                            ToastHelper.showToast("没有带分期支付订单");
                    }

                    @Override
                    protected void onException(BaseModel result) {
                        super.onException(result);
                        callback.onException(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * 获取付费参数配置
     */
    public static void getProUpParam(final MVPModelCallbacks<ProUpParamBean> callback) {
        // The user id is read when the call is made, so it reflects whoever is logged in at that
        // moment.
        ServiceGenerator.getService(AiClassApi.class).getProUpParam(AccountManager.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ProUpParamBean>() {
                    // The override only delegates and does not keep the disposable, so this
                    // request cannot be cancelled through this method.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(ProUpParamBean proUpParamBean) {
                        // The bean is passed through without a null check, and callback must be
                        // non-null.
                        callback.onSuccess(proUpParamBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel result) {
                        super.onException(result);
                        callback.onException(result);
                    }
                });
    }

    /**
     * 查询反馈后台信息（未读，已读回复数）
     */
    public static void getServiceFeedback(final MVPModelCallbacks<FeedbackBean> callbacks) {
        // Results arrive only through onSuccess. Errors and exceptions are handled by
        // BaseObserver's defaults and never forwarded, so a failed query gives the caller no
        // callback.
        ServiceGenerator.getService(AiClassApi.class).getServiceFeedback(AccountManager.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<FeedbackBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(FeedbackBean feedbackBean) {
                        // A null bean or null callbacks drops the result silently.
                        if (feedbackBean != null) {
                            if (callbacks != null)
                                callbacks.onSuccess(feedbackBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel result) {
                        super.onException(result);
                    }
                });
    }

    /**
     * 保存中控课客户评价信息
     */
    public static void saveServiceEvaluate(int identity, int speed, int attitude, String quality) {
        // Sends the evaluation with no callback. The Boolean reply is ignored and failures get
        // only BaseObserver's default handling, so callers cannot learn whether it was saved.
        ServiceGenerator.getService(AiClassApi.class)
                .saveServiceEvaluate(AccountManager.getUserId(),
                        identity, speed, attitude, quality)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel result) {
                        super.onException(result);

                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {

                    }
                });

    }

    /**
     * Takes a raw MVPModelCallbacks because the success value is a SchoolInfoBean built from the
     * response, not the response type itself.
     */
    public static void getStudentName(final MVPModelCallbacks callbacks) {
        ServiceGenerator.getService(AiClassApi.class).getStudentName(AccountManager.getUserId()).compose(
                RxSchedulers.compose()).subscribe(
                new BaseObserver<RollCardInfoEntity>() {

                    @Override
                    protected void onSuccess(RollCardInfoEntity rollCardInfoEntity) {
                        // Shared user info is updated before the callback, so code run by the
                        // callback already sees the new roll-card data.
                        AiClassFrameHelper.getInstance().updateUseByRollCardInfo(rollCardInfoEntity);
                        callbacks.onSuccess(new SchoolInfoBean(rollCardInfoEntity));
                    }

                    @Override
                    protected void onException(BaseModel result) {
                        super.onException(result);
                        callbacks.onException(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }
                });
    }

    /**
     * 获取直播间信息
     */
    public static void getMengKeLiveInfo(long liveId, final String newLiveToken, final MVPModelCallbacks<MengKeLiveInfo> callback) {
        // liveId and newLiveToken are sent unchanged, and the response is forwarded as is.
        ServiceGenerator.getService(AiClassApi.class).getMengKeLiveInfo(liveId, newLiveToken)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<MengKeLiveInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(MengKeLiveInfo liveInfo) {
                        callback.onSuccess(liveInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel result) {
                        super.onException(result);
                        callback.onException(result);
                    }
                });
    }

    /**
     * 刷新往期录播网络请求
     */
    public static void getPastList(final MVPModelCallbacks<ClassListTmpBean> callback) {
        // Requests the past list (flag true); getClassesByNet uses false with the same endpoint.
        // The user id is narrowed to int, so an id outside int range would be truncated.
        ServiceGenerator.getService(AiClassApi.class).getClassList((int) AccountManager.getUserId(), true)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ClassListTmpBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(ClassListTmpBean classListTmpBean) {
                        if (classListTmpBean != null) {
                            // Starts as an empty list, so when the server list is empty the
                            // callback still gets a bean whose class list is empty rather than
                            // null.
                            List<ClassListBean> pastList = new ArrayList<>();
                            if (StringUtils2.isListNotEmpty(classListTmpBean.getClassList())) {
                                pastList = AiClassFrameHelper.getInstance().handleCustomClassList(classListTmpBean.getClassList());
                                if (StringUtils2.isListNotEmpty(pastList)) {
                                    List<ClassListBean> cacheList = AiClassFrameHelper.getInstance().getPastLists();
                                    // Writes only when there is no cached list or the lists
                                    // differ. List.equals compares elements in order using
                                    // ClassListBean.equals. For example, cache [A, B] against new
                                    // [A, B] skips the write, but new [B, A] saves it.
                                    if (!StringUtils2.isListNotEmpty(cacheList) || !cacheList.equals(pastList)) {
                                        // Saved under the "_past" key so it stays separate from
                                        // the "_work" list.
                                        CacheHelper.save(AppContextHelper.getContext(), new Gson().toJson(pastList), "_past");
                                        AiClassFrameHelper.getInstance().setPastLists(pastList);
                                        // setClassLists() runs after each change to the past list,
                                        // including clearing it below, so it always sees the
                                        // current past list.
                                        AiClassFrameHelper.getInstance().setClassLists();
                                    }
                                } else {
                                    // An empty processed list clears the in-memory past list only.
                                    // The "_past" cache entry is left as it was.
                                    AiClassFrameHelper.getInstance().setPastLists(null);
                                    AiClassFrameHelper.getInstance().setClassLists();
                                }
                            } else {
                                AiClassFrameHelper.getInstance().setPastLists(null);
                                AiClassFrameHelper.getInstance().setClassLists();
                            }
                            if (callback != null) {
                                // The bean's class list is replaced with the processed list, so
                                // the caller sees the result of handleCustomClassList, not the raw
                                // server list.
                                classListTmpBean.setClassList(pastList);
                                callback.onSuccess(classListTmpBean);
                            }
                        } else {
                            // A null response clears the past list and reports success with null,
                            // not an error.
                            AiClassFrameHelper.getInstance().setPastLists(null);
                            AiClassFrameHelper.getInstance().setClassLists();
                            if (callback != null)
                                callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null)
                            callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel result) {
                        super.onException(result);
                        if (callback != null)
                            callback.onException(result);
                    }
                });
    }

    /**
     * 刷新班级列表列表网络请求
     */
    public static void getClassesByNet(final ClassListCallback listener) {
        // The returned instance is not kept; the call runs only for what getInstance does before
        // the request starts.
        DBHelper.getInstance();
        // Flag false fetches the current class list, stored as the work list.
        ServiceGenerator.getService(AiClassApi.class).getClassList((int) AccountManager.getUserId(), false)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ClassListTmpBean>() {
                    @Override
                    protected void onSuccess(ClassListTmpBean classListTmpBean) {
                        if (classListTmpBean != null) {
                            if (StringUtils2.isListNotEmpty(classListTmpBean.getClassList())) {
                                // The raw list is processed first, and an empty processed list is
                                // treated the same as an empty server list.
                                List<ClassListBean> cuttentList = AiClassFrameHelper.getInstance()
                                        .handleCustomClassList(classListTmpBean.getClassList());
                                // listener is not null-checked in this method, so it must be
                                // non-null. Every listener call here passes the same constant
                                // 16715793 and false. A non-empty list is always reported through
                                // successCallBack, even when the cache was unchanged.
                                if (StringUtils2.isListNotEmpty(cuttentList)) {
                                    //组装完成，与旧缓存数据进行对比，数据不一致才进行刷新
                                    List<ClassListBean> cacheList = AiClassFrameHelper.getInstance().getWorkLists();
                                    // Same order-sensitive comparison as getPastList, but against
                                    // the work list, and saved under "_work".
                                    if (!StringUtils2.isListNotEmpty(cacheList) || !cacheList.equals(cuttentList)) {
                                        //存储最新网络切更新了的数据
                                        CacheHelper.save(AppContextHelper.getContext(), new Gson().toJson(cuttentList), "_work");
                                        AiClassFrameHelper.getInstance().setWorkLists(cuttentList);
                                        // Rebuilt only when the work list actually changed, so an
                                        // unchanged refresh leaves the shared lists untouched.
                                        AiClassFrameHelper.getInstance().setClassLists();
                                    }
                                    //更新完成
                                    listener.successCallBack(cuttentList, 16715793, false);
                                } else {
                                    // Empty results clear the work list and rebuild. The "_work"
                                    // cache entry is not removed.
                                    AiClassFrameHelper.getInstance().setWorkLists(null);
                                    AiClassFrameHelper.getInstance().setClassLists();
                                    listener.noDataCallBack(16715793, false);
                                }
                            } else {
                                AiClassFrameHelper.getInstance().setWorkLists(null);
                                AiClassFrameHelper.getInstance().setClassLists();
                                listener.noDataCallBack(16715793, false);
                            }
                        } else {
                            // A null response, an empty server list and an empty processed list
                            // all end in noDataCallBack.
                            AiClassFrameHelper.getInstance().setWorkLists(null);
                            AiClassFrameHelper.getInstance().setClassLists();
                            listener.noDataCallBack(16715793, false);
                        }
                    }

                    @Override
                    protected void onException(BaseModel result) {
                        super.onException(result);
                        // A server-side exception and a transport error both map to noNetCallBack,
                        // so the listener cannot tell them apart.
                        listener.noNetCallBack(16715793, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.noNetCallBack(16715793, false);
                    }
                });
    }

    /**
     * 刷新班级列表列表网络请求
     */
    public static void getClassesByNetOld(final MVPModelCallbacks listener) {
        // Uses the getClassList overload without the past/current flag and stores a single class
        // list, not separate work and past lists.
        ServiceGenerator.getService(AiClassApi.class).getClassList((int) AccountManager.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ClassListTmpBean>() {
                    @Override
                    protected void onSuccess(ClassListTmpBean classListTmpBean) {
                        if (classListTmpBean != null) {
                            if (StringUtils2.isListNotEmpty(classListTmpBean.getClassList())) {
                                List<ClassListBean> cuttentList = AiClassFrameHelper.getInstance()
                                        .handleCustomClassList(classListTmpBean.getClassList());
                                if (StringUtils2.isListNotEmpty(cuttentList)) {
                                    //组装完成，与旧缓存数据进行对比，数据不一致才进行刷新
                                    List<ClassListBean> cacheList = AiClassFrameHelper.getClassList();
                                    if (!StringUtils2.isListNotEmpty(cacheList) || !cacheList.equals(cuttentList)) {
                                        //存储最新网络切更新了的数据
                                        CacheHelper.save(AppContextHelper.getContext(), new Gson().toJson(cuttentList), "");
                                        // This refresh sets the list directly with
                                        // setClassLists(list), and its cache key is "" rather than
                                        // "_work" or "_past".
                                        AiClassFrameHelper.getInstance().setClassLists(cuttentList);
                                    }
                                    //更新完成
                                    if (listener != null)
                                        listener.onSuccess(cuttentList);
                                } else {
                                    // Unlike the other two refreshes, an empty result also calls
                                    // CacheHelper.clear. The listener then gets onSuccess(null)
                                    // rather than an empty list.
                                    AiClassFrameHelper.getInstance().setClassLists(null);
                                    //清除班级列表缓存数据
                                    CacheHelper.clear(AppContextHelper.getContext());
                                    if (listener != null)
                                        listener.onSuccess(null);
                                }
                            } else {
                                // An empty server list takes the same clearing path as an empty
                                // processed list.
                                AiClassFrameHelper.getInstance().setClassLists(null);
                                //清除班级列表缓存数据
                                CacheHelper.clear(AppContextHelper.getContext());
                                if (listener != null)
                                    listener.onSuccess(null);
                            }
                        } else {
                            // A null response also clears memory and cache and reports null
                            // success, so null never reaches onException.
                            AiClassFrameHelper.getInstance().setClassLists(null);
                            //清除班级列表缓存数据
                            CacheHelper.clear(AppContextHelper.getContext());
                            if (listener != null)
                                listener.onSuccess(null);
                        }
                    }

                    @Override
                    protected void onException(BaseModel result) {
                        super.onException(result);
                        // Failures are forwarded without touching the in-memory or cached class
                        // list, so the last good data stays in place after a network error.
                        if (listener != null)
                            listener.onException(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null)
                            listener.onError(e);
                    }
                });
    }


}
