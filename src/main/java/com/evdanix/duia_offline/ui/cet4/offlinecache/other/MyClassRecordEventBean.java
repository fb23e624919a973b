/*
 * Immutable state code that MyCwareFragment reads in receiveEvent, where its deleteState value 9
 * means delete.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * 缓存页的编辑事件：1 退出编辑，2 进入编辑，3/5 全选或取消全选，其余为删除所选
 */
public class MyClassRecordEventBean {

    private final int state;

    public MyClassRecordEventBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
