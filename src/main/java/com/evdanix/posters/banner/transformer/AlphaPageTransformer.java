package com.evdanix.posters.banner.transformer;

/**
 * 翻页时两侧页面半透明
 */
public class AlphaPageTransformer extends com.youth.banner.transformer.AlphaPageTransformer {
}
