package com.evdanix.opencourse.other;

/**
 * 公开课列表点击：code 0 替换图（entity），1 预约（是否已预约），2 直播（条目），3 回放（entity）
 */
public interface OnOpenClassClickListener {

    void onItemClick(int position, Object item, int code);
}
