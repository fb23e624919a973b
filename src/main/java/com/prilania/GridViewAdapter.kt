/*
 * Adapts one page of a shared module list for a paged grid, with each instance showing the slice
 * that starts at curIndex × pageSize. getCount sizes that slice, while getView, getItem and
 * getItemId shift the page-local position into the full list. Holders cache the three child views
 * on recycled cells. Each cell shows an icon chosen by module code, the module name and a VIP
 * badge.
 */
package com.prilania

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import java.util.ArrayList

/**
 * 首页自定义gridviewpager的adapter
 */

class GridViewAdapter(context: Context, private var mData: ArrayList<HomeModelInfoEntity>, private var curIndex: Int, private var pageSize: Int) : BaseAdapter() {

    private var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        // Inflates and looks up the child views only when no recycled view is passed in; otherwise
        // it reuses the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nqbank_home_item_gridview, parent, false)

            holder = ViewHolder()
            holder.tv = convertView.findViewById(R.id.qbank_gv_tv) as TextView
            holder.vip = convertView.findViewById(R.id.qbank_gv_vip) as ImageView
            holder.iv = convertView.findViewById(R.id.qbank_gv_iv) as ImageView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // Maps a page-local position to a list index; page 2 with size 8 and position 3 gives 19.
        val pos = position + curIndex * pageSize
        imgMatching(holder.iv, mData[pos].code)
        holder.tv.text = mData[pos].modelName
        // The badge shows only when isVip is 2; GONE also removes its space.
        holder.vip.visibility = if (mData[pos].isVip == 2) View.VISIBLE else View.GONE
        return convertView!!
    }

    override fun getItem(position: Int): Any {
        return mData[position + curIndex * pageSize]
    }

    /**
     * The id is the absolute list index, so it differs across pages.
     */
    override fun getItemId(position: Int): Long {
        return (position + curIndex * pageSize).toLong()
    }

    override fun getCount(): Int {
        // Gives a full page unless this is the last one; with 19 items and size 8, page 1 gives 8
        // because 19 > 16, and page 2 gives 19 − 16 = 3.
        return if (mData.size > (curIndex + 1) * pageSize) pageSize else mData.size - curIndex * pageSize
    }

    class ViewHolder {
        lateinit var iv: ImageView
        lateinit var tv: TextView
        lateinit var vip: ImageView
    }

    /**
     * 按模块code设置对应图标
     */
    fun imgMatching(iv: ImageView, code: Int) {
        // Codes not listed leave the image as it was, so a recycled cell keeps its previous icon.
        when (code) {
            1 -> iv.setImageResource(R.drawable.nqbank_home_gvp_khlx)
            2 -> iv.setImageResource(R.drawable.nqbank_home_gvp_zjcs)
            3 -> iv.setImageResource(R.drawable.nqbank_home_gvp_lszt)
            5 -> iv.setImageResource(R.drawable.nqbank_home_gvp_nbyt)
            8 -> iv.setImageResource(R.drawable.nqbank_home_gvp_zxlx)
            12 -> iv.setImageResource(R.drawable.nqbank_home_gvp_kslx)
            20 -> iv.setImageResource(R.drawable.nqbank_home_gvp_txjx)
            21 -> iv.setImageResource(R.drawable.nqbank_home_gvp_kdlx)
        }
    }
}
