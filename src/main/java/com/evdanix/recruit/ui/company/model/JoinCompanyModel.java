/*
 * Sends the join-company form to the recruit service and maps the outcome onto a DataCallBack. The
 * request is built with ServiceGenerator against UrlConfig.getZhaopinUrl(), carries the three
 * fields plus a constant 1, and is scheduled through RxSchedulers.compose. Success goes to
 * successCallBack; server exceptions and transport errors both go to noNetCallBack.
 */
package com.evdanix.recruit.ui.company.model;

import com.evdanix.recruit.api.DataCallBack;
import com.evdanix.recruit.api.RestRecruitApi;
import com.evdanix.recruit.ui.company.contract.IJoinCompanyContract;
import com.evdanix.tool_core.helper.UrlConfig;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;

public class JoinCompanyModel implements IJoinCompanyContract.Model {

    @Override
    public void saveDate(String jcName, String username, String mobilePhone, DataCallBack dataCallBack) {


        // A new service is obtained for each call, and the request starts on subscribe.
        ServiceGenerator.getCustomService(UrlConfig.getZhaopinUrl(), RestRecruitApi.class)
                .postJoinCompany(
                        jcName,
                        username,
                        StringUtils2.defaultIfEmpty(mobilePhone, ""),
                        1)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String object) {
                        // Tag 0 and isRefresh false are fixed values, so the callback cannot tell
                        // this request from others by tag.
                        dataCallBack.successCallBack(object,0,false);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // The base class handling runs first, then the callback is notified.
                        super.onException(baseModel);
                        dataCallBack.noNetCallBack(0,false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error is reported the same way as a server exception.
                        super.onError(e);
                        dataCallBack.noNetCallBack(0,false);
                    }
                });
    }
}
