/*
 * Reports scrolling to one listener. Each onScrollChanged compares the scaled content height with
 * the view's bottom edge. It calls onPageEnd when that gap is 1 pixel or less, otherwise onPageTop
 * when scrollY is 0, and then calls onScroll in every case.
 */
package com.evdanix.posters.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 回报滚动位置的 WebView：每次滚动回调 onScroll，滚到底/顶时另回调 onPageEnd/onPageTop
 */
public class PosterWebView extends WebView {

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScroll(int l, int t);
    }

    private OnScrollChangeListener mOnScrollChangeListener;

    public PosterWebView(Context context) {
        super(context);
    }

    public PosterWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        // Content height is given unscaled, so it is multiplied by the scale: 1000 at scale 2
        // gives 2000, and an 800-tall view reaches the end at scrollY 1200.
        float contentHeight = getContentHeight() * getScale();
        if (contentHeight - (getHeight() + getScrollY()) <= 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        }
        mOnScrollChangeListener.onScroll(l, t);
    }
}
