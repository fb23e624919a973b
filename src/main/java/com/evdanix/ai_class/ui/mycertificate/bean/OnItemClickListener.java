package com.evdanix.ai_class.ui.mycertificate.bean;

/**
 * 列表项点击：位置、该项数据、点中的控件（type 为控件 id 或调用方约定的类型）
 */
public interface OnItemClickListener<T> {

    void OnItemClick(int position, T object, int type);
}
