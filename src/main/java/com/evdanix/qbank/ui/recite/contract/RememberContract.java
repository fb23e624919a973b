/*
 * Declares the contract for changing an item's remembered state: RememberApi sends the request
 * with a tag and parameter map, and RememberView receives the request's type value on success.
 */
package com.evdanix.qbank.ui.recite.contract;

import com.evdanix.qbank.bean.EmptyVo;
import com.evdanix.qbank.net.view.QbankObserver;
import com.evdanix.qbank.net.view.QbankView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

public interface RememberContract {


    interface RememberApi {

        void updateRememberState(LifecycleProvider provider, String s, HashMap<String, Object> params, QbankObserver<EmptyVo> observer);
    }

    interface RememberView extends QbankView {

        void updataRemberStateSuccess(int type);
    }
}
