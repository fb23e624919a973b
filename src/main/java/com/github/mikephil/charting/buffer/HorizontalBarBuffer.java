/*
 * Does the same rectangle conversion as the parent, but writes each group as bottom, right, top,
 * left of the values computed, so the value extent lands in slots zero and two. The stacked branch
 * lacks the parent's zero-value case. A zero segment therefore takes the positive branch and gets
 * zero height at the running positive total, leaving that total unchanged.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarBuffer extends BarBuffer {

	public HorizontalBarBuffer(int size, int dataSetCount, boolean containsStacks) {
		super(size, dataSetCount, containsStacks);
	}
	
	@Override
	public void feed(IBarDataSet dataSet) {

		// Applies the same phaseX truncation of the entry range as the parent.
		float size = dataSet.getEntryCount() * phaseX;
		float barWidthHalf = mBarWidth / 2f;

		for (int j = 0; j < size; j++) {

			BarEntry e = dataSet.getEntryForIndex(j);

			if (e == null)
				continue;

			float x = e.getX();
			float y = e.getY();
			float[] vals = e.getYVals();

			if (!mContainsStacks || vals == null) {

				float left, bottom, right, top;

				left = x - barWidthHalf;
				right = x + barWidthHalf;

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

				// This order differs from the parent's left, top, right, bottom; readers of buffer must
				// match it.
				addBar(bottom, right, top, left);

			} else {

				float posY = 0f;
				float negY = -e.getNegativeSum();

				// fill the stack
				for (int k = 0; k < vals.length; k++) {

					float value = vals[k];
					float y1, yStart;

					if (value >= 0f) {
						y1 = posY;
						yStart = posY + value;
						posY = yStart;
					} else {
						y1 = negY;
						yStart = negY + Math.abs(value);
						negY += Math.abs(value);
					}

					float left, right, bottom, top;

					left = x - barWidthHalf;
					right = x + barWidthHalf;

					if (mInverted) {
						bottom = y1 >= yStart ? y1 : yStart;
						top = y1 <= yStart ? y1 : yStart;
					} else {
						top = y1 >= yStart ? y1 : yStart;
						bottom = y1 <= yStart ? y1 : yStart;
					}

					// Both ends scale by phaseY, and here those ends fill slots zero and two of
					// the group.
					top *= phaseY;
					bottom *= phaseY;

					// Uses the same slot order as the plain-bar branch, so every group in the
					// array shares one layout.
					addBar(bottom, right, top, left);
				}
			}
		}
		reset();
	}
}
