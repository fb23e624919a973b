/*
 * Library banner adapter under this package's name; the data list goes straight to the library's
 * constructor.
 */
package com.evdanix.posters.banner.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 轮播适配器：子类实现 onCreateHolder / onBindView
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends com.youth.banner.adapter.BannerAdapter<T, VH> {

    public BannerAdapter(List<T> datas) {
        super(datas);
    }
}
