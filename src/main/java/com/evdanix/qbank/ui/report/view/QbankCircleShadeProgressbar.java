/*
 * Draws a ring: a full outline circle and, over it, a progress arc that starts at the top. Each
 * setter stores its value and calls invalidate. onDraw reads all the values on every pass and
 * reuses one Paint and one RectF.
 */
package com.evdanix.qbank.ui.report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 报告页的环形进度:外圈(outLine)和进度弧(progress,0~1),线宽可设。
 * ProgressType.COUNT 时弧从顶部顺时针画,COUNT_BACK 时逆时针。
 */
public class QbankCircleShadeProgressbar extends View {

    public enum ProgressType {
        COUNT, COUNT_BACK
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ProgressType progressType = ProgressType.COUNT;
    private float progress;
    private int outLineColor = 0xFFF3F3F3;
    private int progressColor = 0xFF47C88A;
    /**
     * Stroke width in pixels. onDraw insets the bounds by half of it so the stroke stays inside
     * the view.
     */
    private int progressLineWidth = 8;

    public QbankCircleShadeProgressbar(Context context) {
        this(context, null);
    }

    public QbankCircleShadeProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        invalidate();
    }

    public ProgressType getProgressType() {
        return progressType;
    }

    public void setProgress(float progress) {
        // Clamped to 0..1: 1.4 becomes 1, a full ring, and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
        invalidate();
    }

    /** 页面销毁时调用,清掉进度。 */
    public void release() {
        // Only resets the stored value; the arc changes on the next draw.
        progress = 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With width 8 the inset is 4, so on a 100×100 view the arcs run through the box from 4 to
        // 96. A non-square view gives an oval.
        float half = progressLineWidth / 2f;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(outLineColor);
        canvas.drawArc(bounds, 0f, 360f, false, paint);
        paint.setColor(progressColor);
        float sweep = 360f * progress;
        // -90° is the top, and a negative sweep runs counter-clockwise. At progress 0.25 the sweep
        // is 90°, ending at 3 o'clock for COUNT and at 9 o'clock for COUNT_BACK.
        canvas.drawArc(bounds, -90f, progressType == ProgressType.COUNT ? sweep : -sweep, false, paint);
    }
}
