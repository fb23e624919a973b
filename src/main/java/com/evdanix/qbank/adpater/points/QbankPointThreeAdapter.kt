/*
 * Binds a flat list of testing points into rows showing name, done/total counts, a star rating and
 * an entry label. Each row's look and its click routing depend on two values: titleCount (whether
 * the point has any questions) and lastDoStatus (which label and listener callback apply). Taps on
 * the label and on the row body are throttled to one per second and reported to the optional
 * TestingPointsClickListener. When there are no questions, a tap shows a toast instead.
 */
package com.evdanix.qbank.adpater.points

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.TestingPointsClickListener
import com.evdanix.qbank.utils.ViewStatusUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * lashIndex only matters for the last position: when true, that row's center and bottom lines are
 * hidden.
 */
class QbankPointThreeAdapter(
    testingData: ArrayList<TestingPointsEntity>,
    var lashIndex: Boolean,
    var listener: TestingPointsClickListener?
) :
    RecyclerView.Adapter<QbankPointThreeAdapter.PointsThreeViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder. The bind code uses it for colors and toasts,
     * which works because RecyclerView creates a holder before it binds one.
     */
    private lateinit var context: Context
    /**
     * Public and replaceable. getItemCount reads its size and each bind indexes into it by
     * position.
     */
    var data: ArrayList<TestingPointsEntity> = testingData

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): PointsThreeViewHolder {
        context = parent.context
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.nqbank_item_points_three, parent, false)
        return PointsThreeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: PointsThreeViewHolder, position: Int) {
        holder.itemContent.text = data[position].name
        // With 3 done out of 12, itemCurrent shows "3" and itemTotal shows "/12".
        holder.itemTotal.text = "/" + data[position].titleCount
        holder.itemCurrent.text = data[position].doTitleCount.toString()
        // Stars show the rating when at least one question has been done, and are cleared otherwise.
        if (data[position].doTitleCount > 0) {
            ViewStatusUtils.setStars(data[position].starNum, holder)
        } else {
            ViewStatusUtils.setStars(0, holder)
        }
        // titleCount gates both the label and the click handling. Zero questions means a grey
        // "暂无题目" label, a hidden arrow and a toast on any tap.
        if (data[position].titleCount > 0) {
            holder.itemIntoIv.visibility = View.VISIBLE
            // Statuses 0 and 2 get the main-colored label. Every other status gets a run of spaces
            // instead of text.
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
            holder.itemIntoTv.text = "暂无题目"
            holder.itemIntoTv.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
            holder.itemIntoIv.visibility = View.INVISIBLE
        }
        // throttleFirst lets the first click through and drops later ones for one second, blocking
        // double taps. A new subscription is made on every bind, and its lambda indexes data with
        // the position captured at bind time.
        RxView.clicks(holder.itemIntoTv)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // This uses the same status split as the label: 0 or 2 go to ThreeInfoClick,
                // anything else goes to ThreeItemClick.
                if (data[position].titleCount > 0) {
                    when (data[position].lastDoStatus) {
                        0, 2 -> {
                            listener?.ThreeInfoClick(data[position])
                        }
                        else ->{
                            listener?.ThreeItemClick(data[position])
                        }
                    }

                } else {
                    Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                }

            }

        // Every row other than the last sets both lines visible, which undoes any hiding left on a
        // recycled holder.
        if (position == data.size - 1) {
            if (lashIndex) {
                holder.itemCenterLine.visibility = View.INVISIBLE
                holder.itemBottomLine.visibility = View.INVISIBLE
            }
        } else {
            holder.itemCenterLine.visibility = View.VISIBLE
            holder.itemBottomLine.visibility = View.VISIBLE
        }

        // A tap on the row body always goes to ThreeItemClick whatever lastDoStatus is, unlike a
        // tap on the label.
        RxView.clicks(holder.itemCenterCl)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                if (data[position].titleCount > 0) {
                    listener?.ThreeItemClick(data[position])
                } else {
                    Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                }
            }

    }


    /**
     * Looks up every child view once per holder so binding does no findViewById calls. view keeps
     * the root item view.
     */
    class PointsThreeViewHolder : RecyclerView.ViewHolder {
        lateinit var itemContent: TextView

        lateinit var itemCurrent: TextView

        lateinit var itemTotal: TextView

        lateinit var itemStar1: ImageView

        lateinit var itemStar2: ImageView

        lateinit var itemStar3: ImageView

        lateinit var itemStar4: ImageView

        lateinit var itemStar5: ImageView

        lateinit var itemTopLine: View

        lateinit var itemCenterLine: View

        lateinit var itemBottomLine: View

        lateinit var itemIntoTv: TextView

        lateinit var itemIntoIv: ImageView
        lateinit var itemCenterCl: ConstraintLayout
        lateinit var view: View

        constructor(itemView: View) : super(itemView) {
            itemCenterCl =
                itemView.findViewById(R.id.qbank_item_points_item_three_center_cl)
            itemContent = itemView.findViewById(R.id.qbank_item_points_item_three_tv)
            itemCurrent = itemView.findViewById(R.id.qbank_item_points_item_three_current)
            itemTotal = itemView.findViewById(R.id.qbank_item_points_item_three_total)
            itemStar1 = itemView.findViewById(R.id.qbank_item_points_item_three_start1)
            itemStar2 = itemView.findViewById(R.id.qbank_item_points_item_three_start2)
            itemStar3 = itemView.findViewById(R.id.qbank_item_points_item_three_start3)
            itemStar4 = itemView.findViewById(R.id.qbank_item_points_item_three_start4)
            itemStar5 = itemView.findViewById(R.id.qbank_item_points_item_three_start5)
            itemIntoTv = itemView.findViewById(R.id.qbank_point_item_into_tv)
            itemTopLine = itemView.findViewById(R.id.qbank_item_points_item_three_top_line)
            itemCenterLine = itemView.findViewById(R.id.qbank_item_points_item_three_center_line)
            itemBottomLine = itemView.findViewById(R.id.qbank_item_points_item_three_bottom_line)
            itemIntoIv = itemView.findViewById(R.id.qbank_points_item_into_iv)
            view = itemView

        }

    }
}
