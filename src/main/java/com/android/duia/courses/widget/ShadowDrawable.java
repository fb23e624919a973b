/*
 * Paints a rounded background with a shadow under it and installs it as a view's background
 * through setShadowDrawable. onBoundsChange shrinks the bounds by shadowRadius on each side and
 * shifts the shape against the offset. draw moves a copy back by the offset, widens it by half of
 * shadowRadius and paints it first, then paints the shape on top.
 */
package com.android.duia.courses.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 带阴影的圆角背景：阴影按 shadowRadius 向四周留出，再按 offsetX、offsetY 偏移
 */
public class ShadowDrawable extends Drawable {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    /**
     * Null until the first bounds change, and draw paints nothing while it is null.
     */
    private RectF rect;

    /**
     * Private, so instances come only from setShadowDrawable.
     */
    private ShadowDrawable(int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.shapeRadius = shapeRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        shadowPaint.setColor(shadowColor);
        bgPaint.setColor(bgColor);
    }

    public static void setShadowDrawable(View view, int bgColor, int shapeRadius, int shadowColor, int shadowRadius,
                                         int offsetX, int offsetY) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: bounds 0,0,200,100 with shadowRadius 10, offsetX 0 and offsetY 4 give the shape
        // 10,6,190,86. The shadow becomes 10,10,190,90, widened by 5 to 5,5,195,95, which is still
        // inside the bounds.
        rect = new RectF(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        if (rect == null) {
            return;
        }
        RectF shadow = new RectF(rect);
        shadow.offset(offsetX, offsetY);
        shadow.inset(-shadowRadius / 2f, -shadowRadius / 2f);
        canvas.drawRoundRect(shadow, shapeRadius, shapeRadius, shadowPaint);
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, bgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter act on the shape paint only; the shadow keeps its own colour.
        bgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
