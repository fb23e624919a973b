/*
 * Drives the ForumQiuZhuFragment list. Each load call goes to the fragment's list RecyclerView,
 * and the presenter then decides whether the precise-filter label row should appear. The row is
 * shown only when the list adapter holds at least one item, using labels that FixedLabelProvider
 * builds anew each time. Otherwise the row is cleared with null. reLoad is just a pull refresh,
 * and an empty load-more page switches the fragment to its no-more-data state.
 */
package com.evdanix.duiba.luntan.forumhome.precenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.luntan.forumhome.view.ForumQiuZhuFragment
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.module.FixedLabelProvider

public class ForumQiuZhuFragmentPrecenter(
        val forumQiuZhuFragment: ForumQiuZhuFragment
) : ForumFragmentPresenter {

    //求助板块的精确筛选
    val mForumQiuZhuFiltrateLabelmodule: FixedLabelProvider = FixedLabelProvider()

    override fun startLoad(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        forumQiuZhuFragment.getForumListRV().startLoad({
            //判断是否有帖子,有帖子的话展示筛选RV没帖子则不显示筛选rv
            updataQiuZhuFiltrateRv(forumQiuZhuFragment.getForumListRV()?.adapter?.itemCount ?: 0 > 0)
            onComplete?.invoke(it)
        })
    }

    override fun reLoad(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        pullRefresh(onComplete)
    }

    override fun pullRefresh(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        forumQiuZhuFragment.getForumListRV().pullRefresh({
            //判断帖子数据是否>0,没有帖子则不展示筛选附
            updataQiuZhuFiltrateRv(forumQiuZhuFragment.getForumListRV()?.adapter?.itemCount ?: 0 > 0)
            onComplete?.invoke(it)
        })
    }

    override fun pullDownLoadMore(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        //下拉加载更多的时候判断帖子数据个数如果是0不展示求助筛选附
        updataQiuZhuFiltrateRv(forumQiuZhuFragment.getForumListRV()?.adapter?.itemCount ?: 0 > 0)
        forumQiuZhuFragment.getForumListRV().pullDownLoadMore({
            //RV中加载更多的回调.没有数据的话显示上拉加载完毕
            onComplete?.invoke(it)
            // The caller's callback runs first; a null or empty page then marks the list as fully
            // loaded.
            if (it == null || it.isEmpty()) {
                forumQiuZhuFragment.noMoreDataStatu()
            }
        })
    }


    /**
     * <p> 更新筛选的rv
     * @param isShowQiuZhuFiltrate boolean 要不要展示求助筛选附
     * </p>
     */
    fun updataQiuZhuFiltrateRv(isShowQiuZhuFiltrate: Boolean) {
        if (isShowQiuZhuFiltrate) {
            //有数据用默认标签构建一个标签集合
            val labels: MutableList<LabelLunTanHomeSearch>? = mForumQiuZhuFiltrateLabelmodule.buildFixedLabels(forumQiuZhuFragment.mContext)
            //展示筛选附
            forumQiuZhuFragment.notifyLabelRecyclerViewDataChage(labels)
        } else {
            //没数据就不展示筛选附
            forumQiuZhuFragment.notifyLabelRecyclerViewDataChage(null)
        }
    }
}
