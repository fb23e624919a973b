/*
 * Draws a circular progress indicator: a full ring in the back paint and, when progress is
 * positive, a clockwise arc from the top in the front paint that sweeps progress/100 of 360
 * degrees. The radius comes from the VideoCircleProgressBar radius attribute or defaults to 14dp,
 * and wrap_content sizes become the diameter plus one stroke width. The arc's bounding rect is
 * built only once, on the first draw, from the measured size and radius. setProgress triggers a
 * redraw, but the color and radius setters do not.
 */
package com.evdanix.duiavideomiddle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.evdanix.duiavideomiddle.R
import com.evdanix.tool_core.utils.StringUtils2

class CircleProgressBar : View {
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var mBackPaint: Paint? = null
    private var mFrontPaint: Paint? = null
    private var mTextPaint: Paint? = null
    private val mStrokeWidth:Int = StringUtils2.dp2px(2f)
    private val mHalfStrokeWidth:Int = mStrokeWidth / 2
    private var mRect: RectF? = null
    /**
     * Progress value that maps to a full circle; for example, progress 25 sweeps 25 / 100 * 360 =
     * 90 degrees.
     */
    private val mMax: Int = 100
    private var mRadius: Float = StringUtils2.dp2px(14f).toFloat()

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // A radius set in the attributes overrides the 14dp default, and the typed array is
        // recycled before init builds the paints.
        val a = context!!.obtainStyledAttributes(attrs, R.styleable.VideoCircleProgressBar)
        mRadius = a.getDimension(
            R.styleable.VideoCircleProgressBar_radius,
            StringUtils2.dp2px(14f).toFloat()
        )
        a.recycle()
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val a = context!!.obtainStyledAttributes(attrs, R.styleable.VideoCircleProgressBar)
        mRadius = a.getDimension(
            R.styleable.VideoCircleProgressBar_radius,
            StringUtils2.dp2px(14f).toFloat()
        )
        a.recycle()
        init()
    }

    /**
     * Both rings share the stroke width and anti-aliasing and differ only in color: white behind
     * and green in front until setDefaultColor or setProgressColor changes them.
     */
    private fun init() {
        mBackPaint = Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = mStrokeWidth.toFloat()
        }
        mFrontPaint = Paint().apply {
            color = Color.GREEN
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = mStrokeWidth.toFloat()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These sizes replace whatever super.onMeasure recorded, because setMeasuredDimension runs
        // last.
        mWidth = getRealSize(widthMeasureSpec)
        mHeight = getRealSize(heightMeasureSpec)
        setMeasuredDimension(mWidth, mHeight)
    }
    private val mTargetProgress = 100

    override fun onDraw(canvas: Canvas) {
        initRect()
        //绘制圆圈
        canvas.drawCircle(
            (mWidth / 2).toFloat(),
            (mHeight / 2).toFloat(),
            mRadius,
            mBackPaint!!
        )
        //绘制圆弧(绿色部分)
        if (mProgress > 0) {
            // The start angle of -90 degrees is the 12 o'clock position, and the sweep runs
            // clockwise; for example, progress 50 draws a half ring.
            canvas.drawArc(
                mRect!!,
                -90f,
                (mProgress.toFloat() / mMax * 360),
                false,
                mFrontPaint!!
            )
        }


    }

    /**
     * For AT_MOST or UNSPECIFIED specs the result is the diameter plus one stroke, so a 14dp
     * radius with a 2dp stroke gives about 30dp, while an EXACTLY spec keeps the parent's size.
     */
    fun getRealSize(measureSpec: Int): Int {
        val mode = View.MeasureSpec.getMode(measureSpec)
        val Size = View.MeasureSpec.getSize(measureSpec)
        return if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            (mRadius * 2 + mStrokeWidth).toInt()
        } else {
            Size
        }
    }

    /**
     * The rect is a square with the diameter as its side, centered in the view; for example, a
     * 100x60 view with diameter 40 gives left 30, top 10, right 70 and bottom 50.
     */
    private fun initRect() {
        if (null == mRect) {
            mRect = RectF()
            val diameter = (mRadius * 2).toInt()
            val left = (mWidth - diameter) / 2
            val top = (mHeight - diameter) / 2
            mRect!!.set(
                left.toFloat(),
                top.toFloat(),
                (left + diameter).toFloat(),
                (top + diameter).toFloat()
            )
        }
    }

    /**
     * The new radius affects the next measure and the background circle, but not an arc rect that
     * has already been built, and it requests no layout or redraw.
     */
    fun setRadius(radius: Float) {
        mRadius = radius
    }

    fun setDefaultColor(color: Int) {
        mBackPaint!!.color = color
    }

    fun setProgressColor(color: Int) {
        mFrontPaint!!.color = color
    }

    private var mProgress: Int = 0

    /**
     * A progress of zero or below draws only the background circle.
     */
    fun setProgress(progress: Int) {
        mProgress = progress
        invalidate()
    }

    fun getProgress(): Int {
        return mProgress
    }

}
