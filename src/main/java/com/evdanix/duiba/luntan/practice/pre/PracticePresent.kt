/*
 * Connects a PracticeView to PracticeModelImpl. Each public getter starts one load, adds the
 * Disposables it receives to a shared CompositeDisposable, and forwards the outcome to the view.
 * Successes call noShowView(true) or updateCateList, and failures call noShowView(false).
 * destroyDisposables cancels everything tracked and is meant to be called when the view goes away.
 */
package com.evdanix.duiba.luntan.practice.pre

import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.bean.AnswersBean
import com.evdanix.duiba.luntan.bean.PracticeDataBean
import com.evdanix.duiba.luntan.practice.model.PracticeModel
import com.evdanix.duiba.luntan.practice.model.PracticeModelImpl
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PracticePresent(view: PracticeView) {
    /**
     * 当前页面引用
     */
    private var view: PracticeView? = view

    private var model: PracticeModel? = PracticeModelImpl()

    /**
     * 订阅管理
     */
    private var mDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * 获取答案
     */
    fun getTopicOne() {
        model?.loadAnswer(object : OnHttpResponseListenner2<AnswersBean> {
            override fun onSubscribe(disposable: Disposable) {
                mDisposables.add(disposable)
            }

            override fun onSuccsess(data: AnswersBean?) {
                // A null answer is ignored. Otherwise the view is told to show its content before
                // the answer is displayed.
                if (data != null) {
                    view?.noShowView(true)
                    view?.updateTopTic(data)
                }
            }

            override fun onFailure(data: AnswersBean?, throwable: Throwable) {
                view?.noShowView(false)
            }
        })
    }

    /**
     * 获取分类名称列表
     */
    fun getCateList() {
        model?.loadCategoryNameList(object : OnHttpResponseListenner2<List<PracticeDataBean>> {
            override fun onSuccsess(data: List<PracticeDataBean>?) {
                if (data != null) {
                    // Builds one flag per category, true only for the first. For example, 3
                    // categories give [true, false, false]. Empty data still reaches the view,
                    // with an empty flag list.
                    val list = ArrayList<Boolean>()
                    for (i in data.indices) {
                        list.add(false)
                    }
                    if (list.isNotEmpty()) {
                        list[0] = true
                    }
                    view?.updateCateList(data, list)
                }
            }

            override fun onFailure(data: List<PracticeDataBean>?, throwable: Throwable) {
                view?.noShowView(false)
            }

            override fun onSubscribe(disposable: Disposable) {
                mDisposables.add(disposable)
            }

        })
    }

    fun destroyDisposables() {
        // Once disposed, the CompositeDisposable disposes any Disposable added later on arrival,
        // so loads started afterwards are cancelled as soon as they subscribe.
        mDisposables.dispose()
        mDisposables.clear()
    }

    interface PracticeView {

        /**
         * 显示答案
         */
        fun updateTopTic(answersBean: AnswersBean)

        /**
         * 刷新科目列表
         */
        fun updateCateList(dataBean: List<PracticeDataBean>, iconList: List<Boolean>)

        /**
         * The argument is true after a successful answer load and false after any failed load.
         */
        fun noShowView(isShow: Boolean)
    }
}
