/*
 * Drives loading for the forum home page. It fetches filter labels and chains the two topic lists
 * held by the fragment. startLoad and pullRefresh each request labels and, separately, refresh the
 * top-three list and then the main list. onComplete is called only from the main list's callback.
 * reLoad simply delegates to pullRefresh. getAd fetches poster banners on its own.
 */
package com.evdanix.duiba.luntan.forumhome.precenter

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.duiabang_core.SimpleLoadable
import com.evdanix.duiba.luntan.forumhome.view.ForumHomePageFragment
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.module.LabelLunTanHomeLoader
import com.evdanix.frame.FrameHelper
import com.evdanix.posters.model.PosterBean
import io.reactivex.disposables.Disposable

class ForumHomePageFragmentPrecenter(val forumHomePageFragment:ForumHomePageFragment):SimpleLoadable {
    val filtrateLabelmodule = LabelLunTanHomeLoader()

    override fun startLoad(onComplete:  (() -> Unit)?) {
        // The label request is not part of the completion chain, so onComplete can fire before the
        // labels arrive.
        filtrateLabelmodule.loadFiltrateLabels(forumHomePageFragment,
                FrameHelper.getSkuId(ApplicationHelper.mAppContext),
                object : OnHttpResponseListenner<List<LabelLunTanHomeSearch>> {
                    // On failure the fragment still receives whatever data the listener passes in,
                    // which may be null. The label list is refreshed either way.
                    override fun onFailure(data: List<LabelLunTanHomeSearch>?, throwable: Throwable) {
                        forumHomePageFragment.notifyLabelRecyclerViewDataChage(data)
                    }

                    override fun onSuccsess(data: List<LabelLunTanHomeSearch>?) {
                        forumHomePageFragment.notifyLabelRecyclerViewDataChage(data)
                    }
                })

        // The main list is started from the top-three list's completion callback, so the outer
        // onComplete waits for both lists.
        forumHomePageFragment.getForumListTop3RV().startLoad { forumHomePageFragment.getForumListRV().startLoad {
            onComplete?.invoke()
        } }
    }

    override fun reLoad(onComplete:  (() -> Unit)?) {
        pullRefresh(onComplete)
    }

    override fun pullRefresh(onComplete:  (() -> Unit)?) {
        filtrateLabelmodule.loadFiltrateLabels(forumHomePageFragment,
                FrameHelper.getSkuId(ApplicationHelper.mAppContext),
                object : OnHttpResponseListenner<List<LabelLunTanHomeSearch>> {
                    override fun onFailure(data: List<LabelLunTanHomeSearch>?, throwable: Throwable) {
                        forumHomePageFragment.notifyLabelRecyclerViewDataChage(data)
                    }

                    override fun onSuccsess(data: List<LabelLunTanHomeSearch>?) {
                        forumHomePageFragment.notifyLabelRecyclerViewDataChage(data)
                    }
                })
        // The refresh follows the same order as startLoad: labels on their own, then the top
        // three, then the main list.
        forumHomePageFragment.getForumListTop3RV().pullRefresh { forumHomePageFragment.getForumListRV().pullRefresh {
            onComplete?.invoke()
        } }
    }

    /**
     * Paging touches only the main list. The top-three list and the labels are left as they are.
     */
    override fun pullDownLoadMore(onComplete: (() -> Unit)?) {
        forumHomePageFragment.getForumListRV().pullDownLoadMore { lunTanTopicListBeans ->
            if(lunTanTopicListBeans == null || lunTanTopicListBeans.isEmpty()) {
                forumHomePageFragment.noMoreDataStatu()
            }
            onComplete?.invoke()
        }
    }

    fun getAd() {
        // Only onNext acts: each emitted poster list is handed to the fragment. Errors and
        // completion are ignored, so a failed fetch leaves the banner unchanged.
        filtrateLabelmodule.fetchPosterBanners(forumHomePageFragment,object:io.reactivex.Observer<List<PosterBean>>  {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: List<PosterBean>) {
                 forumHomePageFragment.getAd(t)
            }

            override fun onError(e: Throwable) {
            }
        })
    }
}
