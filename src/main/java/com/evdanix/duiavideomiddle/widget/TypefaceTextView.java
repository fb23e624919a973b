/*
 * A text view that takes its font from TypefaceUtils, chosen by the type_face attribute, and can
 * size its text to a fraction of its own measured height. The constructor reads the layout
 * attributes, sets fake bold on the paint and applies the font once. onMeasure then recomputes the
 * text size on each measure pass whenever a height percentage is set.
 */
package com.evdanix.duiavideomiddle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.evdanix.duiavideomiddle.R;
import com.evdanix.duiavideomiddle.utils.TypefaceUtils;

public class TypefaceTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * 记录字体类型
     */
    private int typeFace = 0;

    /**
     * 字体大小系数
     */
    private float textSizePercent = 0;

    /**
     * 通过代码设置此自定义view时的构造函数
     *
     * @param context 上下文
     */
    public TypefaceTextView(Context context) {
        this(context, null);
    }

    /**
     * 通过布局内设置此自定义view时的构造函数
     *
     * @param context 上下文
     * @param attrs   资源
     */
    public TypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 通过布局内设置此自定义view时的构造函数
     *
     * @param context      上下文
     * @param attrs        资源
     * @param defStyleAttr 当前style资源
     */
    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views built in code have no attributes, so the fields stay 0, the default font is used
        // and the text size is left as it is.
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
            typeFace = a.getInt(R.styleable.TypefaceTextView_type_face, 0);
            textSizePercent = a.getFloat(R.styleable.TypefaceTextView_text_size_height_percent, 0);
            boolean fakeBold = a.getBoolean(R.styleable.TypefaceTextView_ttv_fake_bold, false);
            a.recycle();
            getPaint().setFakeBoldText(fakeBold);
        }
        // Runs even when attrs is null, so every instance gets a TypefaceUtils font instead of the
        // platform one.
        applyTypeface();
    }

    /**
     * 分类设置字体数值
     */
    private void applyTypeface() {
        if (0 == typeFace) {
            setTypeface(TypefaceUtils.getDefaultTypeface(getContext()));
        } else if (1 == typeFace) {
            setTypeface(TypefaceUtils.getTypefaceOne(getContext()));
        } else if (2 == typeFace) {
            setTypeface(TypefaceUtils.getTypefaceTwo(getContext()));
        } else {
            setTypeface(TypefaceUtils.getDefaultTypeface(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is set before super.onMeasure so that the measurement uses it; for example, a
        // 100px height with percent 0.5 gives 100 * 0.5 * 0.96 = 48px.
        if (textSizePercent > 0) {
            final float percent = 0.96f;
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (textSizePercent > 1) {
                // The clamp writes back to the field, so it holds for later measure passes too.
                textSizePercent = 1f;
            }
            float textSize = height * textSizePercent * percent;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
