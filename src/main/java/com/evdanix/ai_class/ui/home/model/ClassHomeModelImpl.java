/*
 * Wraps two class endpoints for the home page. Each call sends the current user id, cast to int,
 * together with the class student id, and applies the RxSchedulers composition. It then forwards
 * the result through a BaseObserver. getSaleFissionDelay maps success to successCallBack tagged
 * with TYPE_SALE_FISSION_DELAY. It maps server exceptions and transport errors alike to
 * noNetCallBack, so the caller cannot tell them apart. delPastClass forwards each of its three
 * outcomes unchanged.
 */
package com.evdanix.ai_class.ui.home.model;

import com.evdanix.ai_class.api.AiClassApi;
import com.evdanix.ai_class.ui.home.contract.ClassListContract;
import com.evdanix.frame.AccountManager;
import com.evdanix.tool_core.callback.DataCallBack;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

public class ClassHomeModelImpl implements ClassListContract.ClassHomeModel {

    /** 裂变延期的请求类型 */
    public static final int TYPE_SALE_FISSION_DELAY = 16715796;

    @Override
    public void getSaleFissionDelay(int classStudentId, final DataCallBack<Object> callBack) {
        // isCache is passed as false in both outcomes, since results come straight from the
        // request.
        ServiceGenerator.getService(AiClassApi.class)
                .getSaleFissionDelay((int) AccountManager.getUserId(), classStudentId)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // The raw string is passed on as it is. ClassHomePresenter parses it with
                        // Boolean.parseBoolean, so any value other than "true" (ignoring case)
                        // counts as false.
                        callBack.successCallBack(s, TYPE_SALE_FISSION_DELAY, false);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        // Both failure paths end in noNetCallBack; this method never calls
                        // noDataCallBack.
                        callBack.noNetCallBack(TYPE_SALE_FISSION_DELAY, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.noNetCallBack(TYPE_SALE_FISSION_DELAY, false);
                    }
                });
    }

    @Override
    public void delPastClass(long classStudentId, final MVPModelCallbacks<String> callbacks) {
        // Here classStudentId is a long and is sent without a cast; only the user id is cast to
        // int.
        ServiceGenerator.getService(AiClassApi.class)
                .delPastClass((int) AccountManager.getUserId(), classStudentId)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        callbacks.onSuccess(s);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        callbacks.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callbacks.onError(e);
                    }
                });
    }
}
