/*
 * Builds a rounded, shadowed background for a view in builder style: each setter stores one value
 * and returns the helper, and into installs a drawable. The inner drawable is not static and reads
 * the helper's fields each time it draws, so setter calls made after into take effect on its next
 * draw.
 */
package com.evdanix.posters.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 给按钮设置带阴影的圆角背景：颜色、圆角、阴影偏移/半径/颜色
 */
public class PosterShadowHelper {

    private int backgroundColor;
    private int shadowColor;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private int radius;

    public PosterShadowHelper setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public PosterShadowHelper setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public PosterShadowHelper setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public PosterShadowHelper setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
        return this;
    }

    public PosterShadowHelper setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public PosterShadowHelper setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public void into(View view) {
        // 阴影层需要软件绘制
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable());
    }

    private class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        @Override
        public void draw(Canvas canvas) {
            paint.setColor(backgroundColor);
            // The shadow comes from the paint's shadow layer, using the stored radius, offset and
            // color.
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            // 四周留出阴影的位置
            int inset = shadowRadius;
            // Each side moves in by the shadow radius, plus the offset on the side the shadow
            // falls. With radius 8 and dx 4, left moves in 8 and right moves in 12. A dx of -4
            // moves left in 12 and right in 8 instead.
            rect.set(getBounds().left + inset - Math.min(shadowDx, 0), getBounds().top + inset - Math.min(shadowDy, 0),
                    getBounds().right - inset - Math.max(shadowDx, 0), getBounds().bottom - inset - Math.max(shadowDy, 0));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and the color filter go to the same paint that fills the rounded shape.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the shadow and the rounded corners leave some pixels
            // of the bounds partly covered or uncovered.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
