/*
 * Long-press handler for grid module items; the row, page and item it receives are ignored.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.prilania.GridViewPager

/**
 * 描述：模块长按事件，不做处理
 */
class ModelItemListener : GridViewPager.GridItemLongClickListener{

    override fun onGridItemLongClick(rowIndex: Int, pageIndex: Int, modelinfo: HomeModelInfoEntity) {
        //暂无后续处理
    }

}
