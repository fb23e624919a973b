/*
 * Predicts the pixel height a TextView would need for given text at a given outer width, without
 * laying the view out. It lays the text out with the view's paint, line spacing and font padding,
 * limits it to the view's maxLines, and adds the vertical padding.
 */
package com.evdanix.permission_pop.library;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

public class TextHeightMeasurer {

    @SuppressWarnings("deprecation")
    public static int measureTextHeight(TextView textView, CharSequence text, int textWidth) {

        int textViewMaxLines = textView.getMaxLines();
        // The width passed in still includes the horizontal padding, so it is removed here.
        int textViewTextWidth = textWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        TextPaint textPaint = textView.getPaint();

        StaticLayout staticLayout = new StaticLayout(
                text, textPaint, textViewTextWidth, Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        int linesHeight = 0;
        // With maxLines 3 and five laid-out lines, getLineStart(3) is where line four begins;
        // cutting the text one character before that point and laying it out again measures only
        // the first three lines.
        if (staticLayout.getLineCount() > textViewMaxLines) {//maxLines = n
            int endPosition = staticLayout.getLineStart(textViewMaxLines) - 1;//n行最后的一个字符的位置
            CharSequence truncatedText = text.subSequence(0, endPosition);
            StaticLayout layout = new StaticLayout(
                    truncatedText, textPaint, textViewTextWidth, Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                    textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
            linesHeight = layout.getHeight();
        } else {//行数未超过maxLines
            linesHeight = staticLayout.getHeight();
        }
        return (int)(linesHeight + Float.valueOf("" + textView.getPaddingTop()) + Float.valueOf("" + textView.getPaddingBottom()));
    }
}
