/*
 * Three click callbacks that each receive the clicked item as a string.
 */
package com.evdanix.guide.popwindow

interface OnPopClickListener {

    fun onPrimaryClick(item: String)

    fun onSecondaryClick(item: String)

    fun onTertiaryClick(item: String)
}
