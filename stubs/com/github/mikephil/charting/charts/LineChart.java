/*
 * Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting, not served; JitPack only): the chart
 * types and setters that the question-bank reports call, with the library's real names. The settings
 * are kept; LineChart draws its data sets as plain polylines, or the no-data text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Extends View directly, unlike the library's LineChart, which adds touch handling and draws axes,
 * legend and description; only polylines are drawn here.
 */
public class LineChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mNoDataText = "No chart data available.";

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void setGridBackgroundColor(int color) {
    }

    /**
     * Ignored here, as are the grid colour and pinch zoom setters; in the library false turns
     * touch gestures off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void clearAllViewportJobs() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getDataSetCount() == 0) {
            mPaint.setTextSize(30f);
            canvas.drawText(mNoDataText, 10f, getHeight() / 2f, mPaint);
            return;
        }
        // Axes without set limits span 0 to 1 here, whereas the library works out the range from
        // the data.
        float minX = Float.isNaN(mXAxis.getAxisMinimum()) ? 0f : mXAxis.getAxisMinimum();
        float maxX = Float.isNaN(mXAxis.getAxisMaximum()) ? 1f : mXAxis.getAxisMaximum();
        float minY = Float.isNaN(mAxisLeft.getAxisMinimum()) ? 0f : mAxisLeft.getAxisMinimum();
        float maxY = Float.isNaN(mAxisLeft.getAxisMaximum()) ? 1f : mAxisLeft.getAxisMaximum();
        for (LineDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth());
            Entry last = null;
            for (Entry e : set.getEntries()) {
                if (last != null) {
                    canvas.drawLine(px(last.getX(), minX, maxX), py(last.getY(), minY, maxY),
                            px(e.getX(), minX, maxX), py(e.getY(), minY, maxY), mPaint);
                }
                last = e;
            }
        }
    }

    private float px(float x, float min, float max) {
        return max == min ? 0f : (x - min) / (max - min) * getWidth();
    }

    private float py(float y, float min, float max) {
        return max == min ? getHeight() : getHeight() - (y - min) / (max - min) * getHeight();
    }
}
