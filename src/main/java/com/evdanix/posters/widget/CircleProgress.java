/*
 * Draws a countdown ring with a centred label and runs it once. When the view becomes visible, a
 * ValueAnimator sweeps from 0 to 360 degrees over DURATION. Each frame stores the angle in sweep
 * and redraws the view. When the animator ends, the callback receives isCoolDown(true, null).
 * Detaching from the window removes the listeners and cancels the animator.
 */
package com.evdanix.posters.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.evdanix.posters.model.PosterBean;

/**
 * 启动页海报的倒计时圆环（中间“跳过”）：显示出来后开始倒计时，走完一圈回调 isCoolDown(true, null)
 */
public class CircleProgress extends View {

    /** 倒计时结束或被打断时回调；posterBean 为点击的海报，无点击为 null */
    public interface CoolDownCallback {
        void isCoolDown(boolean boo, PosterBean posterBean);
    }

    /**
     * A full turn takes 3000 ms, which is 120 degrees per second.
     */
    private static final long DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private CoolDownCallback coolDownCallback;
    private ValueAnimator animator;
    private float sweep;

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoolDownCallback(CoolDownCallback coolDownCallback) {
        this.coolDownCallback = coolDownCallback;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Starts only when both the changed view and this view are visible and no animator exists
        // yet, so hiding and showing the view again does not restart the count.
        if (visibility == VISIBLE && getVisibility() == VISIBLE && animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f).setDuration(DURATION);
            animator.addUpdateListener(animation -> {
                sweep = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (coolDownCallback != null) {
                        coolDownCallback.isCoolDown(true, null);
                    }
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listeners are removed before cancel because cancel also fires onAnimationEnd;
        // otherwise a detach would report a finished countdown.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is a fifteenth of the width thick, so a 225px view gets a 15px ring. The arc's
        // oval is inset by that amount on every side.
        float stroke = getWidth() / 15f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#FF6A00"));
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The arc starts at the top (-90 degrees) and grows clockwise by sweep.
        canvas.drawArc(oval, -90, sweep, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getWidth() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is a quarter of the width. Subtracting half of descent plus ascent centres
        // the glyphs vertically on the view's middle.
        canvas.drawText("跳过", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
