/*
 * Long-press counterpart of the item-click callback, taking the same three arguments.
 */
package com.evdanix.ai_class.ui.mycertificate.bean;

/**
 * 列表项长按：位置、该项数据、类型
 */
public interface OnItemLongClickListener<T> {

    void OnItemLongClick(int position, T object, int type);
}
