package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * One item of the home feed: the view type picks the holder, t is the data it shows.
 */
public class BaseHomeBean<T> {

    private int viewType;
    private T t;

    public int getViewType() {
        return viewType;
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
