/*
 * Reads the downloading tasks through a DownTaskClassSource and shows them in a DowningView, on
 * the calling thread.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.presenter;

import com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist.DowningClassSource;
import com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist.DownTaskClassSource;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DowningView;

import java.util.List;

public class DowningPresenter {

    private DowningView view;
    private DowningClassSource source;

    public DowningPresenter(DowningView view) {
        this.view = view;
        source = new DownTaskClassSource();
    }

    public void refreshDowning(boolean  flag) {
        // flag picks the source's branch: true for downType 40 tasks only, false for the other
        // types.
        List<ClassDowningBean> classDowningBeanList = source.loadDowningClasses(flag);
        view.showDownloadList(classDowningBeanList);
    }
}
