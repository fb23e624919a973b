/*
 * A single click callback; data is untyped, so the receiver casts it.
 */
package com.evdanix.recruit.api;

/**
 * 列表条目点击：位置、条目数据、被点的控件 id
 */
public interface OnItemClickListener {
    void OnItemClick(int position, Object data, int type);
}
