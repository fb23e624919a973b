/*
 * Shows a pull-to-refresh list of forum topics filtered by a label or search value that arrives
 * through the fragment's arguments. newInstance packs a use-where mode, a label type and a search
 * value into a Bundle, and handleView reads them back to set up the list for the matching mode.
 * handleView also subscribes to RxBus string messages, which either swap in a new search value or
 * trigger a refresh. business starts the first load and connects refresh and load-more to the
 * list. The placeholder methods show empty, no-network or failure states, and the last two offer a
 * retry.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.content.Context
import android.os.Bundle
import android.view.View
import com.evdanix.bangcore.bus.RxBus
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.duiabang_core.PlaceholderView
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.view.ForumFragmentView
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.library.duia_utils.ToastUtils
import kotlinx.android.synthetic.main.lt_fragment_filtrate_search_topic_result.*
import org.greenrobot.eventbus.Subscribe

class FiltrateSearchResultFragment : BaseFragment(), PlaceholderView, ForumFragmentView {

    companion object {
        private val INTENT_USE_WHERE = "useWhere"
        private val INTENT_LABEL_TYPE = "labelType"
        private val INTENT_SEARCH_VALUE = "searchValue"

        fun getUseWhereKey(): String {
            return INTENT_USE_WHERE
        }

        fun getLabelTypeKey(): String {
            return INTENT_LABEL_TYPE
        }

        fun getSearchValueKey(): String {
            return INTENT_SEARCH_VALUE
        }

        /**
         * The three keys written here are the ones handleView reads, so a rename must change both
         * sides through the key getters.
         */
        fun newInstance(useWhere: Int, labelType: Long, searchValue: String): FiltrateSearchResultFragment {
            val fragment = FiltrateSearchResultFragment()
            val bundle = Bundle()
            bundle.putInt(getUseWhereKey(), useWhere)
            bundle.putLong(getLabelTypeKey(), labelType)
            bundle.putString(getSearchValueKey(), searchValue)
            fragment.arguments = bundle
            return fragment
        }
    }

    var mUseWhere: Int? = null
    var mLabelType: Long? = null
    var mSearchValue: String? = null

    override fun handleView() {
        // A missing key falls back to the given default, but when arguments itself is null every
        // field stays null and the when below takes its empty else branch.
        mUseWhere = arguments?.getInt(INTENT_USE_WHERE, IForumListRVView.USE_WHERE_HOME_PAGE_NONE)
        mLabelType = arguments?.getLong(INTENT_LABEL_TYPE, LabelLunTanHomeSearch.TYPE_KEY_WORD)
        mSearchValue = arguments?.getString(INTENT_SEARCH_VALUE)
        // Only two modes set up the list; any other mode, including the home-page default, leaves
        // it uninitialised before business starts loading.
        when (mUseWhere) {
            IForumListRVView.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH -> {
                // Reaching this branch means arguments was non-null, so getLong returned a value
                // (TYPE_KEY_WORD if the key was absent) and the double-bang does not meet null.
                lt_fragment_filtrate_search_topic_result_frv.initForumListRVBySheQuHomePageFiltrate(this@FiltrateSearchResultFragment, mUseWhere!!, mLabelType!!, mSearchValue)
            }
            IForumListRVView.USE_WHERE_SHE_QU_QIU_ZHU_SEARCH -> {
                lt_fragment_filtrate_search_topic_result_frv.initForumListRVBySheQuHomePageSearch(this@FiltrateSearchResultFragment, mUseWhere!!, mSearchValue)
            }
            else -> {
            }
        }

        // The subscription is bound to the fragment's lifecycle, so it stops delivering when the
        // view goes away.
        RxBus.getDefault().toObservable(String::class.java)
            .compose(this.bindToLifecycle())
            .subscribe({
                if (it.contains("label value")) {
                    // The prefix "label value" is 11 characters, so the suffix is read as a
                    // number; for example "label value7" gives 7, which passes the check and
                    // becomes mSearchValue "7".
                    val value = it.substring(11, it.length).toInt()
                    if (value > 0) {
                        // 1. 取出值并赋给值传递变量
                        mSearchValue = it.substring(11, it.length)

                        // 2. 加载数据
                        when (mUseWhere) {
                            IForumListRVView.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH -> {
                                lt_fragment_filtrate_search_topic_result_frv.initForumListRVBySheQuHomePageFiltrate(this@FiltrateSearchResultFragment, mUseWhere!!, mLabelType!!, mSearchValue)
                            }
                            IForumListRVView.USE_WHERE_SHE_QU_QIU_ZHU_SEARCH -> {
                                lt_fragment_filtrate_search_topic_result_frv.initForumListRVBySheQuHomePageSearch(this@FiltrateSearchResultFragment, mUseWhere!!, mSearchValue)
                            }
                            else -> {
                            }
                        }
                        // After the list is set up again with the new value, this scrolls to the
                        // top and starts a refresh, which reloads with that value.
                        onSkuChange()
                    }
                }
            }, { })

        RxBus.getDefault().toObservable(String::class.java)
            .compose(this.bindToLifecycle())
            .subscribe({
                // Only an exact match with either status string triggers a refresh; the safe call
                // skips it when the layout view is not available.
                if (it == "退出登录成功" || it == "登录成功") {
                    lt_activity_filtrate_search_topic_result_srl?.autoRefresh(0)
                }
            }, { })
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_filtrate_search_topic_result
    }

    override fun business() {
        // The first load clears any placeholder and the progress indicator once it finishes.
        lt_fragment_filtrate_search_topic_result_frv.startLoad {
            dismissEmpty()
            dismissLodding()
        }

        // Any placeholder is cleared before reloading so it does not cover the fresh rows; the
        // refresh spinner stops in the callback with no delay.
        lt_activity_filtrate_search_topic_result_srl.setOnRefreshListener {
            dismissEmpty()
            lt_fragment_filtrate_search_topic_result_frv.pullRefresh {
                lt_activity_filtrate_search_topic_result_srl.finishRefresh(0)
            }
        }

        lt_activity_filtrate_search_topic_result_srl.setOnLoadMoreListener {
            lt_fragment_filtrate_search_topic_result_frv.pullDownLoadMore {
                lt_activity_filtrate_search_topic_result_srl.finishLoadMore(0)
            }
        }
    }

    override fun click(view: View) {
        TODO("not implemented")
    }

    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        lt_activity_filtrate_search_topic_result_srl?.autoRefresh(0)
    }

    override fun showToast(toastString: String) {
        ToastUtils.show(mContext, toastString)
    }

    /**
     * Unlike the other error cases, this shows only a toast and no placeholder or retry.
     */
    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        val string = getString(R.string.mobile_wrong_server_exception)
        showToast(string)
    }

    override fun mContext(): Context {
        return mContext
    }

    override fun showLodding() {
        showProgress()
    }

    override fun dismissLodding() {
        hideProgress()
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet) {
            showLodding()
            // The placeholder is hidden only when the reload returned items and the adapter really
            // holds rows; otherwise it stays up for another retry.
            lt_fragment_filtrate_search_topic_result_frv.reLoad {
                dismissLodding()
                // 在recyclerView有数据后，如果 showEmpty() 后已经执行了reLoad并且有数据了，dismissEmpty()
                if (!it.isNullOrEmpty() && lt_fragment_filtrate_search_topic_result_frv.adapter!!.itemCount > 0) dismissEmpty()
            }
        }
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        // Posting defers the empty view until the list's pending work on its message queue has
        // run.
        lt_fragment_filtrate_search_topic_result_frv.post {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            showLodding()
            lt_fragment_filtrate_search_topic_result_frv.reLoad {
                dismissLodding()
                // 在recyclerView有数据后，如果 showEmpty() 后已经执行了reLoad并且有数据了，dismissEmpty()
                if (!it.isNullOrEmpty() && lt_fragment_filtrate_search_topic_result_frv.adapter!!.itemCount > 0) dismissEmpty()
            }
        }
    }

    /**
     * Used by the RxBus handler; scrolling first means the refreshed data shows from the top.
     */
    override fun onSkuChange() {
        // 列表回到顶部
        lt_fragment_filtrate_search_topic_result_frv?.scrollToPosition(0)
        lt_activity_filtrate_search_topic_result_srl?.autoRefresh(0)
    }

    @Subscribe
    internal fun onSkuChange(skuChangeEvent: SkuChangeEvent) {

    }
}
