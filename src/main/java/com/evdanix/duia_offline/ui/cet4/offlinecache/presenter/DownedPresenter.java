/*
 * Loads the downloaded classes for one item through DownedClassSourceImpl and passes them to a
 * ClassRecordView.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.presenter;

import com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist.DownedClassSource;
import com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist.DownedClassSourceImpl;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.ClassRecordView;
import com.evdanix.module_frame.offline.ClassDownedBean;

import java.util.List;

/**
 * 用于课程，和子项的展示（cet4）
 */

public class DownedPresenter {

    ClassRecordView view;
    DownedClassSource source;

    public DownedPresenter(ClassRecordView view) {
        this.view = view;
        source = new DownedClassSourceImpl();
    }

    public void refreshDowned(String itemId, boolean useNewData) {
        // useNewData is passed as the source's showOldData argument; the load runs on the calling
        // thread.
        List<ClassDownedBean> downedBeans = source.loadDownedClasses(itemId, useNewData);
        view.showRecords(downedBeans);
    }
}
