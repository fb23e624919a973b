/*
 * Lets the practice view hand category jumps and show/hide decisions to its host.
 */
package com.evdanix.duiba.luntan.practice

interface PracticeCallback {
    fun jumpClassify()

    fun isShowView(isShow:Boolean)
}
