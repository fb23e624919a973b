/*
 * Connects the collection screen to ReciteCollectModel. Each public method passes the caller's
 * lifecycle provider and parameter map to the model, using the current time in milliseconds as the
 * request tag. It wraps the view in a QbankObserver, and the success callback sends the result
 * back to the view.
 */
package com.evdanix.qbank.ui.recite.presenter;

import com.evdanix.qbank.bean.EmptyVo;
import com.evdanix.qbank.bean.recite.ReciteCollectASVo;
import com.evdanix.qbank.net.view.QbankObserver;
import com.evdanix.qbank.ui.recite.contract.CollectContract;
import com.evdanix.qbank.ui.recite.model.ReciteCollectModel;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

public class CollectPresenter {

    /**
     * Always a ReciteCollectModel created in the constructor; the view is held for the presenter's
     * whole life.
     */
    private CollectContract.CollectApi model;
    private CollectContract.CollectView view;

    public CollectPresenter(CollectContract.CollectView collectView) {
        this.view = collectView;
        this.model = new ReciteCollectModel();
    }


    /**
     * 修改、取消收藏状态
     */
    public void updateCollect(LifecycleProvider provider, HashMap<String, Object> map) {
        // The tag is the request's start time as a decimal string, such as "1700000000000".
        model.updateCollect(provider, System.currentTimeMillis() + "", map, new QbankObserver<EmptyVo>(view) {
            @Override
            public void onSuccess(EmptyVo emptyVo) {
                // Reads "type" back from the same map the caller sent. It must hold an Integer,
                // because any other type fails the cast and a missing key fails on unboxing.
                view.updateCollectSuccess((Integer) map.get("type"));
            }

        });
    }

    /**
     * 收藏
     */
    public void getCollectList(LifecycleProvider provider, HashMap<String, Object> map) {
        model.getCollectList(provider, System.currentTimeMillis() + "", map, new QbankObserver<ReciteCollectASVo>(view) {
            @Override
            public void onSuccess(ReciteCollectASVo reciteCollectASVo) {
                // A null list and a zero-size list are both reported as empty, so
                // getCollectListSuccess only ever receives at least one detail item.
                if (reciteCollectASVo.getReciteDetailList() == null || reciteCollectASVo.getReciteDetailList().size() <= 0) {
                    view.VpItemEmpty();
                } else {
                    view.getCollectListSuccess(reciteCollectASVo);
                }
            }
        });
    }

    /**
     * 单项收藏
     */
    public void getCollectListByType(LifecycleProvider provider, HashMap<String, Object> map) {
        // Uses the same empty-or-success split as getCollectList. Only the model call differs, so
        // the view cannot tell which request produced a result.
        model.getCollectListByType(provider, System.currentTimeMillis() + "", map, new QbankObserver<ReciteCollectASVo>(view) {
            @Override
            public void onSuccess(ReciteCollectASVo reciteCollectASVo) {
                if (reciteCollectASVo.getReciteDetailList() == null || reciteCollectASVo.getReciteDetailList().size() <= 0) {
                    view.VpItemEmpty();
                } else {
                    view.getCollectListSuccess(reciteCollectASVo);
                }
            }
        });
    }

}
