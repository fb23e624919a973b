/*
 * Holds one global popup-showing flag; the setter is renamed so it doesn't clash with setShowing
 * on the JVM.
 */
package com.evdanix.three_in_one.model

/**
 * 抖音半屏弹窗是否正在显示：显示时置为 true，关闭时置回 false，同时只显示一个
 */
object BroadCastEvent {
    var showing: Boolean = false
        @JvmName("showingValue") get
        @JvmName("updateShowing") set

    fun isShowing(): Boolean = showing

    fun setShowing(value: Boolean) {
        showing = value
    }
}
