package com.evdanix.recruit.ui.resume.presenter;

import com.evdanix.frame.AccountManager;
import com.evdanix.library.duia_utils.NetworkUtils2;
import com.evdanix.recruit.R;
import com.evdanix.recruit.api.RestRecruitApi;
import com.evdanix.recruit.ui.resume.contract.IResumeItemContract;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.UrlConfig;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.StringUtils2;
import com.google.gson.Gson;

import io.reactivex.Observable;

/**
 * 保存、删除简历的一个模块：1 基本信息，2 求职意向，3 工作经历，4 教育经历，5 培训经历，6 资格证书，7 自我介绍
 */
public class ResumeItemPresenter<T> {

    private IResumeItemContract.View view;
    private final int module;

    public ResumeItemPresenter(IResumeItemContract.View view, int module) {
        this.view = view;
        this.module = module;
    }

    public void saveDate(T bean) {
        send(api().saveResumeModule(AccountManager.getUserId(), module, new Gson().toJson(bean)), "保存中...");
    }

    public void delDate(T bean) {
        send(api().deleteResumeModule(AccountManager.getUserId(), module, new Gson().toJson(bean)), "删除中...");
    }

    public void removeView() {
        view = null;
    }

    private RestRecruitApi api() {
        return ServiceGenerator.getCustomService(UrlConfig.getKetangApiUrl(), RestRecruitApi.class);
    }

    private void send(Observable<BaseModel<String>> request, String waitTip) {
        if (!NetworkUtils2.isNetworkAvailable(AppContextHelper.getContext())) {
            view.hideWait(AppContextHelper.getContext().getString(R.string.recruit_net_error_tip));
            return;
        }
        view.showWait(waitTip);
        request.compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String id) {
                        if (view != null) view.hideWait("");
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        if (view != null) {
                            String tip = model == null ? null : model.getStateInfo();
                            view.hideWait(StringUtils2.isNotEmpty(tip) ? tip : "保存失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideWait(AppContextHelper.getContext().getString(R.string.recruit_net_error_tip));
                        }
                    }
                });
    }
}
