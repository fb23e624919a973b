/*
 * An adapter that shows a list of special entries, each row with a name, a percentage share and a
 * hot degree, and lets at most one row be expanded at a time to show a nested list. Tapping a row
 * while the network is connected toggles selIndex. Closing the open row rebinds every row. Opening
 * a row passes the item's id and position to the listener. The expanded row shows whatever adapter
 * the last setTwoData call built, so setTwoData must run before a row matching selIndex is bound.
 */
package com.evdanix.qbank.adpater.special

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.listener.ItemPositionClickListener
import com.evdanix.qbank.utils.PercentFormatUtils

class QbankSpecialOneAdapter(testingData: ArrayList<SpecialListEntity>, var listener: ItemPositionClickListener?, var modelVipState: Boolean = false, var mfragmentManager: FragmentManager?=null) : RecyclerView.Adapter<QbankSpecialOneAdapter.SpecialOneViewHolder>() {

    var data: ArrayList<SpecialListEntity> = testingData
    /**
     * Taken from the parent in onCreateViewHolder, and used later for assets, layout managers and
     * toasts during binding.
     */
    private lateinit var context: Context
    /**
     * The nested-list adapter that is attached only to the row whose position equals selIndex;
     * each setTwoData call replaces it.
     */
    lateinit var adapter: QbankSpecialTwoAdapter
    /**
     * Position of the expanded row, where -1 means every row is collapsed.
     */
    var selIndex = -1

    /**
     * Caches the row's child views once per holder, so binding does no view lookups.
     */
    class SpecialOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var itemStatusIv:ImageView

        var itemContent:TextView

        var itemRv:RecyclerView

        var itemTopLine:View

        var itemCenterLine:View

        var itemBottomLine:View

        var itemLine:View

        var itemLine2:View

        val tv_exam_part: TextView

        val tv_special_hot: TextView

        var view: View = itemView

        init {
            itemStatusIv = itemView.findViewById(R.id.qbank_item_special_item_one_add_iv)
            itemContent = itemView.findViewById(R.id.qbank_item_special_item_one_tv)
            itemRv = itemView.findViewById(R.id.qbank_item_special_item_two_rv)
            itemTopLine = itemView.findViewById(R.id.qbank_item_special_item_one_top_line)
            itemCenterLine = itemView.findViewById(R.id.qbank_item_special_item_one_center_line)
            itemBottomLine = itemView.findViewById(R.id.qbank_item_special_item_one_bottom_line)
            itemLine = itemView.findViewById(R.id.qbank_item_special_one_line)
            itemLine2 = itemView.findViewById(R.id.qbank_item_special_one_line2)
            tv_exam_part = itemView.findViewById(R.id.tv_exam_part)
            tv_special_hot = itemView.findViewById(R.id.tv_special_hot)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialOneViewHolder {
        context = parent.context
        val from = LayoutInflater.from(parent.context)
        val inflate = from.inflate(R.layout.nqbank_item_special_one, parent, false);
        val holder = SpecialOneViewHolder(inflate)
        /**
         * 拦截父布局事件用来滑动
         */
        holder.itemRv.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Asks the outer scrolling parent to stop intercepting touches so the nested list
                // can scroll by itself; returning false leaves the event to the nested list.
                rv.getParent().requestDisallowInterceptTouchEvent(true)
                return false
            }

            override fun onTouchEvent(recy: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(b: Boolean) {

            }
        })
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Builds a fresh nested adapter but does not notify this adapter, so an already expanded row
     * only shows the new list when it is bound again.
     */
    fun setTwoData(twoData: ArrayList<SpecialListEntity>, standardNum: Int) {
        adapter = QbankSpecialTwoAdapter(twoData, standardNum,modelVipState,mfragmentManager)
        adapter?.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SpecialOneViewHolder, position: Int) {

        holder.itemContent.text = data?.get(position)?.name
        // The proportion is formatted by PercentFormatUtils and then gets a "%" suffix appended.
        holder.tv_exam_part.text = PercentFormatUtils.formatPercent(data!![position].proportion) + "%"
        holder.tv_special_hot.text = data!![position].hotDegree.toString()
        val createFromAsset = Typeface.createFromAsset(context.getAssets(), "fonts/Qbank-DINCond-Bold.otf")
        holder.itemRv.layoutManager = LinearLayoutManager(context)

        //设置更改按钮为"-"
        if (selIndex == position) {
            // The expanded row switches to the minus icon, shows its connector lines and its
            // nested list, and attaches the shared nested adapter.
            holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_substact)
            holder.itemCenterLine.visibility = View.VISIBLE
            holder.itemBottomLine.visibility = View.VISIBLE
            holder.itemRv.visibility = View.VISIBLE
            holder.itemLine2.visibility = View.VISIBLE

            holder.itemRv.adapter = adapter
        } else {
            // Collapsed rows use GONE for the nested list so it takes no space, but INVISIBLE for
            // the center and bottom lines so their space is kept.
            holder.itemRv.visibility = View.GONE
            holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_add)
            holder.itemCenterLine.visibility = View.INVISIBLE
            holder.itemBottomLine.visibility = View.INVISIBLE
            holder.itemLine2.setVisibility(View.GONE)
        }

        //最后一条数据无线 否则有线
        if (position == data.size -1){
            // Runs after the expand branch, so the last row's itemLine2 stays hidden even when
            // that row is expanded.
            holder.itemLine.visibility = View.INVISIBLE
            holder.itemLine2.setVisibility(View.GONE)
        }else{
            holder.itemLine.visibility = View.VISIBLE
        }
        //展开的是最后一条数据时显示分割线
        if (selIndex == data.size -1){
            // With 5 rows and selIndex 4, row 4 first hides itemLine as the last row, then shows
            // it again here.
            holder.itemLine.visibility = View.VISIBLE

        }




        // The listener captures the position from this bind, so it relies on rows being rebound
        // when the list changes.
        holder.itemView.setOnClickListener {
            //检测网络
            if (!NetworkUtils.isConnected()){
                // Without a connection, selIndex is left unchanged and no row toggles.
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
            }else{

                //选中的是点击的这个
                selIndex = selIndex.let {
                    // With selIndex 2, tapping row 2 gives -1 and closes it, while tapping row 3
                    // gives 3.
                    if (it == position){
                        -1
                    }else{
                        position

                    }
                }
                //如果没点开过
                if (selIndex == -1){
                    // Closing rebinds every row so the formerly expanded one collapses; opening a
                    // row triggers no rebind here.
                    notifyDataSetChanged()
                }else{
                    listener?.OneItemClick(data.get(position).id,position)
                }



            }

        }



    }
}
