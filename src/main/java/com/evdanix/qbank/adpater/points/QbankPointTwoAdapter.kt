/*
 * Shows a list of TestingPointsEntity rows with done/total counts, stars and an action label, and
 * lets at most one row at a time open a nested list of its child points run by
 * QbankPointThreeAdapter. Which row is open is held in selIndex. Tapping a row's expand area
 * toggles it and calls notifyDataSetChanged, so every row rebinds its arrow icon, child list and
 * connector lines. Taps on the label and on the row body are throttled and passed to the listener,
 * chosen by titleCount and lastDoStatus.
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
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.TestingPointsClickListener
import com.evdanix.qbank.utils.ViewStatusUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class QbankPointTwoAdapter(testingData: ArrayList<TestingPointsEntity>, var listener: TestingPointsClickListener?) : RecyclerView.Adapter<QbankPointTwoAdapter.PointsTwoViewHolder>() {
    /**
     * setTwoAdapterData only swaps this reference and sends no change notification, so the caller
     * has to notify the adapter itself.
     */
    var data: ArrayList<TestingPointsEntity> = testingData
    /**
     * -1 means no row is open; any other value is the position of the single open row.
     */
    var selIndex = -1
    /**
     * Holds the child list of the row whose expand area was last tapped, and is set on collapse as
     * well as on open.
     */
    lateinit var selRl:RecyclerView
    /**
     * Assigned in onCreateViewHolder, which RecyclerView always runs before it binds a holder, so
     * onBindViewHolder can use it.
     */
    private lateinit var context: Context
    fun setTwoAdapterData(testingData: ArrayList<TestingPointsEntity>) {
        this.data = testingData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsTwoViewHolder {
        context = parent.context
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_points_two, parent, false)
        val holder = PointsTwoViewHolder(inflate)
        // Added once per holder at creation, so rebinding does not stack listeners.
        holder.itemRv.addOnItemTouchListener(object :RecyclerView.OnItemTouchListener{
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // Each event reaching the inner list asks its parent not to steal the gesture,
                    // so the nested list can take its own scrolls. Returning false still lets the
                    // inner list handle the event.
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) =Unit

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit

        })
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: PointsTwoViewHolder, position: Int) {

        //知识点名称
        holder.itemContent.text = data[position].name
        // Together with the next line this reads as done/total; for example, doTitleCount 3 and
        // titleCount 10 show "3" and "/10".
        holder.itemTotal.text = "/${data[position].titleCount}"
        holder.itemCurrent.text = "${data[position].doTitleCount}"
        // Stars show the rating once at least one question has been done, and are cleared otherwise.
        if (data[position].doTitleCount > 0) {
            ViewStatusUtils.setStars(data[position].starNum, holder)
        } else {
            ViewStatusUtils.setStars(0, holder)
        }
        if (data[position].titleCount > 0) {
            holder.itemIntoIv.visibility = View.VISIBLE
            // Status 0 or 2 shows "继续练习" ("continue practising") in the main colour, and any other
            // status shows blank spaces. With no questions, the label reads "暂无题目" ("no questions
            // yet") in grey and the arrow is hidden but keeps its space.
            when (data[position].lastDoStatus) {
                0 -> {
                    holder.itemIntoTv.text = "继续练习"
                    holder.itemIntoTv.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                }

                2 -> {
                    holder.itemIntoTv.text = "继续练习"
                    holder.itemIntoTv.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                }
                else -> {
                    holder.itemIntoTv.text = "       "
                }
            }
        } else {
            holder.itemIntoTv.text = "暂无题目"
            holder.itemIntoTv.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
            holder.itemIntoIv.visibility = View.INVISIBLE
        }
        //初始化三级数据
        holder.itemRv.layoutManager = LinearLayoutManager(context)
        if (data[position].childPoints!=null){
            // The second argument is true only for the last row of this list.
            holder.itemRv.adapter = QbankPointThreeAdapter(data[position].childPoints, position == data.size - 1, listener)

        }

        //是否展示二级item展开按钮
        if (data[position].childCount < 1) {
            holder.itemRv.visibility = View.GONE
            holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.itemCenterLine.visibility = View.INVISIBLE
            holder.itemBottomLine.visibility = View.INVISIBLE
        } else if (selIndex == position) {
            holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_substact)
            holder.itemRv.visibility = View.VISIBLE
        } else {
            holder.itemRv.visibility = View.GONE
            holder.itemStatusIv.setImageResource(R.drawable.nqbank_item_add)
        }
        // Every branch here sets both lines, so the line visibility set in the childless branch
        // above is always replaced. Lines show on every row except the last.
        if (position == data.size - 1) {
            holder.itemCenterLine.visibility = View.INVISIBLE
            holder.itemBottomLine.visibility = View.INVISIBLE
        }else{
            holder.itemCenterLine.visibility = View.VISIBLE
            holder.itemBottomLine.visibility = View.VISIBLE
        }
        // An open row always shows its lines, even when it is the last one. For example, with 4
        // rows and selIndex 3, the block above hides the lines and this block shows them again.
        if (this.selIndex == position){
            holder.itemCenterLine.visibility =View.VISIBLE
            holder.itemBottomLine.visibility =View.VISIBLE
        }

        // throttleFirst lets the first tap through and drops further taps for one second. The
        // lambda reads data by the position captured at bind time.
        RxView.clicks(holder.itemIntoTv).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            if (data[position].titleCount > 0) {
                when (data[position].lastDoStatus) {
                    // Statuses 0 and 2 go to TwoInfoClick, matching the "继续练习" label. Every other
                    // status goes to TwoItemClick.
                    0 -> listener?.TwoInfoClick(data[position])
                    2 -> listener?.TwoInfoClick(data[position])
                    else -> listener?.TwoItemClick(data[position])
                }
            } else {
                Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
            }

        }
        //点击进入题目列表
        RxView.clicks(holder.itemCenterCl).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            if (data[position].titleCount > 0) {
                // The row body always goes to TwoItemClick, whatever lastDoStatus is.
                listener?.TwoItemClick(data[position])
            } else {
                Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
            }

        }
        //展开三级数据
        RxView.clicks(holder.itemZk).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            if(data[position].childCount>0){
                // For example, with selIndex -1, tapping row 2 sets it to 2, and tapping row 2
                // again sets it back to -1. Tapping row 4 while row 2 is open sets it to 4, and
                // the full rebind closes row 2.
                selIndex = if (selIndex==position){
                    -1
                }else{
                    position
                }
                selRl = holder.itemRv
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Looks up every child view once at creation. The five star views are handed, with the holder,
     * to ViewStatusUtils.setStars.
     */
    class PointsTwoViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view: View = itemView
        var itemCenterCl: ConstraintLayout = itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.qbank_item_points_item_two_center_cl)
        var itemZk: ConstraintLayout = itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.qbank_item_points_two_cl)
        var itemStatusIv: ImageView = itemView.findViewById<ImageView>(R.id.qbank_item_points_item_two_add_iv)
        var itemContent: TextView = itemView.findViewById<TextView>(R.id.qbank_item_points_item_two_tv)
        var itemRv: RecyclerView = itemView.findViewById<RecyclerView>(R.id.qbank_item_points_item_two_rv)
        var itemCurrent: TextView = itemView.findViewById<TextView>(R.id.qbank_item_points_item_two_current)
        var itemTotal: TextView = itemView.findViewById<TextView>(R.id.qbank_item_points_item_two_total)
        var itemStar1: ImageView = itemView.findViewById<ImageView>(R.id.qbank_item_points_item_two_start1)
        var itemStar2: ImageView = itemView.findViewById<ImageView>(R.id.qbank_item_points_item_two_start2)
        var itemStar3: ImageView = itemView.findViewById<ImageView>(R.id.qbank_item_points_item_two_start3)
        var itemStar4: ImageView = itemView.findViewById<ImageView>(R.id.qbank_item_points_item_two_start4)
        var itemStar5: ImageView = itemView.findViewById<ImageView>(R.id.qbank_item_points_item_two_start5)
        var itemIntoTv: TextView = itemView.findViewById<TextView>(R.id.qbank_point_item_into_tv)
        var itemTopLine: View = itemView.findViewById<View>(R.id.qbank_item_points_item_two_top_line)
        var itemCenterLine: View = itemView.findViewById<View>(R.id.qbank_item_points_item_two_center_line)
        var itemBottomLine: View = itemView.findViewById<View>(R.id.qbank_item_points_item_two_bottom_line)
        var itemIntoIv: ImageView = itemView.findViewById<ImageView>(R.id.qbank_points_item_into_iv)
    }
}
