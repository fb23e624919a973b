/*
 * Wraps the textdown library's download manager, task store and database in static methods. They
 * add, cancel, pause and resume downloads. They also post the in-progress and completed lists as
 * JSON strings on LiveEventBus channels. The library class has the same simple name, so calls use
 * its fully qualified name.
 */
package com.evdanix.qbank.utils.textdown;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.manager.TextDownDbManager;
import com.evdanix.textdown.manager.TextDownTaskStore;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class TextDownManager {
    /**
     * 添加文本下载的任务
     *
     * @param taskInfo 下载相关的数据
     */
    public static void addTask(TextDownTaskInfo taskInfo) {
        com.evdanix.textdown.manager.TextDownManager.addTask(taskInfo);
    }

    public static void cancelTask(TextDownTaskInfo taskInfo) {
        com.evdanix.textdown.manager.TextDownManager.getInstance().removeTask(taskInfo);
    }

    /**
     * false restarts every task through restartAll; true stops every task through stopAll.
     */
    public static void setDownloadPaused(boolean paused) {
        if (!paused) {
            com.evdanix.textdown.manager.TextDownManager.getInstance().restartAll();
        } else {
            com.evdanix.textdown.manager.TextDownManager.getInstance().stopAll();
        }
    }

    /**
     * Listeners on this key receive a Gson JSON string of the task store's contents, not the list
     * itself.
     */
    public static void postDownloadingList() {
        List<TextDownTaskInfo> list = TextDownTaskStore.getInstance().queryAll();
        LiveEventBus.get("LiveEventBus-getDownlondingList-result").post(new Gson().toJson(list));
    }

    /**
     * Completed downloads come from the greenDAO database rather than the task store, and are also
     * posted as a JSON string.
     */
    public static void postDownloadedList() {
        List<TextDownBean> list = TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao().loadAll();
        LiveEventBus.get("LiveEventBus-getDownlondList-result").post(new Gson().toJson(list));
    }

    public static void addTasks(List<TextDownTaskInfo> listSelectedTask) {
        com.evdanix.textdown.manager.TextDownManager.addTasks(listSelectedTask);
    }

    /**
     * deleteInTx removes the given rows from the database in a single transaction.
     */
    public static void deleteDownloaded(List<TextDownBean> listSelectedTask) {
        TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao().deleteInTx(listSelectedTask);
    }
}
