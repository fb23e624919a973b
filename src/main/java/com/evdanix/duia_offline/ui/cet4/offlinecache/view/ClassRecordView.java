/*
 * Callback interface through which a list of downloaded class records is handed to a view for
 * display.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import com.evdanix.module_frame.offline.ClassDownedBean;

import java.util.List;

public interface ClassRecordView {
    void showRecords(List<ClassDownedBean> records);
}
