/*
 * A single page transform taking the page and its scroll position.
 */
package com.android.duia.courses.widget.scaleTabLayout;

import android.view.View;

/**
 * ExtendTransformer 依次调用的单个翻页变换
 */
public interface IViewPagerTransformer {
    void transformPage(View page, float position);
}
