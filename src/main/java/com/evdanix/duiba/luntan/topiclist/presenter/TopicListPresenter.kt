/*
 * Declares the presenter type for topic lists, loading nullable lists of multi-type adapter items.
 */
package com.evdanix.duiba.luntan.topiclist.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.duiabang_core.Loadable

interface TopicListPresenter: Loadable<List<MultiItemEntity>?> {
}
