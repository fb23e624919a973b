/*
 * Binds first-level testing-point rows, each showing done/total counts, a star rating, an entry
 * label and a toggle that opens a nested list of second-level points. Only one row is open at a
 * time, tracked by selIndex, and every open row shows the single shared nested adapter built by
 * setTwoData. A tap on the toggle flips selIndex and passes the listener the row id, that row's
 * inner RecyclerView and whether it is now open. Clicks are wired through RxView with
 * throttleFirst, so repeat taps inside the window are dropped.
 */
package com.evdanix.qbank.adpater.points

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.TestingPointsClickListener
import com.evdanix.qbank.utils.ViewStatusUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class QbankPointOneAdapter(var data: ArrayList<TestingPointsEntity>, var listener: TestingPointsClickListener) :RecyclerView.Adapter<QbankPointOneAdapter.PointsOneViewHolder>(){
    /**
     * Null until setTwoData runs; onBindViewHolder attaches it only to the inner list of the row
     * at selIndex.
     */
    var adapter :QbankPointTwoAdapter?=null
    /**
     * -1 means no row is open, so at most one position is ever marked open.
     */
    var selIndex = -1//展开的index
    /**
     * Assigned in onCreateViewHolder; bind code reads it for colors and toasts, so a holder must
     * be created before any bind.
     */
    private lateinit var  context: Context
    /**
     * For each intercepted event it asks the outer list's parent not to intercept, so the nested
     * list keeps its scroll gestures; returning false still lets the event reach the child rows.
     */
    private val childTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            rv.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }
    /**
     * Swaps the list reference only and does not notify, so the caller must refresh the view.
     */
    fun setOneAdapterData(testingData:ArrayList<TestingPointsEntity>){
        this.data = testingData
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsOneViewHolder{
        context = parent.context
       val view = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_points_one,parent,false)
        return PointsOneViewHolder(view)
    }
    /**
     * 二级适配器
     */
    fun setTwoData(twoData:ArrayList<TestingPointsEntity>,c: TestingPointsClickListener?){
        // Each call builds a new adapter; a row already showing the old one keeps it until it is
        // bound again.
        adapter = QbankPointTwoAdapter(twoData,c)
        adapter?.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Forwards the new children to the existing nested adapter and does nothing before setTwoData
     * has run.
     */
    fun setTwoAdapterData(twoData:ArrayList<TestingPointsEntity>) {
        if (adapter != null)
            adapter?.setTwoAdapterData(twoData)
        adapter?.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PointsOneViewHolder, position: Int) {
        holder.itemContent.text = data[position].name
        holder.itemTotal.text = "/"+data[position].titleCount.toString()
        holder.itemCurrent.text = data[position].doTitleCount.toString()
        // Stars show the rating once at least one question has been done, and are cleared otherwise.
        if (data[position].doTitleCount>0){
            ViewStatusUtils.setStars(data[position].starNum,holder)
        } else {
            ViewStatusUtils.setStars(0,holder)
        }
        // With questions present the arrow shows; lastDoStatus 0 or 2 gives the "continue
        // practicing" label in the main color, and any other status gives a blank-space label.
        if (data[position].titleCount > 0) {
            holder.itemIntoIv.visibility = View.VISIBLE
            when (data[position].lastDoStatus) {
                0, 2 -> {
                    holder.itemIntoTv.text = "继续练习"
                    holder.itemIntoTv.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                }
                else -> {
                    holder.itemIntoTv.text = "       "
                }
            }
        } else {
            // A row with no questions gets the "no questions yet" label in grey and a hidden arrow
            // that keeps its space.
            holder.itemIntoTv.text = "暂无题目"
            holder.itemIntoTv.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
            holder.itemIntoIv.visibility = View.INVISIBLE
        }
        if (data[position].childCount<1){//是否有展开按钮
            holder.itemRv.visibility = View.GONE
            holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.itemCenterLine.visibility = View.INVISIBLE
            holder.itemBottomLine.visibility = View.INVISIBLE
        }else {
            if (selIndex==position){
                // The touch listener is removed before it is added, so rebinding the open row
                // never registers it twice.
                holder.itemRv.layoutManager = LinearLayoutManager(context)
                holder.itemRv.removeOnItemTouchListener(childTouchListener)
                holder.itemRv.addOnItemTouchListener(childTouchListener)
                holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_substact)
                holder.itemCenterLine.visibility = View.VISIBLE
                holder.itemBottomLine.visibility = View.VISIBLE
                if (adapter!=null){
                    holder.itemRv.adapter = adapter
                }
                holder.itemRv.visibility = View.VISIBLE
            }else{
                holder.itemRv.visibility = View.GONE
                holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_add)
                holder.itemCenterLine.visibility = View.INVISIBLE
                holder.itemBottomLine.visibility = View.INVISIBLE
            }
        }

        // position is captured at bind time; after a 1 s throttle, statuses 0 and 2 call
        // OneInfoClick, other statuses call OneItemClick, and a row without questions shows a
        // toast.
        RxView.clicks(holder.itemIntoTv)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
            if (data[position].titleCount>0){
                when (data[position].lastDoStatus) {
                    0, 2 -> {
                        listener.OneInfoClick(data[position])
                    }
                    else -> {
                        listener.OneItemClick(data[position])
                    }
                }
            }else{
                Toast.makeText(context,"暂无题目",Toast.LENGTH_SHORT).show()
            }
        }

        // The last row hides its divider, unless the open row is the last one: with 5 rows and
        // selIndex 4, row 4 keeps its divider visible.
        if (position == data.size-1){//最后一个隐藏最底部的线
            holder.itemLine.visibility = View.INVISIBLE
        } else {
            holder.itemLine.visibility = View.VISIBLE
        }
        if (selIndex == data.size-1){//展开的列表是最后一个列表时，显示底部线
            holder.itemLine.visibility = View.VISIBLE
        }
        // The center area uses a 2 s throttle and calls OneItemClick whatever the lastDoStatus.
        RxView.clicks(holder.itemCenterCl)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                if (data[position].titleCount>0){
                    listener.OneItemClick(data[position])
                }else{
                    Toast.makeText(context,"暂无题目",Toast.LENGTH_SHORT).show()
                }
            }
        RxView.clicks(holder.itemZk)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The toggle does nothing but show a network-error toast while NetworkUtils
                // reports no connection.
                if (!NetworkUtils.isConnected()){
                    Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show()
                }else{
                    if (data[position].childCount>0) {//是否有展开按钮
                        // Closing the open row asks for a full rebind, which runs on the next
                        // layout pass after selIndex is -1, so the row draws closed. For example,
                        // with selIndex 2, tapping row 2 sets -1 and passes false, while tapping
                        // row 3 sets 3 and passes true with no rebind here.
                        if (selIndex == position) {//关闭相同的
                            notifyDataSetChanged()
                        }
                        selIndex = if (selIndex == position) -1 else position//点击展开
                        listener.OneUnfoldClick(data[position].id, holder.itemRv, selIndex == position)
                    }
                }
            }
    }

    /**
     * Looks up each row view once per holder; the star views are set through
     * ViewStatusUtils.setStars, which receives the holder.
     */
    class PointsOneViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        var itemCenterCl : ConstraintLayout = itemView.findViewById(R.id.qbank_item_points_item_one_center_cl)
        var itemZk : ConstraintLayout = itemView.findViewById(R.id.qbank_item_points_one_cl)
        var itemStatusIv : ImageView = itemView.findViewById(R.id.qbank_item_points_item_one_add_iv)
        var itemContent : TextView = itemView.findViewById(R.id.qbank_item_points_item_one_tv)
        var itemRv : RecyclerView = itemView.findViewById(R.id.qbank_item_points_item_two_rv)
        var itemCurrent : TextView = itemView.findViewById(R.id.qbank_item_points_item_one_current)
        var itemTotal : TextView = itemView.findViewById(R.id.qbank_item_points_item_one_total)
        var itemStar1 : ImageView = itemView.findViewById(R.id.qbank_item_points_item_one_start1)
        var itemStar2 : ImageView = itemView.findViewById(R.id.qbank_item_points_item_one_start2)
        var itemStar3 : ImageView = itemView.findViewById(R.id.qbank_item_points_item_one_start3)
        var itemStar4 : ImageView = itemView.findViewById(R.id.qbank_item_points_item_one_start4)
        var itemStar5 : ImageView = itemView.findViewById(R.id.qbank_item_points_item_one_start5)
        var itemIntoTv : TextView = itemView.findViewById(R.id.qbank_point_item_into_tv)
        var itemTopLine : View = itemView.findViewById(R.id.qbank_item_points_item_one_top_line)
        var itemCenterLine : View = itemView.findViewById(R.id.qbank_item_points_item_one_center_line)
        var itemBottomLine : View = itemView.findViewById(R.id.qbank_item_points_item_one_bottom_line)
        var itemLine : View = itemView.findViewById(R.id.qbank_item_points_one_line)
        var itemIntoIv : ImageView = itemView.findViewById(R.id.qbank_points_item_into_iv)
    }

}
