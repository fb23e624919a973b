package com.evdanix.duiba.luntan.forumhome.view

import com.evdanix.duiba.duiabang_core.PlaceholderView

/**
 *
 * @Remark   V
 */
interface ForumFragmentView : PlaceholderView {
    /**
     * 切换了 sku 后重新加载
     */
    fun onSkuChange() {}
}
