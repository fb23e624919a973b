/*
 * A ReplacementSpan that skips the characters it covers and draws its own tag string instead.
 * getSize reserves the tag's width plus a 4 dp gap. draw paints a 1 dp stroked rounded frame
 * centred on the line, with the tag text at three quarters of the line's text size centred inside
 * it. Both measure through tagWidth, which shrinks the paint only for a moment, and draw restores
 * the paint's size, style and colour so the rest of the line is not affected.
 */
package com.evdanix.ssx.lib_common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Draws the text it covers as a tag: the tag's own text in a rounded frame of the given colour,
 * smaller than the line's text. Paddings are in dp.
 */
public class TagSpan extends ReplacementSpan {

    private static final float TEXT_SCALE = 0.75f;
    /**
     * A trailing space: the frame starts at x and is only tagWidth wide, so the gap falls after
     * it.
     */
    private static final float GAP_DP = 4;

    private final int color;
    private final String tag;
    private final float density;
    private float horizontalPadding;
    private float verticalPadding;

    public TagSpan(Context context, @ColorRes int colorRes, String tag) {
        this.color = ContextCompat.getColor(context, colorRes);
        this.tag = tag;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Call this before the text is laid out, because getSize reads the padding when it reserves
     * width.
     */
    public void setHorizontalPadding(int dp) {
        horizontalPadding = dp * density;
    }

    public void setVerticalPadding(int dp) {
        verticalPadding = dp * density;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the surrounding text sets the line height. For example, a 30 px
        // tag at density 2 reserves 30 + 8 = 38 px.
        return Math.round(tagWidth(paint) + GAP_DP * density);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        float textSize = paint.getTextSize();
        Paint.Style style = paint.getStyle();
        int oldColor = paint.getColor();

        paint.setTextSize(textSize * TEXT_SCALE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // For example, scaled metrics with an ascent of -12 and a descent of 3 plus 2 dp of
        // vertical padding at density 2 give 15 + 8 = 23 px.
        float tagHeight = metrics.descent - metrics.ascent + 2 * verticalPadding;
        // The size is restored before tagWidth because tagWidth scales from the current size.
        // Calling it on the already-shrunk paint would give 0.75 × 0.75 = 0.5625 of the size.
        paint.setTextSize(textSize);
        // Centres the frame between the top and bottom of the line.
        float frameTop = (top + bottom) / 2f - tagHeight / 2f;
        RectF frame = new RectF(x, frameTop, x + tagWidth(paint), frameTop + tagHeight);

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        canvas.drawRoundRect(frame, 2 * density, 2 * density, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize * TEXT_SCALE);
        Paint.FontMetrics small = paint.getFontMetrics();
        // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // down until the glyphs are centred in the frame.
        float baseline = frame.centerY() - (small.ascent + small.descent) / 2f;
        // Only the left padding is applied here; the right padding is the leftover frame width
        // from tagWidth.
        canvas.drawText(tag, x + horizontalPadding, baseline, paint);

        paint.setTextSize(textSize);
        paint.setStyle(style);
        paint.setColor(oldColor);
    }

    private float tagWidth(Paint paint) {
        float textSize = paint.getTextSize();
        paint.setTextSize(textSize * TEXT_SCALE);
        float width = paint.measureText(tag) + 2 * horizontalPadding;
        // Restored so the caller's paint keeps its text size after the measurement.
        paint.setTextSize(textSize);
        return width;
    }
}
