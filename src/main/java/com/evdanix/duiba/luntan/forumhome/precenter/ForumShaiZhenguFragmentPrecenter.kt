/*
 * Forwards each load call for ForumShaiZhengFragment to the fragment's list RecyclerView. When the
 * list reports completion, it drops the loaded items and calls the caller's no-argument callback.
 */
package com.evdanix.duiba.luntan.forumhome.precenter

import com.evdanix.duiba.duiabang_core.SimpleLoadable
import com.evdanix.duiba.luntan.forumhome.view.ForumShaiZhengFragment

public class ForumShaiZhenguFragmentPrecenter(
        val forumQiuZhuFragment: ForumShaiZhengFragment
) : SimpleLoadable {

    override fun startLoad(onComplete: (() -> Unit)?) {
        forumQiuZhuFragment.getForumListRV().startLoad({
            onComplete?.invoke()
        })
    }

    override fun reLoad(onComplete: (() -> Unit)?) {
        // Reloading shares the pull-refresh path, so both behave the same.
        pullRefresh(onComplete)
    }

    override fun pullRefresh(onComplete: (() -> Unit)?) {
        forumQiuZhuFragment.getForumListRV().pullRefresh({
            onComplete?.invoke()
        })
    }

    override fun pullDownLoadMore(onComplete: (() -> Unit)?) {
        // No empty-page check is made here, so the no-more-data state is never set from this
        // presenter.
        forumQiuZhuFragment.getForumListRV().pullDownLoadMore({
            onComplete?.invoke()
        })
    }

    public fun getAd():Unit{

    }

}
