/*
 * Turns a bar data set into a flat float array of rectangles, four values each, in chart value
 * units scaled by the base class's animation phases phaseX and phaseY. feed walks the first
 * entryCount times phaseX entries. It writes one rectangle for each plain entry and one for each
 * stacked segment, then calls reset. The bar width and inversion setters take effect only if they
 * are called before feed.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer extends AbstractBuffer<IBarDataSet> {

	protected int mDataSetIndex = 0;
	protected int mDataSetCount = 1;
	protected boolean mContainsStacks = false;
	protected boolean mInverted = false;
	protected float mBarWidth = 1f;
	
	public BarBuffer(int size, int dataSetCount, boolean containsStacks) {
		super(size);
		
		this.mDataSetCount = dataSetCount;
		this.mContainsStacks = containsStacks;
	}
	
	public void setBarWidth(float barWidth) {
		this.mBarWidth = barWidth;
	}
	
	public void setDataSet(int dataSetIndex) {
		this.mDataSetIndex = dataSetIndex;
	}
	
	public void setInverted(boolean inverted) {
		this.mInverted = inverted;
	}
	
	/**
	 * Advances index by four; buffer must have room for every bar.
	 */
	protected void addBar(float left, float top, float right, float bottom) {
		buffer[index++] = left;
		buffer[index++] = top;
		buffer[index++] = right;
		buffer[index++] = bottom;
	}
	
	public void feed(IBarDataSet dataSet) {

		// A phaseX below 1 shrinks the loop bound; for example, 10 entries at phaseX 0.55 give a
		// bound of 5.5, so indices 0 through 5 are fed.
		float size = dataSet.getEntryCount() * phaseX;
		float barWidthHalf = mBarWidth / 2f;

		for (int j = 0; j < size; j++) {

			// A null entry writes no rectangle, so the filled part of the array can hold fewer
			// than four values per entry.
			BarEntry e = dataSet.getEntryForIndex(j);

			if (e == null)
				continue;

			float x = e.getX();
			float y = e.getY();
			float[] vals = e.getYVals();

			if (!mContainsStacks || vals == null) {

				// The bar spans x plus or minus half the width; width 0.8 at x 3 gives 2.6 to 3.4.
				float left = x - barWidthHalf;
				float right = x + barWidthHalf;
				float bottom, top;

				// Top takes the positive part of y and bottom the negative part, swapped when
				// inverted; for example, y of -2 gives top 0 and bottom -2.
				if (mInverted) {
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

				addBar(left, top, right, bottom);

			} else {

				// With e.getNegativeSum()=2 and vals {3,-2,4}, segments span 0..3, -2..0 and 3..7.
				float posY = 0f;
				// negY starts at the lowest point of the stack and climbs as negative segments are
				// stacked upward.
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
						// A positive segment starts at the running positive total, and that total
						// then grows by the value.
						y1 = posY;
						yStart = posY + value;
						posY = yStart;
					} else {
						// A negative segment fills upward from negY by its magnitude, so a later
						// negative segment sits above an earlier one.
						y1 = negY;
						yStart = negY + Math.abs(value);
						negY += Math.abs(value);
					}

					float left = x - barWidthHalf;
					float right = x + barWidthHalf;
					float bottom, top;

					if (mInverted) {
						bottom = y1 >= yStart ? y1 : yStart;
						top = y1 <= yStart ? y1 : yStart;
					} else {
						top = y1 >= yStart ? y1 : yStart;
						bottom = y1 <= yStart ? y1 : yStart;
					}

					// Both edges are scaled, since a stacked segment can sit away from zero at
					// either end.
					top *= phaseY;
					bottom *= phaseY;

					addBar(left, top, right, bottom);
				}
			}
		}
		reset();
	}
}
