/*
 * Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting, not served; JitPack only): the base of
 * the bar buffers `BarBuffer`/`HorizontalBarBuffer`, with the members they use under the library's real
 * names. It holds the floats a data set is fed into and the animation phases that scale them.
 */
package com.github.mikephil.charting.buffer;

public abstract class AbstractBuffer<T> {
    protected int index = 0;
    public final float[] buffer;
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public AbstractBuffer(int size) {
        index = 0;
        buffer = new float[size];
    }

    public abstract void feed(T data);

    public void reset() {
        index = 0;
    }
}
