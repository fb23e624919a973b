/*
 * Formats a percentage as whole-number text, and sets the five star images of a rating row in a
 * points list. Both helpers sit in a companion object, so callers use them without an instance.
 * setStars calls itself with 0 before drawing a rating of 1 to 5, so every rating is drawn on a
 * row that was reset first.
 */
package com.evdanix.qbank.utils

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.points.QbankPointOneAdapter
import com.evdanix.qbank.adpater.points.QbankPointThreeAdapter
import com.evdanix.qbank.adpater.points.QbankPointTwoAdapter

class ViewStatusUtils{
    companion object {
        // Values just above 0 show as "1" and just below 100 as "99", so only exact ends read 0 or 100
        fun formatPercent(d: Double): String {
            // The checks run in order. For example, 0.4 gives "1", 1.5 rounds to "2", 98.49 gives
            // "98" and 99.7 gives "99". Negative values, values above 100 and NaN fall through to
            // the empty string, because every comparison with NaN is false.
            return when {
                d == 0.0 -> "0"
                d > 0.0 && d < 1.5 -> "1"
                // Math.round on a Double returns a Long, so the text has no decimal point. For
                // example, 42.5 becomes "43".
                d >= 1.5 && d < 98.5 -> Math.round(d).toString()
                d >= 98.5 && d < 100.0 -> "99"
                d == 100.0 -> "100"
                else -> {
                    ""
                }
            }
        }

        /**
         * Sets the star images of a row in any of the three points holders. An n of 0 resets all
         * five stars to the unselected image. An n from 1 to 5 sets that many stars to the
         * selected image, starting at itemStar1, and the others to the unselected one. Any other
         * n, or any other holder type, changes nothing.
         */
        fun setStars(n: Int, viewHolder: RecyclerView.ViewHolder) {
            // A recycled row may still show a higher rating, so all stars are reset first.
            if (n in 1..5) setStars(0, viewHolder)
            // Only these three holder types are handled. For any other holder, both the reset call
            // and this call pass through without changing anything.
            if (viewHolder is QbankPointOneAdapter.PointsOneViewHolder) {
                // Example: with n = 3 on a row that showed 5 stars, the reset first sets all five
                // to the unselected image. Case 3 then sets stars 1 to 3 to the selected image,
                // which leaves 4 and 5 unselected.
                when (n ) {
                    // This case is reached directly when n = 0, and through the recursive reset
                    // when n is 1 to 5. The reset never recurses again, because 0 is outside 1..5.
                    0 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.itemStar3.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.itemStar4.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.itemStar5.setImageResource(R.drawable.nqbank_points_item_star_nor)
                    }
                    1 -> {
                        // Cases 1 to 5 only write the selected image. Stars beyond n were
                        // reset above.
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    2 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    3 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    4 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar4.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    // Each star that the reset writes and this case writes again gets two image
                    // writes. With n = 5, all ten writes happen.
                    5 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar4.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar5.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                }
            } else if (viewHolder is QbankPointTwoAdapter.PointsTwoViewHolder) {
                when (n ) {
                    0 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.itemStar3.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.itemStar4.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.itemStar5.setImageResource(R.drawable.nqbank_points_item_star_nor)
                    }
                    1 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    2 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    3 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    4 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar4.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    5 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar4.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar5.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                }
            } else if (viewHolder is QbankPointThreeAdapter.PointsThreeViewHolder) {
                when (n) {
                    0 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.itemStar3.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.itemStar4.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.itemStar5.setImageResource(R.drawable.nqbank_points_item_star_nor)
                    }
                    1 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    2 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    3 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    4 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar4.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    5 -> {
                        viewHolder.itemStar1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar4.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.itemStar5.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                }
            }
        }
    }

}
