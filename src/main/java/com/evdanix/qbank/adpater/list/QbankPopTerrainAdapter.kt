/*
 * Shows a list of terrain (city) entries in a popup and keeps at most one of them selected. Each
 * row's background color reflects the item's own selection flag. A tap moves the selection to that
 * row and records it for getSelectData. setSelectData can instead restore a name stored in
 * SPUtils, using the key chosen by the type set through setPaperSource.
 */
package com.evdanix.qbank.adpater.list

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.list.TerrainEntity

class QbankPopTerrainAdapter : BaseQuickAdapter<TerrainEntity, QbankPopTerrainAdapter.PopTerrainViewHolder>(R.layout.nqbank_item_pop_terrain) {

    /**
     * The last item the user tapped. Only the click handler in convert sets it, so it stays null
     * until a tap, and setSelectData does not update it.
     */
    var terrainEntity: TerrainEntity? = null
    /**
     * Read by setSelectData: 3 and 5 each choose a stored key, and any other value reads no stored
     * name.
     */
    var type = 0


    override fun convert(helper: PopTerrainViewHolder, item: TerrainEntity) {
        helper.qbank_tv_terrainpop_name?.text = item.getCityName()
        if (item.getIsSelect()) {
            helper.qbank_tv_terrainpop_name?.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_f2f3f5))
        } else {
            helper.qbank_tv_terrainpop_name?.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
        }


        // Clearing every flag first keeps at most one item selected. notifyDataSetChanged then
        // rebinds all rows so the previously chosen row loses its highlight color.
        helper.qbank_tv_terrainpop_name?.setOnClickListener {
            for (entity in data) {
                if (entity.getIsSelect()) {
                    entity.setIsSelect(false)
                }
            }
            item.setIsSelect(true)
            terrainEntity = item
            notifyDataSetChanged()
        }
    }

    fun getSelectData(): TerrainEntity? {
        return terrainEntity
    }

    fun setPaperSource(type: Int) {
        this.type = type
    }

    // Restores the saved terrain selection for the current paper source (3: history, 5: better)
    fun setSelectData(data: Boolean, subId: Long) {
        var select: String = "";
        // When data is true the call does nothing. setPaperSource must run before this, because
        // type decides which key is read.
        if (!data) {
            when (type) {
                3 -> {
                    // The key is the subject id followed by a suffix, e.g. subId 42 reads
                    // "42historyterrain", falling back to the default when nothing is stored.
                    select = SPUtils.getInstance("qbank-setting").getString(
                            subId.toString() + "historyterrain"
                            , "全部")
                }
                5 -> {
                    select = SPUtils.getInstance("qbank-setting").getString(
                            subId.toString() + "betterrain"
                            , "全部")
                }
            }
            // Names must match exactly. If no city matches, every item ends up unselected.
            for (entity in this.data) {
                if (entity.getCityName().equals(select)) {
                    entity.setIsSelect(true)
                } else {
                    entity.setIsSelect(false)
                }
            }
            setNewData(this.data)
        }
    }


    class PopTerrainViewHolder : BaseViewHolder {
        lateinit var qbank_tv_terrainpop_name: TextView

        constructor(view: View) : super(view) {
            qbank_tv_terrainpop_name = view.findViewById(R.id.qbank_tv_terrainpop_name)
        }

    }
}
