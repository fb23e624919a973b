/*
 * Sends a subscribe or unsubscribe request for one class as the current account, then reports the
 * outcome to the given RequestCallback in one of three ways.
 */
package com.evdanix.opencourse.api;

import com.evdanix.frame.AccountManager;
import com.evdanix.tool_core.callback.RequestCallback;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

/**
 * 公开课预约：delta 为 0 预约，其他值取消预约；成功时回调预约人数（字符串）
 */
public class SubscribeHelper {

    public static void updateSubscribe(int classId, int delta, final RequestCallback callback) {
        // The request's type is 0 only when delta is 0; any other delta, negative or positive, is
        // sent as 1.
        ServiceGenerator.getService(OpenCourseApi.class)
                .updateSubscribe(classId, AccountManager.getUserId(), delta == 0 ? 0 : 1)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String count) {
                        // The count arrives as a string and is passed on unparsed; each outcome
                        // also hands back the caller's delta and false.
                        callback.successCallBack(count, delta, false);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        // A reply that the observer rejects as a model lands here, while a
                        // transport failure goes to onError below.
                        callback.noDataCallBack(delta, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.noNetCallBack(delta, false);
                    }
                });
    }
}
