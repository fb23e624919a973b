/*
 * Loads the goods list for one sku and course type and marks which goods the user has already
 * bought, reporting progress through networkState. The first read of getGoodsList triggers
 * refresh(). For course types 1 and 2, refresh first loads the user's classes when the user is
 * logged in, and it falls back to a load without classes otherwise. Type 2 merges the goods of
 * types 1 and 0 from two requests, while every other type makes a single request. The Rx
 * subscriptions are kept in a CompositeDisposable and cleared in onCleared.
 */
package com.android.duia.courses.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.model.BaseModel
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.net.CourseHelper
import com.android.duia.courses.net.NetworkState
import com.evdanix.frame.AccountManager
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.net.MVPModelCallbacks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class GoodsViewModel(var skuId: Int, private val courseType: Int) : ViewModel() {
    /**
     * Set to LOADING before each request, then to LOADED or an error state when the result
     * arrives.
     */
    val networkState: MutableLiveData<NetworkState> = MutableLiveData()
    /**
     * Collects partial results from the two merged requests until both have arrived; it is cleared
     * at the start of each merge.
     */
    private val goodsBeanListCopy = ArrayList<GoodsBean>()
    private val disposables = CompositeDisposable()
    /**
     * Holds the current merge subscription so that a new merge can drop the previous one.
     */
    private var mergeDisposable: Disposable? = null

    /**
     * Creating this LiveData calls refresh(), so the first call to getGoodsList starts loading and
     * later calls reuse the same instance.
     */
    private val goodsBeanList: MutableLiveData<ArrayList<GoodsBean>> by lazy {
        return@lazy MutableLiveData<ArrayList<GoodsBean>>().apply {
            refresh()
        }
    }

    val userClasses: MutableLiveData<ArrayList<ClassListBean>> = MutableLiveData()

    fun getGoodsList(): LiveData<ArrayList<GoodsBean>> = goodsBeanList

    /**
     * userClassList is null when the user is logged out or the class list is unavailable, and then
     * no goods are marked as purchased.
     */
    @SuppressLint("CheckResult")
    private fun fetchData(userClassList: List<ClassListBean>? = null) {
        networkState.value = NetworkState.LOADING
        CourseHelper.makeRequest().getGoodsListByType(skuId, courseType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model: BaseModel<ArrayList<GoodsBean>> ->
                networkState.value = NetworkState.LOADED
                val goodsList = model.resInfo
                // Only course type 1 gets purchase flags; any other type publishes the server list
                // unchanged.
                if (courseType != 1) {
                    goodsBeanList.value = goodsList
                } else {
                    userClassList?.let { classes ->
                        goodsList?.let {
                            // For example, with user class type ids {10, 12}, a good of
                            // classTypeId 12 is purchased; it is expired if the first user class
                            // with id 12 has type 6. typeClass is never empty here because
                            // purchased implies a match.
                            val typeIds = classes.map { it.classTypeId }.toSet()
                            for (bean in it) {
                                bean.purchased =
                                    typeIds.contains(bean.classTypeId)
                                if (bean.purchased) {
                                    // A user class of type 6 marks the purchase as expired
                                    val typeClass = classes.filter { bean.classTypeId == it.classTypeId }
                                    bean.expired = typeClass[0].type == 6
                                }
                            }
                        }
                    }

                    goodsBeanList.value = goodsList
                }
            }, {
                networkState.value = NetworkState.error(it.message)
                it.printStackTrace()
            }).let { disposables.add(it) }
    }

    @SuppressLint("CheckResult")
    private fun fetchDataMerge(userClassList: List<ClassListBean>? = null) {
        networkState.value = NetworkState.LOADING
        // CompositeDisposable.remove also disposes the removed subscription, so a result from an
        // earlier merge cannot reach the new buffer.
        mergeDisposable?.let { disposables.remove(it) }
        goodsBeanListCopy.clear()
        // Counts the responses; merge emits them in arrival order, so either request may answer
        // first.
        var number = 0
        Observable.merge(
            CourseHelper.makeRequest().getGoodsListByType(
                skuId,
                1
            ), CourseHelper.makeRequest().getGoodsListByType(skuId, 0)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                number++
                val goodsList = bean.resInfo;
                goodsList?.let {
                    if (it.size > 0) {
                        val gBean: GoodsBean = it[0]
                        // Each response is identified by the courseType of its first item, and
                        // only the type 1 response gets purchase flags.
                        if (gBean.courseType == 1) {
                            userClassList?.let { classes ->
                                val typeIds = classes.map { it.classTypeId }.toSet()
                                for (bean in it) {
                                    bean.purchased = typeIds.contains(bean.classTypeId)
                                    if (bean.purchased) {
                                        val typeClass =
                                            classes.filter { bean.classTypeId == it.classTypeId }
                                        bean.expired = typeClass[0].type == 6
                                    }
                                }
                            }
                        }
                        // Empty or null responses add nothing but still count toward the two
                        // answers.
                        goodsBeanListCopy.addAll(it)
                    }
                }

                // Both requests have answered
                if (number == 2) {
                    networkState.value = NetworkState.LOADED
                    // Publishes a copy, so later clear() calls on the buffer do not change the
                    // list observers hold.
                    goodsBeanList.value = ArrayList(goodsBeanListCopy)
                }
            }, {
                // An error ends the merged stream, so number never reaches 2 and no list is
                // published for this load.
                networkState.value = NetworkState.error(it.message)
                it.printStackTrace()
            }).also {
                mergeDisposable = it
                disposables.add(it)
            }

    }

    /**
     * Logged-out users skip the class request and load goods with no purchase flags.
     */
    private fun fetchUserClasses() {
        if (AccountManager.isLogin()) {
            AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any> {
                override fun onSuccess(result: Any) {
                    val list = AiClassFrameHelper.getClassList()
                    list?.let {
                        // Only classes with courseType 1 are used for purchase matching.
                        val classesList =
                            it.filter { it.courseType == 1 }
                        userClasses.value = ArrayList(classesList)
                        if (courseType == 2) {
                            fetchDataMerge(userClasses.value)
                        } else {
                            fetchData(userClasses.value)
                        }

                    } ?: fetchDataWithUserClassNUll()
                }

                override fun onException(baseModel: com.evdanix.tool_core.net.BaseModel<*>) {
                    networkState.value = NetworkState.error("")
                }

                override fun onError(throwable: Throwable?) {
                    networkState.value = NetworkState.error(throwable?.message)
                }
            })
        } else {
            fetchDataWithUserClassNUll()
        }
    }

    private fun fetchDataWithUserClassNUll() {
        if (courseType == 2) {
            fetchDataMerge()
        } else {
            fetchData()
        }
    }

    /**
     * Course types 1 and 2 need the user's classes first; any other type loads goods directly.
     */
    fun refresh() {
        when (courseType) {
            1 -> {
                fetchUserClasses()
            }
            2 -> {
                fetchUserClasses()
            }
            else -> {
                fetchData()
            }
        }
    }

    override fun onCleared() {
        // Disposes all pending goods requests when the ViewModel is destroyed.
        disposables.clear()
        super.onCleared()
    }
}
