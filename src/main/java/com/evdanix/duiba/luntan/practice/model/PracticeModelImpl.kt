/*
 * Loads practice data from ForumHttpServer, running each request on the io scheduler and
 * delivering results on the Android main thread. Every RxJava subscription's Disposable goes to
 * the listener's onSubscribe, so the caller can cancel pending work. Failures are forwarded as
 * onFailure with null data, and the server's BaseModle is only logged. The category list comes
 * from two chained calls. The category map is requested first, and only if that map is non-null is
 * the page-number list requested. The two results are then merged by index.
 */
package com.evdanix.duiba.luntan.practice.model

import android.util.Log
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.bean.AnswersBean
import com.evdanix.duiba.luntan.bean.CateNameBean
import com.evdanix.duiba.luntan.bean.PracticeDataBean
import com.evdanix.duiba.luntan.bean.TopicPageNumBean
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.frame.AccountManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PracticeModelImpl : PracticeModel {


    /**
     * Requests realAnswer("Y") and hands on only the first AnswersBean of the returned list.
     */
    override fun loadAnswer(onHttpResponseListenner: OnHttpResponseListenner2<AnswersBean>) {
        Log.e("PracticeModel", "getAnswer:")
        ForumHttpServer.getInstance().realAnswer("Y")
            .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
            .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
            .subscribe(object : ApiObserver<BaseModle<List<AnswersBean>>>() {

                override fun onSuccess(baseModule: BaseModle<List<AnswersBean>>) {
                    Log.e("PracticeModel", "getAnswer:baseModule:${baseModule.resInfo}")
                    val resInfo = baseModule.resInfo
                    // A null or empty list produces no listener callback at all, neither success
                    // nor failure.
                    if (resInfo.isNullOrEmpty().not()) {
                        if (resInfo != null) {
                            onHttpResponseListenner.onSuccsess(resInfo[0])
                        }
                    }
                }

                override fun onFailure(baseModule: BaseModle<List<AnswersBean>>?, e: Throwable) {
                    Log.e("PracticeModel", "getAnswer:onFailure:${baseModule?.stateInfo}")
                    // The failure is reported with null data, so the listener sees only the
                    // Throwable.
                    onHttpResponseListenner.onFailure(null, e);
                }

                override fun onSubscribe(d: Disposable) {
                    // Passing the Disposable up lets the listener's owner cancel the request
                    // before it finishes.
                    onHttpResponseListenner.onSubscribe(d)

                }

                override fun onComplete() {}

            })
    }

    /**
     * 获取分类名称列表
     */
    override fun loadCategoryNameList(listenner: OnHttpResponseListenner2<List<PracticeDataBean>>) {
        Log.e("PracticeModel", "getCategoryNameList:")
        // The category map is keyed by category name and fetched for the current user id. The
        // page-number request starts only inside this success callback, so the two requests run
        // one after the other.
        ForumHttpServer.getInstance().findSkuAndCateName(AccountManager.getUserId())
            .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
            .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
            .subscribe(object : ApiObserver<BaseModle<Map<String, List<CateNameBean>>>>() {

                override fun onSuccess(baseModule: BaseModle<Map<String, List<CateNameBean>>>) {
                    Log.e(
                        "PracticeModel",
                        "getCategoryNameList:baseModule:${baseModule.resInfo}"
                    )
                    val resInfo = baseModule.resInfo
                    // A null map ends the load here, with no second request and no listener
                    // callback.
                    if (resInfo != null) {
                        ForumHttpServer.getInstance().getTodayTopicPageNum()
                            .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                            .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                            .subscribe(object :
                                ApiObserver<BaseModle<List<TopicPageNumBean>>>() {
                                // A failed page-number request is passed on to the listener
                                // through onFailure.
                                override fun onFailure(
                                    modle: BaseModle<List<TopicPageNumBean>>?,
                                    e: Throwable,
                                ) {
                                    // A page-number failure is reported like a category failure,
                                    // with null data.
                                    listenner.onFailure(null, e);
                                }

                                override fun onSubscribe(d: Disposable) {
                                    // This second Disposable also goes to the listener, so one
                                    // loadCategoryNameList call triggers onSubscribe twice.
                                    listenner.onSubscribe(d)
                                }

                                override fun onComplete() {}

                                override fun onSuccess(baseModule1: BaseModle<List<TopicPageNumBean>>) {
                                    val list = ArrayList<PracticeDataBean>()
                                    // The key order of the map decides both the output order and
                                    // which page number each category is paired with.
                                    val cateNames = resInfo.keys.toList()
                                    var pageNums= baseModule1.resInfo
                                    // A null page-number list gives no callback.
                                    if (pageNums != null) {
                                        // Here i is the key position and not the output position.
                                        // With keys [A, B, C] and B mapped to an empty list, the
                                        // result holds A with pageNums[0] and C with pageNums[2].
                                        for (i in cateNames.indices) {
                                            // Categories whose list is null or empty are left out
                                            // of the result.
                                            if (resInfo.get(cateNames[i]) == null) continue
                                            if (!resInfo.get(cateNames[i])!!.isNotEmpty()) continue
                                            val practiceDataBean = PracticeDataBean()
                                            practiceDataBean.cateName = cateNames[i]
                                            practiceDataBean.cateNameBeans =
                                                resInfo.get(cateNames[i])
                                            // pageNums must have at least as many entries as there
                                            // are category keys, since the index runs over every
                                            // key, including skipped ones.
                                            practiceDataBean.pageNumBean=pageNums.get(i)
                                            // Only the key at position 0 is marked selected, so if
                                            // that category is skipped, no entry in the result is
                                            // marked.
                                            practiceDataBean.isSelect = i == 0
                                            list.add(practiceDataBean)
                                        }
                                        listenner.onSuccsess(list)
                                    }
                                }
                            })

                    }
                }

                override fun onFailure(
                    baseModule: BaseModle<Map<String, List<CateNameBean>>>?,
                    e: Throwable,
                ) {
                    // A failure of the category request ends the load, and the page-number request
                    // is never made.
                    listenner.onFailure(null, e);
                }

                override fun onSubscribe(d: Disposable) {
                    listenner.onSubscribe(d)
                }

                override fun onComplete() {}

            })
    }

}
