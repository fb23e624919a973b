/*
 * Shows, reads and updates a single loading footer on a RecyclerView whose adapter is a
 * QbankWrongNewsetRecyclerViewAdapter. Any other adapter is ignored: showing and setting do
 * nothing, and reading returns Normal. showFooter reuses the existing footer or creates and adds
 * one, then scrolls to the end. setFooterState only updates a footer that already exists.
 */
package com.evdanix.qbank.utils

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter

class RecyclerViewStateUtils {

    companion object FooterStateHelper {
        /**
         * 显示Footer的时候同时需要判断 数据数量是否填充了一屏幕，使用此方法
         */
        fun showFooter(activity: Activity?, recyclerView: RecyclerView, itemsCount: Int, state: QbankWrongLoadingFooter.State, listener: View.OnClickListener?) {
            // A null or finishing activity returns before any footer view is built with it as the
            // context.
            if (activity == null || activity.isFinishing) {
                return
            }
            val adapter = recyclerView.adapter
            if (null != adapter && adapter is QbankWrongNewsetRecyclerViewAdapter) {
                val mWrapperAdapter = adapter
                // Counts only the inner adapter's data items, leaving out footers; innerAdapter is
                // dereferenced with !!.
                val dataCount = mWrapperAdapter.innerAdapter!!.itemCount
                // Example: with itemsCount 20, 15 data items return here, while 20 or more go on
                // to show the footer.
                if (dataCount < itemsCount)  //当数据不满足一页时直接不添加footer了
                    return
                if (adapter.footerViewsCount > 0) {
                    val footer = adapter.footerView as QbankWrongLoadingFooter
                    footer.state = state
                    // The listener is attached only for NetWorkError; for other states, a reused
                    // footer keeps whatever listener it already had.
                    if (state == QbankWrongLoadingFooter.State.NetWorkError) {
                        footer.setOnClickListener(listener)
                    }
                    // itemCount includes the footer, so this scrolls to the footer itself.
                    recyclerView.scrollToPosition(adapter.itemCount - 1)
                } else {
                    val footer = QbankWrongLoadingFooter(activity)
                    footer.state = state
                    if (state == QbankWrongLoadingFooter.State.NetWorkError) {
                        footer.setOnClickListener(listener)
                    }
                    adapter.addFooterView(footer)
                    recyclerView.scrollToPosition(adapter.itemCount - 1)
                }
            }
        }

        /**
         * 通过这个方法获取Footer的当前状态
         */
        fun getFooterState(recyclerView: RecyclerView): QbankWrongLoadingFooter.State {
            val adapter = recyclerView.adapter
            if (null != adapter && adapter is QbankWrongNewsetRecyclerViewAdapter) {
                if (adapter.footerViewsCount > 0) {
                    val footer = adapter.footerView as QbankWrongLoadingFooter
                    return footer.state
                }
            }

            // Normal is returned both when there is no footer and when the adapter is of another
            // type.
            return QbankWrongLoadingFooter.State.Normal
        }

        /**
         * Unlike showFooter, this neither creates a footer nor checks the item count.
         */
        fun setFooterState(recyclerView: RecyclerView, state: QbankWrongLoadingFooter.State) {
            val adapter = recyclerView.adapter
            if (null != adapter && adapter is QbankWrongNewsetRecyclerViewAdapter) {
                if (adapter.footerViewsCount > 0) {
                    val footer = adapter.footerView as QbankWrongLoadingFooter
                    footer.state = state
                }
            }
        }

    }
}
