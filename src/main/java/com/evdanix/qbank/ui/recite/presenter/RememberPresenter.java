/*
 * Connects the remember screen to ReciteRemoveModel: updateRememberState sends the caller's map
 * with a time-based tag, and on success returns the map's "type" value to the view.
 */
package com.evdanix.qbank.ui.recite.presenter;

import com.evdanix.qbank.bean.EmptyVo;
import com.evdanix.qbank.net.view.QbankObserver;
import com.evdanix.qbank.ui.recite.contract.RememberContract;
import com.evdanix.qbank.ui.recite.model.ReciteRemoveModel;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

public class RememberPresenter {

    public RememberContract.RememberApi model;
    public RememberContract.RememberView view;


    public RememberPresenter(RememberContract.RememberView view) {
        this.view = view;
        model = new ReciteRemoveModel();
    }


    /**
     * 修改背会状态
     */
    public void updateRememberState(LifecycleProvider provider, HashMap<String, Object> map) {
        // Unlike CollectPresenter, the observer is built without the view, so the view is not
        // handed to QbankObserver.
        model.updateRememberState(provider, System.currentTimeMillis() + "", map, new QbankObserver<EmptyVo>() {

            @Override
            public void onSuccess(EmptyVo emptyVo) {
                // "type" must be an Integer in the caller's map, otherwise the cast or unboxing
                // throws inside onSuccess.
                view.updataRemberStateSuccess((Integer) map.get("type"));
            }
        });
    }
}
