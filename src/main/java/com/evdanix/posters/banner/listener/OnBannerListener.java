package com.evdanix.posters.banner.listener;

/**
 * Told when a banner item is clicked: the item's data and its position.
 */
public interface OnBannerListener {

    void OnBannerClick(Object obj, int position);
}
