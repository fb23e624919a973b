package com.evdanix.tool_core.listener;

/**
 * 列表条目上的操作：position 条目位置，obj 条目数据，type 操作类型
 */
public interface ClickCallback {

    void onItemAction(int position, Object obj, int type);
}
