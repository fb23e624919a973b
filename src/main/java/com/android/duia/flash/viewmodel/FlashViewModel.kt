/*
 * Holds the flash-sale goods and the recent purchase records for one skuId as LiveData, and starts
 * each network load the first time its LiveData is created. Requests run on the IO scheduler and
 * deliver on the main thread. Every subscription goes into one CompositeDisposable, which
 * onCleared clears. refresh runs both requests again and writes the results into the same LiveData
 * objects.
 */
package com.android.duia.flash.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.net.FlashHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FlashViewModel(var skuId: Int) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Created on first access; the also block starts the request, and its result later arrives
     * through this same object.
     */
    private val flashBean: MutableLiveData<FlashBean> by lazy {
        MutableLiveData<FlashBean>().also {
            fetchData()
        }
    }

    private val paidUsers: MutableLiveData<List<CommodityBuyRecordBean>> by lazy {
        MutableLiveData<List<CommodityBuyRecordBean>>().also {
            fetchPaidUsers()
        }
    }

    private fun fetchData() {
        disposables.add(FlashHelper.makeRequest().getFlashSaleGoods(skuId, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    flashBean.value = it.resInfo
                }, {
                    // A failed load posts null, so observers must handle a null FlashBean.
                    flashBean.value = null
                    it.printStackTrace()
                }))
    }

    private fun fetchPaidUsers() {
        disposables.add(FlashHelper.makeOrderRequest().getRecentBuyRecord(skuId)
                .map { (data) ->
                    val list = ArrayList<CommodityBuyRecordBean>()
                    // Records are kept only if bought strictly between now and 604,800,000 ms
                    // (seven days) earlier, so future-dated times are dropped as well.
                    val lastTime = System.currentTimeMillis()
                    // data!! throws when the response has no list; the error goes to the empty
                    // handler, and paidUsers keeps its previous value.
                    for (bean in data!!) {
                        // 只保留一周内的数据
                        if (lastTime - bean.buyTime < 1000 * 60 * 60 * 24 * 7 && lastTime - bean.buyTime > 0) {
                            list.add(bean)
                        }
                    }
                    return@map list
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    paidUsers.value = it
                }, {

                }))
    }

    fun getFlashData(): MutableLiveData<FlashBean> {
        return this.flashBean
    }

    fun getPaidUserList(): MutableLiveData<List<CommodityBuyRecordBean>> {
        return this.paidUsers
    }

    fun refresh() {
        fetchData()
        fetchPaidUsers()
    }

    /**
     * Disposing pending requests stops their callbacks from writing to LiveData after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
