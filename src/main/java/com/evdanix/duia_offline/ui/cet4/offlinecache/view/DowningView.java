package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;

import java.util.List;

/**
 * Receives the unfinished download tasks; an empty list means nothing is downloading.
 */
public interface DowningView {
    void showDownloadList(List<ClassDowningBean> classDowningBeans);
}
