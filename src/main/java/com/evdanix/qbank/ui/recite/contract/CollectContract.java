/*
 * Declares the collection contract for recite items. CollectApi sends one update request and two
 * list requests. Each request takes a lifecycle provider, a string tag, a parameter map and an
 * observer typed to its result. CollectView receives the outcomes and also gets an empty-list
 * signal.
 */
package com.evdanix.qbank.ui.recite.contract;

import com.evdanix.qbank.bean.EmptyVo;
import com.evdanix.qbank.bean.recite.ReciteCollectASVo;
import com.evdanix.qbank.net.view.QbankObserver;
import com.evdanix.qbank.net.view.QbankView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public interface CollectContract {


    interface CollectApi {

        void updateCollect(LifecycleProvider<ActivityEvent> provider, String tag, HashMap<String, Object> map, QbankObserver<EmptyVo> observer);

        void getCollectList(LifecycleProvider<ActivityEvent> provider, String tag, HashMap<String, Object> map, QbankObserver<ReciteCollectASVo> observer);

        void getCollectListByType(LifecycleProvider<ActivityEvent> provider, String tag, HashMap<String, Object> map, QbankObserver<ReciteCollectASVo> observer);
    }

    interface CollectView extends QbankView {

        /**
         * 更新收藏状态
         */
        void updateCollectSuccess(int type);

        void getCollectListSuccess(ReciteCollectASVo reciteCollectASVo);

        /**
         * CollectPresenter calls this instead of getCollectListSuccess when a fetched list is null
         * or has no items.
         */
        void VpItemEmpty();
    }
}
