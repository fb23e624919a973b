/*
 * Turns an HTML string into styled text for a TextView and makes its http and https links open
 * inside the app's NormalWebViewActivity, through MURLSpan and UrlClickHandler.
 */
package duia.duiaapp.login.core.helper

import android.content.Intent
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import com.evdanix.tool_core.helper.AppContextHelper
import duia.duiaapp.login.core.util.MURLSpan
import duia.duiaapp.login.core.view.NormalWebViewActivity

class LoginCommonHelper {
    companion object LinkHelperCompanion {

        fun setLinkedHtml(view: TextView?, content:String) {
            //让html支持链接，切将链接转换为android支持的链接
            val spannedContent = Html.fromHtml(content)
            // If the parsed result is not Spannable, the view is left untouched and neither its
            // text nor its movement method changes.
            if (spannedContent is Spannable) {
                val length = spannedContent.length
                // 查找所有URLSpan对象
                val spans = spannedContent.getSpans(0, length, URLSpan::class.java)

                // Spans are swapped on this copy, and each span's start and end are read before
                // removeSpan, because they can no longer be read once the old span is gone.
                val spannableBuilder = SpannableStringBuilder(spannedContent)
                // 遍历, 替换, 加入超链接处理
                for (span in spans) {
                    val url = span.url
                    if (url.indexOf("http://", 0) == 0 || url.indexOf("https://", 0) == 0) {
                        val context = AppContextHelper.context()
                        spannableBuilder.setSpan(
                            MURLSpan(context, url, UrlClickHandler()),
                            spannableBuilder.getSpanStart(span),
                            spannableBuilder.getSpanEnd(span),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        spannableBuilder.removeSpan(span)
                    }
                }
                view?.text = spannableBuilder
                // Without LinkMovementMethod the TextView does not pass taps to its spans, so no
                // link would react.
                view?.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        class UrlClickHandler : MURLSpan.UrlClickCallback {
            override fun onUrlClick(url: String) {
                val intent = Intent(AppContextHelper.context(), NormalWebViewActivity::class.java).apply {
                    putExtra("url", url)
                    // The new-task flag is needed because the activity is started from the
                    // application context, not from an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                AppContextHelper.context().startActivity(intent)
            }
        }
    }
}
