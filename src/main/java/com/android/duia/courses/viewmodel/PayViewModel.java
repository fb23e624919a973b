/*
 * Claims a free goods item for the current user and publishes each outcome on payStatus. The
 * server answer and a request error both end in deliver. deliver first records the result on the
 * passed GoodsBean, if there is one, and then sets the LiveData. disposable holds only the latest
 * request, and onCleared disposes it.
 */
package com.android.duia.courses.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.duia.courses.model.GoodsBean;
import com.android.duia.courses.model.PayResult;
import com.android.duia.courses.model.Result;
import com.android.duia.courses.net.CourseHelper;
import com.evdanix.frame.AccountManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 免费商品的直接领取：payStatus 收到每次领取的结果，disposable 为最近一次请求
 */
public class PayViewModel extends ViewModel {

    private final MutableLiveData<PayResult> payStatus = new MutableLiveData<>();
    private Disposable disposable;

    public MutableLiveData<PayResult> getPayStatus() {
        return payStatus;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    public void payDirectly(int goodsId) {
        payDirectly(goodsId, null);
    }

    /** 领取结果也记在商品上，列表重绘时据此恢复按钮 */
    public void payDirectly(int goodsId, GoodsBean goods) {
        // The user id is narrowed to the int that receiveFreeGoods takes.
        disposable = CourseHelper.makeRequest()
                .receiveFreeGoods((int) AccountManager.getUserId(), goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Any nonzero state is a failure that carries the server's stateInfo.
                    PayResult result = model.getState() == 0
                            ? new PayResult(Result.SUCCESS, model.getStateInfo())
                            : new PayResult(Result.FAILURE, model.getStateInfo());
                    deliver(result, goods);
                }, throwable -> deliver(new PayResult(Result.FAILURE, "网络异常，请稍后重试"), goods));
    }

    private void deliver(PayResult result, GoodsBean goods) {
        if (goods != null) {
            goods.setPayResult(result);
        }
        // setValue must run on the main thread, where observeOn(mainThread) above puts both
        // callbacks.
        payStatus.setValue(result);
    }

    @Override
    protected void onCleared() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
