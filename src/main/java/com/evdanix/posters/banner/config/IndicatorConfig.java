/*
 * Library indicator config and Margins under this package. Margins hands its four pixel margins to
 * the library in left, top, right, bottom order.
 */
package com.evdanix.posters.banner.config;

/**
 * 指示器配置
 */
public class IndicatorConfig extends com.youth.banner.config.IndicatorConfig {

    /** 指示器外边距（像素） */
    public static class Margins extends com.youth.banner.config.IndicatorConfig.Margins {

        public Margins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
            super(leftMargin, topMargin, rightMargin, bottomMargin);
        }
    }
}
