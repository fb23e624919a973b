/*
 * Takes the youth banner view under this package's name. Each constructor passes its arguments
 * straight to the library's matching constructor and adds nothing.
 */
package com.evdanix.posters.banner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 海报轮播控件：轮播、画廊效果、指示器与自动轮播由 com.youth.banner 完成
 */
@SuppressWarnings("rawtypes")
public class Banner extends com.youth.banner.Banner {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
