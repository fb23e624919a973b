/*
 * Defines two private singleton dialog listeners whose onClick ignores both the dialog and the
 * button index; because they are objects, each exists only once.
 */
package com.evdanix.duiba.duiabang_core.utils

import android.content.DialogInterface

/**
 * 对话框按钮的空操作监听
 */
class DialogClickListeners {

    private object FirstNoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {}
    }

    private object SecondNoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {}
    }
}
