/*
 * Provides an edit text whose companion turns emoji tokens in text into image spans. parseFaceText
 * finds each match of lt_emoji_ followed by three digits. It looks up a drawable with exactly that
 * name by reflection on R.drawable and spans the match with that image. toFaceSpannable is the
 * entry point that accepts null, treating it as empty text.
 */
package com.evdanix.duiba.luntan.sendtopic.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.evdanix.duiba.luntan.R

/**
 * 可输入表情的输入框；表情在文字里写作 lt_emoji_NNN
 */
class FaceEdiText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    companion object {
        private val FACE_PATTERN = Regex("lt_emoji_\\d{3}")

        /**
         * 把文字里的 lt_emoji_NNN 换成表情图片；没有这个图片的保持原文字
         */
        @JvmStatic
        fun parseFaceText(context: Context, text: String): CharSequence {
            val spannable = SpannableString(text)
            for (match in FACE_PATTERN.findAll(text)) {
                val resId = try {
                    // A name with no drawable field throws, and the result becomes 0, which leaves
                    // the token as plain text.
                    R.drawable::class.java.getDeclaredField(match.value).getInt(null)
                } catch (e: Exception) {
                    0
                }
                if (resId != 0) {
                    // range.last is inclusive, so adding 1 gives the exclusive end. For example,
                    // the 12-character token at index 5 spans 5 to 17.
                    spannable.setSpan(ImageSpan(context, resId), match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            return spannable
        }

        @JvmStatic
        fun toFaceSpannable(context: Context, text: String?): CharSequence = parseFaceText(context, text ?: "")
    }
}
