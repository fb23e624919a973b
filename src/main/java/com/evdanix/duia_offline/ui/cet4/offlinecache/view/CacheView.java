/*
 * One-method callback that receives the cached rows to display.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;

import java.util.List;

/**
 * 已缓存列表页，CachePresenter 把加载结果交给它
 */
public interface CacheView {

    void showCaches(List<CacheDownBean> caches);
}
