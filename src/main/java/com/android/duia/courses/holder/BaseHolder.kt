/*
 * Base for recycler row holders: construction overwrites the item view's layout params from
 * overridable width and height, then subclasses bind data through update.
 */
package com.android.duia.courses.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseHolder<Bean>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.run {
            // Defaults -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so rows fill the width and
            // wrap their content height.
            layoutParams=RecyclerView.LayoutParams(getItemWidth(), getItemHeight())
        }
    }

    open protected fun getItemWidth():Int=-1
    open protected fun getItemHeight():Int=-2

    open fun clickEventInside():Boolean = false

    abstract fun update(item: Bean)
    fun updateOnPayload(item: Bean){}
}
