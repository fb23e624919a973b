/*
 * Sits between JoinCompanyActivity and JoinCompanyModel. saveDate checks the network, shows the
 * wait dialog, and hands the data to the model with this presenter as the callback. Model results
 * come back through the DataCallBack methods, and each one that does anything ends in
 * view.hideWait(""). After removeView, those callbacks skip the view.
 */
package com.evdanix.recruit.ui.company.presenter;

import com.evdanix.library.duia_utils.NetworkUtils2;
import com.evdanix.recruit.R;
import com.evdanix.recruit.api.DataCallBack;
import com.evdanix.recruit.ui.company.contract.IJoinCompanyContract;
import com.evdanix.recruit.ui.company.model.JoinCompanyModel;
import com.evdanix.tool_core.helper.AppContextHelper;

public class JoinCompanyPresenter implements DataCallBack {

    private IJoinCompanyContract.View view;
    private IJoinCompanyContract.Model model;

    public JoinCompanyPresenter(IJoinCompanyContract.View view) {
        this.view = view;
        this.model = new JoinCompanyModel();
    }

    public void saveDate(String jcName, String username, String mobilePhone) {
        //判断网络
        if (!NetworkUtils2.isNetworkAvailable(AppContextHelper.getContext())) {
            // With no network the model is never called. hideWait receives the error text, which
            // the activity shows as a toast while keeping the form open.
            view.hideWait(AppContextHelper.getContext().getString(R.string.recruit_net_error_tip));
            return;
        }
        // Passes an empty prompt, so the dialog is created with an empty message.
        view.showWait("");
        model.saveDate(jcName, username, mobilePhone, this);
    }

    public void removeView() {
        // Clears the view so any callback arriving afterwards does nothing.
        view = null;
    }

    @Override
    public void noNetCallBack(int tag, boolean isRefresh) {
        // Guards against callbacks that arrive after removeView.
        if (view != null)
            view.hideWait("");
    }

    @Override
    public void noDataCallBack(int tag, boolean isRefresh) {

    }

    @Override
    public void successCallBack(Object object, int tag, boolean isRefresh) {
        // Passes an empty prompt, which the activity treats as a successful submit.
        if (view != null)
            view.hideWait("");
    }
}
