/*
 * Swallows back key events on a dialog so Back cannot close it, while every other key passes
 * through.
 */
package com.evdanix.guide.popwindow

import android.content.DialogInterface
import android.view.KeyEvent

internal class BackKeyListener : DialogInterface.OnKeyListener{
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

}
