package com.github.mikephil.charting.b;

import com.github.mikephil.charting.buffer.AbstractBuffer;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Writes four floats per bar: one rect per plain entry or per stack segment.
 */
public class b_2 extends AbstractBuffer<IBarDataSet> {

	protected int g = 0;
	protected int h = 1;
	protected boolean i = false;
	protected boolean j = false;
	protected float k = 1f;
	
	public b_2(int size, int dataSetCount, boolean containsStacks) {
		super(size);
		
		this.h = dataSetCount;
		this.i = containsStacks;
	}
	
	public void a(float barWidth) {
		this.k = barWidth;
	}
	
	public void a(int dataSetIndex) {
		this.g = dataSetIndex;
	}
	
	public void a(boolean inverted) {
		this.j = inverted;
	}
	
	/**
	 * Advances index by four; buffer must have room for every bar.
	 */
	protected void a(float left, float top, float right, float bottom) {
		buffer[index++] = left;
		buffer[index++] = top;
		buffer[index++] = right;
		buffer[index++] = bottom;
	}
	
	public void feed(IBarDataSet dataSet) {

		float size = dataSet.getEntryCount() * phaseX;
		// Taken before the loops since the inner k hides the width field; this.j is the inverted
		// flag.
		float barWidthHalf = k / 2f;

		for (int j = 0; j < size; j++) {

			BarEntry e = dataSet.getEntryForIndex(j);

			if (e == null)
				continue;

			float x = e.getX();
			float y = e.getY();
			float[] vals = e.getYVals();

			if (!i || vals == null) {

				float left = x - barWidthHalf;
				float right = x + barWidthHalf;
				float bottom, top;

				// Inverted: y=5 gives bottom 5, top 0, so the phase then scales bottom.
				if (this.j) {
					bottom = y >= 0 ? y : 0;
					top = y <= 0 ? y : 0;
				} else {
					top = y >= 0 ? y : 0;
					bottom = y <= 0 ? y : 0;
				}

				// multiply the height of the rect with the phase
				if (top > 0)
					top *= phaseY;
				else
					bottom *= phaseY;

				a(left, top, right, bottom);

			} else {

				// With e.getNegativeSum()=2 and vals {3,-2,4}, segments span 0..3, -2..0 and 3..7.
				float posY = 0f;
				float negY = -e.getNegativeSum();

				// fill the stack
				for (int k = 0; k < vals.length; k++) {

					float value = vals[k];
					float y1, yStart;

					// a zero value next to an empty side gets a flat bar at its own value
					if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
						y1 = value;
						yStart = value;
					} else if (value >= 0f) {
						y1 = posY;
						yStart = posY + value;
						posY = yStart;
					} else {
						y1 = negY;
						yStart = negY + Math.abs(value);
						negY += Math.abs(value);
					}

					float left = x - barWidthHalf;
					float right = x + barWidthHalf;
					float bottom, top;

					if (this.j) {
						bottom = y1 >= yStart ? y1 : yStart;
						top = y1 <= yStart ? y1 : yStart;
					} else {
						top = y1 >= yStart ? y1 : yStart;
						bottom = y1 <= yStart ? y1 : yStart;
					}

					top *= phaseY;
					bottom *= phaseY;

					a(left, top, right, bottom);
				}
			}
		}
		reset();
	}
}
