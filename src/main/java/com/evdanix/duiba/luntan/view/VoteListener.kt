package com.evdanix.duiba.luntan.view

import android.view.View

/**
 * 点了投票的一项；返回 true 时 VoteView 选中它并显示结果
 */
interface VoteListener {
    fun onItemClick(view: View, position: Int, flag: Boolean): Boolean
}
