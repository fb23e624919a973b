/*
 * Holds either an option string or a BigMainBean; getItemType returns STRING_TYPE whenever
 * strOption is non-null, even if sku is also set.
 */
package com.evdanix.guide.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.guide.adapter.ChatAdapter
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean

data class OptionBean(
        var strOption: String?=null,
        var sku: BigMainBean?=null
):MultiItemEntity{
    override fun getItemType(): Int {
        if(strOption!=null){
            return ChatAdapter.STRING_TYPE
        }
        return ChatAdapter.SKU_TYPE
    }
}
