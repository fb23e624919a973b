/*
 * Supplies the view an award dialog animates toward on dismissal, or null.
 */
package com.evdanix.clockin.view

import android.view.View

/**
 * 奖励dialog消失时的动画目标view 提供者
 */
interface AwardDialogAnimTargetProvider {

     fun getAwardDialogDismissAnimTargetView(): View?
}
