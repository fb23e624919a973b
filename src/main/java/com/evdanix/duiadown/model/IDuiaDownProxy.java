/*
 * The operations a download engine's proxy offers on one DownTaskEntity: setup, adding, deleting,
 * setting a status, and reacting to a tap on the task.
 */
package com.evdanix.duiadown.model;

import android.content.Context;

import com.evdanix.textdown.DownTaskEntity;

/**
 * 一种下载引擎的代理：DuiaDownTools 按 downType 把任务交给它
 */
public interface IDuiaDownProxy {
    void init();

    void addDown(DownTaskEntity task);

    void delete(DownTaskEntity task);

    void changeStatus(DownTaskEntity task, int status);

    void clickAction(Context context, DownTaskEntity task);
}
