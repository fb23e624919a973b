/*
 * Builds a banner row holder by inflating a fixed layout without a parent; update accepts a String
 * item but binds nothing.
 */
package com.android.duia.courses.holder

import android.content.Context
import android.view.View
import com.android.duia.courses.R

class BannerHolder(itemView: View) : BaseHolder<String>(itemView) {

    companion object {
        fun newInstance(context: Context): BannerHolder {
            // With a null root the inflated view gets no layout params here, so BaseHolder's init
            // supplies them.
            val itemView=View.inflate(context, R.layout.ssx_course_item_banner,null)
            return BannerHolder(itemView)
        }
    }


    override fun update(item: String) {

    }


}
