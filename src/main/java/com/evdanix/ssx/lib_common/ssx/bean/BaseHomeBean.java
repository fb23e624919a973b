package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * One item of the home feed: the view type picks the holder, t is the data it shows.
 */
public class BaseHomeBean<T> {

    private int viewType;
    private T t;

    /** An item without data is not shown: -1, which the home adapter gives an empty holder. */
    public int getViewType() {
        return t == null ? -1 : viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
