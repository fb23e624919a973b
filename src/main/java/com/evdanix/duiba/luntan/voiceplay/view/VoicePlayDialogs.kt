/*
 * Top-level helpers for the voice play screen: a bottom dialog offering share, close playback and
 * cancel, and a RenderScript routine that returns a blurred copy of a bitmap.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.voiceplay.Voiceplayconst


fun showShareDialog(context: Activity, shareclick: () -> Unit, clickclosevoice: () -> Unit) {
    //分享/关闭播放的底部dialog
    val dialog = AlertDialog.Builder(context, R.style.lt_DuiaAlertDialogBackground).create()
    dialog.setCanceledOnTouchOutside(true)
    val contentView = LayoutInflater.from(context).inflate(R.layout.lt_voiceplayshare, null)
    dialog.show()
    dialog.setContentView(contentView)
    // Overrides the true set before show, so taps outside no longer dismiss the dialog.
    dialog.setCanceledOnTouchOutside(false)
    val dialogWindow = dialog.window
    dialogWindow!!.setWindowAnimations(R.style.lt_setting_animstyle)
    val lp = dialogWindow.attributes
    lp.x = 0 // 新位置X坐标
    // Setting y to the display height pushes the window to the bottom edge, and the parent width
    // makes it span the screen.
    lp.y = context.windowManager.defaultDisplay.height // 新位置Y坐标
    lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    dialog.onWindowAttributesChanged(lp)

    val closeVoiceView = contentView.findViewById<TextView>(R.id.tv_closevoice)
    val shareView = contentView.findViewById<TextView>(R.id.tv_share)
    val cancelView = contentView.findViewById<TextView>(R.id.tv_cancle)
    shareView.setOnClickListener {
        dialog.dismiss()
        shareclick()
    }
    // Unlike share and cancel, close does not dismiss the dialog itself; the callback has to
    // handle that.
    closeVoiceView.setOnClickListener {
        clickclosevoice()
    }
    // The cast means the dialog must be shown from VoicePlayActivity, since any other Activity
    // throws here on cancel.
    cancelView.setOnClickListener {
        dialog.dismiss()
        (context as VoicePlayActivity).hideNavigationBar()
    }
    // When Voiceplayconst.PLAYING_ID equals the string "-1", the share option is hidden.
    if ("-1" == Voiceplayconst.PLAYING_ID) {
        shareView.visibility = View.GONE
    }
}

/**
 * Returns a new ARGB_8888 bitmap blurred at radius 25, the largest radius ScriptIntrinsicBlur
 * accepts. On any exception it returns the input bitmap itself, unblurred.
 */
fun blurBitmap(context: Context, bitmap: Bitmap): Bitmap {
    var rs: RenderScript? = null
    try {
        var result: Bitmap
        result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        rs = RenderScript.create(context)
        val bulr = ScriptIntrinsicBlur.create(rs,
                Element.U8_4(rs))
        val allIn = Allocation.createFromBitmap(rs, bitmap)
        val allOut = Allocation.createFromBitmap(rs, result)
        bulr.setRadius(25f)
        bulr.setInput(allIn)
        bulr.forEach(allOut)
        allOut.copyTo(result)
        return result
    } catch (ex: Exception) {
        return bitmap
    } finally {
        // Runs on both the success and fallback paths, and the result has already been copied out
        // before the context is destroyed.
        rs?.destroy()
    }

}
