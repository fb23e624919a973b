/*
 * Keeps its on/off state in switchOn. setSwitchOn changes the state and asks for a redraw without
 * notifying anyone, while a tap flips the state through setSwitchOn and then notifies the
 * listener. onDraw works everything out from the current size: a pill-shaped track whose corner
 * radius is half the height, and a knob at the right end when on or the left end when off. The
 * only constructor takes an AttributeSet, so the view is built from a layout.
 */
package com.evdanix.ssx.lib_common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track (green when on, grey when off) with a white knob; a
 * tap turns it over and tells the listener.
 */
public class DrawableSwitch extends View {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(boolean isOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean switchOn;
    private OnSwitchChangeListener listener;

    public DrawableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only taps reach the listener, so code can set the starting state through setSwitchOn
        // without triggering a callback.
        setOnClickListener(v -> {
            setSwitchOn(!switchOn);
            if (listener != null) {
                // Receives the state after the flip, so turning the switch on passes true.
                listener.onSwitchChanged(switchOn);
            }
        });
    }

    public void setListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public void setSwitchOn(boolean on) {
        switchOn = on;
        // Asks for a redraw so onDraw picks up the new colour and knob position.
        invalidate();
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // For example, a view 100 wide and 40 high gives a radius of 20. The knob's centre sits at
        // x 80 when on and x 20 when off, and the knob's radius of 17 leaves a 3 px band of track
        // around it.
        float radius = height / 2f;
        track.set(0, 0, getWidth(), height);
        paint.setColor(switchOn ? Color.parseColor("#2BBE7A") : Color.parseColor("#D5D5D5"));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = switchOn ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - 3, paint);
    }
}
