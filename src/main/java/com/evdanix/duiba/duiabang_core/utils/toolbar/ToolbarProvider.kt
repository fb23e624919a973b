/*
 * Lets an implementer expose a Toolbar and gives it a back-arrow navigation button that runs a
 * supplied action.
 */
package com.evdanix.duiba.duiabang_core.utils.toolbar

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import com.evdanix.duiba.base_core.kt.ext.ctx

interface ToolbarProvider {

    /** 单独封装的 Toolbar */
    val toolbar: Toolbar

    fun setUpNavigation(up: () -> Unit) {
        toolbar.navigationIcon = createNavigationIcon()
        toolbar.setNavigationOnClickListener { up() }
    }

    /** 创建一个 返回按钮 */
    private fun createNavigationIcon(): DrawerArrowDrawable {
        val navigationIcon = DrawerArrowDrawable(toolbar.ctx)
        // Progress 1.0 draws the drawer icon fully turned into an arrow.
        navigationIcon.progress = 1.0f
        return navigationIcon
    }

}
