/*
 * A link span shown in the app's green with no underline. On tap it clears the TextView's
 * highlight and passes the span's URL to the supplied callback. Because super.onClick is not
 * called, URLSpan's default navigation never runs.
 */
package duia.duiaapp.login.core.util

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import duia.duiaapp.login.R

/**
 * Description:处理点击事件
 */
class MURLSpan(
    private val context: Context,
    private val url: String,
    val urlClickCallBack: UrlClickCallback
) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        // super sets the link colour and underline first, and the two lines below then override
        // both.
        super.updateDrawState(ds)
        ds.color = context.resources.getColor(R.color.cl_00C693)
        ds.isUnderlineText = false
    }

    /**
     * Clearing the highlight colour stops the tapped text from flashing a selection background.
     */
    override fun onClick(widget: View) {
        (widget as? TextView)?.highlightColor = Color.TRANSPARENT
        urlClickCallBack.onUrlClick(url)
    }

    interface UrlClickCallback {
        fun onUrlClick(url: String)
    }
}
