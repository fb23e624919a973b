/*
 * Binds each PracticeDataBean to one pager page: a title, today/total/online counts, and a
 * vertical list of its CateNameBeans. The nested list adapter is stored on the bean itself, so a
 * rebind reuses it and only pushes new data. Beans from updateDataChange without a stored adapter
 * get a new one. Every page's more link goes to the single OnMoreClickListener.
 */
package com.evdanix.duiba.luntan.practice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.bean.CateNameBean
import com.evdanix.duiba.luntan.bean.PracticeDataBean
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.view.PracticeRecyclerView
import com.evdanix.tool_core.base.BaseUiListeners
import com.evdanix.tool_core.helper.ViewClickHelper

class PracticeViewPageAdapter(private var context: Context?) :
    RecyclerView.Adapter<PracticeViewPageAdapter.PracticeViewPageHolder>() {
    private val list: MutableList<PracticeDataBean> = mutableListOf()
    private var vListener: OnMoreClickListener? = null
    /**
     * Holds the nested adapter most recently created by any bind; the item-click callback at the
     * end of onBindViewHolder is set on this one.
     */
    private var rcyAdapter: PracticeRecyViewAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    class PracticeViewPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemTitle = itemView.findViewById<TextView>(R.id.p_item_title)
        var itemMore = itemView.findViewById<TextView>(R.id.p_item_more)
        var itemJiedanum = itemView.findViewById<TextView>(R.id.p_item_jiedanum)
        var itemZongdanum = itemView.findViewById<TextView>(R.id.p_item_zongjiedanum)
        var itemZaixiannum = itemView.findViewById<TextView>(R.id.p_item_zaixiannum)
        var itemRcyList = itemView.findViewById<PracticeRecyclerView>(R.id.p_item_list)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PracticeViewPageHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.lt_practice_viewpager_item, parent, false)
        return PracticeViewPageHolder(view)
    }

    override fun onBindViewHolder(holder: PracticeViewPageHolder, position: Int) {
        // list is never null, so this only guards the empty case, where getItemCount is 0 and no
        // page is bound.
        if (!list.isNullOrEmpty()) {
            val item = list.get(position)
            holder.itemTitle.text = item.cateName
            ViewClickHelper.setClickListener(holder.itemMore, object : BaseUiListeners.ClickListener {
                override fun onClick(view: View?) {
                    vListener?.onClick()

                }
            })
            holder.itemJiedanum.text = item.pageNumBean.today.toString()
            // totals above 500000 are shown capped as "50w"
            holder.itemZongdanum.text =
                if (item.pageNumBean.total > 500000) "50w" else item.pageNumBean.total.toString()
            holder.itemZaixiannum.text = item.pageNumBean.online.toString()
            // A new adapter and layout manager are built only on a bean's first bind. context!!
            // throws here if the adapter was created with a null context.
            if (item.adapter == null) {
                rcyAdapter =
                    PracticeRecyViewAdapter(context!!, list.get(position).cateNameBeans)
                layoutManager = LinearLayoutManager(context!!)
                layoutManager?.orientation = LinearLayoutManager.VERTICAL
                holder.itemRcyList?.layoutManager = layoutManager
                holder.itemRcyList?.adapter = rcyAdapter
                item.adapter = rcyAdapter
            } else {
                (item.adapter as PracticeRecyViewAdapter).updateData(list.get(position).cateNameBeans)
                holder.itemRcyList?.adapter = item.adapter as PracticeRecyViewAdapter
            }


        }
        // Registered on rcyAdapter rather than item.adapter. A click opens the topic detail for
        // the clicked bean's id.
        rcyAdapter?.setOnItemClickCallback(object : PracticeRecyViewAdapter.OnItemClickListener2 {
            override fun onItemClick(position: Int, bean: CateNameBean) {
                TopicDetailActivity.launchTopic(context, bean.id)
            }

        })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the pages;
     * notifyDataSetChanged then rebinds every page.
     */
    fun updateDataChange(dataList: List<PracticeDataBean>) {
        list.clear()
        list.addAll(dataList)
        notifyDataSetChanged()

    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public fun setOnMoreListener(listener: OnMoreClickListener) {
        vListener = listener
    }

    interface OnMoreClickListener {
        public fun onClick()
    }


}
