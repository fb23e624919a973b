/*
 * Title bar built in code as a FrameLayout with four children: a left icon, a centred single-line
 * title, and an icon and a text at the right edge that are shown one at a time. The constructor
 * adds all four and hides all but the title. The setters fill them in, make them visible and
 * attach clicks through click(), and they return this so calls can be chained. Many setters are
 * aliases forwarding to setTitle, setLeftImageView, setLeftIcon or setRightImageView, so behaviour
 * changes belong in those.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.tool_core.utils.StringUtils2;

/**
 * 标题栏：左侧图标、居中标题、右侧图标或文字；各 set 方法返回自身以便连写
 */
public class TitleView extends FrameLayout {

    /**
     * Click callback for the bar's icons and text, separate from View.OnClickListener; click()
     * adapts one to the other.
     */
    public interface OnTitleClickListener {
        void onClick(View v);
    }

    private final ImageView leftImage;
    private final TextView middleText;
    private final ImageView rightImage;
    private final TextView rightText;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 12 dp horizontal padding on the left icon makes its touch area wider than the image.
        int padding = StringUtils2.dp2px(12);
        leftImage = new ImageView(context);
        leftImage.setPadding(padding, 0, padding, 0);
        leftImage.setVisibility(GONE);
        // Matches the bar's height and is centred vertically at the start edge, so the icon's
        // click area spans the full bar height.
        addView(leftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        middleText = new TextView(context);
        middleText.setSingleLine();
        // Centred in the whole bar, independent of the widths of the side views.
        addView(middleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightImage = new ImageView(context);
        rightImage.setVisibility(GONE);
        // The right icon and right text both sit at the end edge in the same spot, so each
        // right-side setter hides the other view.
        addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        rightText = new TextView(context);
        rightText.setVisibility(GONE);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private static void click(View view, final OnTitleClickListener listener) {
        // A null listener clears the click handler; otherwise the listener is wrapped in a
        // View.OnClickListener.
        view.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public TitleView setBgColor(int colorRes) {
        // colorRes must be a colour resource id resolved through Resources.getColor; a raw ARGB
        // value fails the lookup.
        setBackgroundColor(getResources().getColor(colorRes));
        return this;
    }

    public TitleView setMiddleTv(String title, int colorRes) {
        middleText.setText(title);
        middleText.setTextColor(getResources().getColor(colorRes));
        return this;
    }

    /** 标题、字号(sp)、颜色 */
    public TitleView setTitle(String title, int sizeSp, int colorRes) {
        // The size is set in sp before delegating, so the title follows the user's font scale.
        middleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return setMiddleTv(title, colorRes);
    }

    public TitleView setTitleText(String title, int sizeSp, int colorRes) {
        return setTitle(title, sizeSp, colorRes);
    }

    public TitleView setMiddleTitle(String title, int sizeSp, int colorRes) {
        return setTitle(title, sizeSp, colorRes);
    }

    public TitleView setMiddleView(String title, int sizeSp, int colorRes) {
        return setTitle(title, sizeSp, colorRes);
    }

    public TitleView setMiddleText(String title, int sizeSp, int colorRes) {
        return setTitle(title, sizeSp, colorRes);
    }

    /** 左侧图标及点击 */
    public TitleView setLeftImageView(int drawableRes, OnTitleClickListener listener) {
        leftImage.setImageResource(drawableRes);
        leftImage.setVisibility(VISIBLE);
        click(leftImage, listener);
        return this;
    }

    public TitleView setLeftButton(int drawableRes, OnTitleClickListener listener) {
        return setLeftImageView(drawableRes, listener);
    }

    public TitleView setLeftView(int drawableRes, OnTitleClickListener listener) {
        return setLeftImageView(drawableRes, listener);
    }

    public TitleView setLeftIcon(int drawableRes, OnTitleClickListener listener) {
        return setLeftImageView(drawableRes, listener);
    }

    /** 左侧图标，宽高(dp)及点击 */
    public TitleView setLeftIcon(int drawableRes, int widthDp, int heightDp, OnTitleClickListener listener) {
        // Changes the existing layout params in place, keeping their start and centre gravity;
        // width and height are converted from dp.
        LayoutParams lp = (LayoutParams) leftImage.getLayoutParams();
        lp.width = StringUtils2.dp2px(widthDp);
        lp.height = StringUtils2.dp2px(heightDp);
        leftImage.setLayoutParams(lp);
        // Sizes are applied first, then the shared setter sets the image, visibility and click.
        return setLeftImageView(drawableRes, listener);
    }

    public TitleView setLeftButton(int drawableRes, int widthDp, int heightDp, OnTitleClickListener listener) {
        return setLeftIcon(drawableRes, widthDp, heightDp, listener);
    }

    public TitleView setLeftImage(int drawableRes, OnTitleClickListener listener) {
        return setLeftImageView(drawableRes, listener);
    }

    public TitleView setLeftImageClick(int drawableRes, OnTitleClickListener listener) {
        return setLeftImageView(drawableRes, listener);
    }

    /** 右侧图标，宽高(dp)及点击 */
    public TitleView setRightImageView(int drawableRes, int widthDp, int heightDp, OnTitleClickListener listener) {
        LayoutParams lp = (LayoutParams) rightImage.getLayoutParams();
        lp.width = StringUtils2.dp2px(widthDp);
        lp.height = StringUtils2.dp2px(heightDp);
        // A fixed 12 dp right margin keeps the icon off the edge and replaces any earlier margin.
        lp.rightMargin = StringUtils2.dp2px(12);
        rightImage.setLayoutParams(lp);
        rightImage.setImageResource(drawableRes);
        rightImage.setVisibility(VISIBLE);
        // The right text is hidden because it shares the icon's position.
        rightText.setVisibility(GONE);
        click(rightImage, listener);
        return this;
    }

    public TitleView setRightButton(int drawableRes, int widthDp, int heightDp, OnTitleClickListener listener) {
        return setRightImageView(drawableRes, widthDp, heightDp, listener);
    }

    public TitleView setRightView(int drawableRes, int widthDp, int heightDp, OnTitleClickListener listener) {
        return setRightImageView(drawableRes, widthDp, heightDp, listener);
    }

    public TitleView setRightImage(int drawableRes, int widthDp, int heightDp, OnTitleClickListener listener) {
        return setRightImageView(drawableRes, widthDp, heightDp, listener);
    }

    public TitleView setRightIcon(int drawableRes, int widthDp, int heightDp, OnTitleClickListener listener) {
        return setRightImageView(drawableRes, widthDp, heightDp, listener);
    }

    /**
     * Keeps the icon's current layout params, including any size or margin set earlier by the
     * sized variant.
     */
    public TitleView setRightIcon(int drawableRes, OnTitleClickListener listener) {
        rightImage.setImageResource(drawableRes);
        rightImage.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
        click(rightImage, listener);
        return this;
    }

    /** 右侧文字：内容、颜色、字号(sp)、右边距(dp)及点击 */
    public TitleView setRightTv(String text, int colorRes, int sizeSp, int rightMarginDp, OnTitleClickListener listener) {
        rightText.setText(text);
        rightText.setTextColor(getResources().getColor(colorRes));
        // The size is in sp; the right margin is converted from dp with dp2px.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        LayoutParams lp = (LayoutParams) rightText.getLayoutParams();
        lp.rightMargin = StringUtils2.dp2px(rightMarginDp);
        rightText.setLayoutParams(lp);
        rightText.setVisibility(VISIBLE);
        // The right icon is hidden because it shares the text's position.
        rightImage.setVisibility(GONE);
        click(rightText, listener);
        return this;
    }

    public TitleView setRightTvStr(String text) {
        // Changes only the text; visibility, colour and click stay as last set, so the text stays
        // hidden until setRightTv has shown it.
        rightText.setText(text);
        return this;
    }

    public String getRightTvStr() {
        // Returns the current text even while the right text view is hidden.
        return rightText.getText().toString();
    }
}
