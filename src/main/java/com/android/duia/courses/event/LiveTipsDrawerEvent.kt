/*
 * Event carrying whether the tips drawer should open (1) or close (2).
 */
package com.android.duia.courses.event

//抽屉控制
class LiveTipsDrawerEvent(val state: Int) {
    companion object {
        const val OPEN=1
        const val CLOSE=2
    }
}
