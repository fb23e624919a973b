/*
 * Every status change goes through changeStatus, which sets the task's status and saves it with
 * DuiaDownData.updateTask. delete removes only the file on disk and does not touch the stored
 * task.
 */
package com.evdanix.duiadown.model;

import android.content.Context;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;

import java.io.File;

/**
 * CC 回放下载代理（downType 20，及 column1 为 "1" 的 40）。CC 的下载引擎不在本工程里：
 * 交给它的任务记为失败（500），暂停、继续、删除照常记下。
 */
public class CCDownProxy implements IDuiaDownProxy {
    protected final Context context;

    public CCDownProxy(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
    }

    @Override
    public void addDown(DownTaskEntity task) {
        changeStatus(task, 500);
    }

    @Override
    public void delete(DownTaskEntity task) {
        // A task with no file path has nothing to remove. The result of File.delete is ignored.
        if (task.getFilePath() != null) {
            new File(task.getFilePath()).delete();
        }
    }

    @Override
    public void changeStatus(DownTaskEntity task, int status) {
        task.setStatus(status);
        DuiaDownData.updateTask(task);
    }

    /** 下载中或等待时暂停，失败时重新排队 */
    @Override
    public void clickAction(Context context, DownTaskEntity task) {
        // Status 100 or 200 becomes 300, and 500 becomes 100. Any other status, such as 300, is
        // left unchanged, so a tap does not resume a paused task here.
        if (task.getStatus() == 100 || task.getStatus() == 200) {
            changeStatus(task, 300);
        } else if (task.getStatus() == 500) {
            changeStatus(task, 100);
        }
    }
}
