package com.evdanix.recruit.api;

/**
 * 滚轮选择弹窗的结果：date 为选中的值（时间为 yyyy-MM），type 为打开弹窗时传入的编号
 */
public interface WheelDialogCallBack {

    void getDialogDate(String date, int type);
}
