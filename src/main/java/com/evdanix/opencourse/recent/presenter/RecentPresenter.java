/*
 * Connects the recent-classes screen to its data sources. It loads the grouped class list through
 * OpenClassesModel and the latest classes through direct API calls. It sends subscribe and
 * unsubscribe requests and loads the share copywriting list. Results go to the
 * RecentContract.RecentView given at construction, and the loading indicator is shown before each
 * request and hidden when it finishes.
 */
package com.evdanix.opencourse.recent.presenter;

import com.evdanix.frame.AccountManager;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.opencourse.api.OpenCourseApi;
import com.evdanix.opencourse.api.SubscribeHelper;
import com.evdanix.opencourse.recent.contract.RecentContract;
import com.evdanix.opencourse.recent.model.OpenClassesModel;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.callback.RequestCallback;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class RecentPresenter {

    private RecentContract.RecentView view;
    private RecentContract.OpenClassesRequest model;

    public RecentPresenter(RecentContract.RecentView view) {
        this.view = view;
        model = new OpenClassesModel();
    }

    /**
     * On success, onLoadComplete runs before showShareItems; the list may be null when the sku is
     * zero or no classes came back. Any failure shows the empty state.
     */
    public void loadRecentClasses(long skuId){
        model.requestOpenClasses(skuId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object list) {
                view.onLoadComplete();
                view.showShareItems((List<Object>) list);
            }

            @Override
            public void onException(BaseModel model) {
                view.showEmpty();
            }

            @Override
            public void onError(Throwable e) {
                view.showEmpty();
            }
        });
    }

    /**
     * A zero sku does nothing. The endpoint choice follows the same app-type and login split as
     * OpenClassesModel, and only a non-empty result reaches the view.
     */
    public void loadRecentCourses(int skuId){
        if (skuId != 0){
            BaseObserver observer = new BaseObserver() {
                @Override
                protected void onSuccess(Object t) {
                    handleList((List<OpenClassesEntity>) t);
                }

                protected void handleList(List<OpenClassesEntity> result){
                    if (result != null && result.size() > 0){
                        if (view != null){
                            view.showOpenClasses(result);
                        }
                    }
                }

                // These overrides add nothing beyond BaseObserver's handling, so failures produce
                // no call on the view.
                @Override
                protected void onException(BaseModel model) {
                    super.onException(model);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            };

            if (AppEnvironment.getAppType() == 1) {
                if (AccountManager.isLogin()) {
                    ServiceGenerator
                            .getService(OpenCourseApi.class)
                            .getTypedLatestClassesWithUser(
                                skuId, 1,
                                (int) AccountManager.getUserId())
                            .compose(RxSchedulers.compose())
                            .subscribe(observer);
                }else {
                    ServiceGenerator
                            .getService(OpenCourseApi.class)
                            .getTypedLatestClasses(skuId, 1)
                            .compose(RxSchedulers.compose())
                            .subscribe(observer);
                }
            } else {
                if (AccountManager.isLogin()) {
                    ServiceGenerator
                            .getService(OpenCourseApi.class)
                            .getLatestClassesWithUser(
                                skuId, 1,
                                (int) AccountManager.getUserId())
                            .compose(RxSchedulers.compose())
                            .subscribe(observer);
                }else {
                    ServiceGenerator
                            .getService(OpenCourseApi.class)
                            .getLatestClasses(skuId, 1)
                            .compose(RxSchedulers.compose())
                            .subscribe(observer);
                }
            }
        }
    }


    /**
     * A delta of 0 means subscribe and any other value means cancel; the entity is updated only on
     * success.
     */
    public void subscribeCourse(long skuId, final OpenClassesEntity entity, final int delta) {
        if (view != null){
            view.showShareLoading();
        }
        entity.setSkuId(skuId);
        SubscribeHelper.updateSubscribe(entity.getId(), delta, new RequestCallback() {
            String actionName = delta == 0 ? "预约" : "取消预约";
            @Override
            public void successCallBack(Object o, int actionType, boolean needExchange) {
                // A null or non-numeric reply makes Integer.valueOf throw, which is caught so that
                // the fallback below is kept.
                String count = (String) o;
                if (view != null) {
                    view.hideShareLoading();
                    // 接口返回值无法解析时使用的预约人数
                    int subNum = -1;
                    // The fallback is 1 when the current count plus delta is zero. For example,
                    // with 0 subscribers and delta 0 the fallback is 1, while the same count with
                    // delta 1 falls back to -1.
                    if (entity.getSubscribeNum() + delta == 0) {
                        subNum = 1;
                    }
                    try {
                        subNum = Integer.valueOf(count).intValue();
                    }catch (Exception e){
                        Log.e("LG", "公开课预约接口返回的预约人数类型转换异常" + count);
                    }
                    entity.setSubscribeNum(subNum);
                    // The state becomes 1 after subscribing and 0 after cancelling, matching the
                    // getState() == 1 check used for the subscribed icon.
                    entity.setState(delta == 0 ? 1 : 0);
                    view.showPageIndex(subNum);
                    ToastHelper.show(actionName + "成功");
                }
            }

            @Override
            public void noDataCallBack(int actionType, boolean needExchange) {
                if (view != null) {
                    view.hideShareLoading();
                    ToastHelper.show(actionName + "失败");
                }
            }

            @Override
            public void noNetCallBack(int actionType, boolean needExchange) {
                if (view != null) {
                    view.hideShareLoading();
                    ToastHelper.show(actionName + "失败");
                }
            }
        });
    }

    /**
     * A non-empty cached list in ReuseCoreApi is shown at once with no request. Otherwise the list
     * is fetched, and any failure passes null to showShareImages.
     */
    public void loadCopywritings(){
        if (StringUtils2.isNotEmpty(ReuseCoreApi.livePlayRedCopywritings)){
            if (view != null){
                view.showShareImages(ReuseCoreApi.livePlayRedCopywritings);
            }
        }else {
            if (view != null){
                view.showShareLoading();
            }
            ReuseCoreApi.getExamQuery(new MVPModelCallbacks() {
                @Override
                public void onSuccess(Object list) {
                    handleCopywritings((ArrayList<String>) list);
                }

                public void handleCopywritings(ArrayList<String> list){
                    if (view != null){
                        view.hideShareLoading();
                        view.showShareImages(list);
                    }
                }


                @Override
                public void onException(BaseModel model) {
                    if (view != null){
                        view.hideShareLoading();
                        view.showShareImages(null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (view != null){
                        view.hideShareLoading();
                        view.showShareImages(null);
                    }
                }
            });
        }
    }

}
