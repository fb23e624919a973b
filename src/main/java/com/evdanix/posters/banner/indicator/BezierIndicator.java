/*
 * Measures the dot row itself, then draws it in onDraw. Dots in the normal color come first. Over
 * them, in the selected color, it draws a shrinking dot at the current page, a full dot at the
 * moving position and a pinched band joining the two. The library's offset field, read on each
 * draw, sets how far the moving dot has travelled.
 */
package com.evdanix.posters.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.youth.banner.indicator.BaseIndicator;

/**
 * 圆点指示器：选中点随翻页移动，与原位置之间以贝塞尔曲线相连（粘滞效果）
 */
public class BezierIndicator extends BaseIndicator {

    private final Path path = new Path();

    public BezierIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        // With one page or none the indicator gets a 0 by 0 size, so it takes no space.
        if (count <= 1) {
            setMeasuredDimension(0, 0);
            return;
        }
        int diameter = config.getNormalWidth();
        // The width is count diameters plus count minus one gaps: four 20px dots with 10px spacing
        // give 4*20+3*10 = 110px. The height is one diameter.
        setMeasuredDimension(diameter * count + config.getIndicatorSpace() * (count - 1), diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        float radius = config.getNormalWidth() / 2f;
        float step = config.getNormalWidth() + config.getIndicatorSpace();
        mPaint.setColor(config.getNormalColor());
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(radius + step * i, radius, radius, mPaint);
        }
        int current = config.getCurrentPosition();
        float from = radius + step * current;
        // While offset is positive the target is the next dot, and the modulo wraps the last dot
        // to the first; at offset 0 the target is the current dot itself.
        float to = radius + step * ((current + (offset > 0 ? 1 : 0)) % count);
        // Moves linearly between the two centres: from 10 to 40 at offset 0.5 gives 25.
        float moving = from + (to - from) * offset;
        mPaint.setColor(config.getSelectedColor());
        path.reset();
        path.moveTo(from, 0);
        // Both curved edges use a control point at mid-height halfway between the dots, so the
        // band narrows toward its middle.
        path.quadTo((from + moving) / 2, radius, moving, 0);
        path.lineTo(moving, radius * 2);
        path.quadTo((from + moving) / 2, radius, from, radius * 2);
        path.close();
        canvas.drawPath(path, mPaint);
        // The source dot shrinks to nothing as offset approaches 1.
        canvas.drawCircle(from, radius, radius * (1 - offset), mPaint);
        canvas.drawCircle(moving, radius, radius, mPaint);
    }
}
