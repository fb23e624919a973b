/*
 * Loads forum data for the home page: the top three topics for a SKU and the label filters for the
 * forum home. A single lazily created instance holds one TopicListModuleImp. Label filters are
 * fetched on the IO scheduler, delivered on the main thread and bound to the caller's lifecycle.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2;
import com.evdanix.duiba.luntan.http.ForumHttpServer;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.evdanix.duiba.luntan.topiclist.module.TopicListModuleImp;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeTopicRepository {
    private TopicListModuleImp topicModule = new TopicListModuleImp();

    /**
     * The holder class is loaded on first call, so the instance is created lazily and only once,
     * guaranteed by class initialisation.
     */
    public static HomeTopicRepository getInstance() {
        return SingletonHolder.instance;
    }

    HomeTopicRepository() {}

    public void loadTopTopics(
            int sku, OnHttpResponseListenner2<List<TopicGeneralTop3>> responseListenner) {
        // The current user id is passed together with the SKU; the module reports the result to
        // the listener.
        topicModule.getTop3TopicList(SsxLoginHelper.getUserId(), sku, responseListenner);
    }

    public void loadLabelFilters(
            LifecycleProvider<?> provider,
            int sku,
            OnHttpResponseListenner<List<LabelLunTanHomeSearch>> listener) {
        ForumHttpServer.Companion.getInstance()
                .getTopicListLunTanHomeMainFiltrateLabel(sku)
                .compose(provider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseModle<List<LabelLunTanHomeSearch>>>() {
                            @Override
                            public void accept(BaseModle<List<LabelLunTanHomeSearch>> model)
                                    throws Exception {
                                listener.onSuccsess(model.getResInfo());
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures reach the listener with a null first argument and the
                                // throwable.
                                listener.onFailure(null, throwable);
                            }
                        })
                .isDisposed();
    }

    private static class SingletonHolder {
        static final HomeTopicRepository instance = new HomeTopicRepository();
    }
}
