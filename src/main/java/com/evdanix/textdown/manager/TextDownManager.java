/*
 * Façade over the task store and the courseware downloader: adding a task writes it to the
 * database and then queues it for download, while update, delete, complete, cancel and the bulk
 * operations go to the downloader only. Queries for active tasks and lookups by file path read the
 * store. The instance methods use static fields set by the constructor.
 */
package com.evdanix.textdown.manager;

import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.textdown.download.courseware.CoursewareDownloader;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class TextDownManager {
    private static TextDownManager instance;
    public static TextDownTaskStore store;
    public static CoursewareDownloader downloadStore;

    /**
     * Assigning the static fields here means static clearTasks works only after getInstance has
     * run once; before that downloadStore is null.
     */
    public TextDownManager() {
        store = TextDownTaskStore.getInstance();
        downloadStore = CoursewareDownloader.getInstance();
    }

    public static TextDownManager getInstance() {
        if (instance == null) {
            synchronized (TextDownTaskStore.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each constructing one.
                if (instance == null) instance = new TextDownManager();
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return DaoManager.getInstance().getDaoSession();
    }

    /**
     * Null is ignored; the row is stored before the downloader receives the task.
     */
    public static void addTask(TextDownTaskInfo TextDownTaskInfo) {
        if (TextDownTaskInfo != null) {
            TextDownTaskStore.getInstance().insertTask(TextDownTaskInfo);
            CoursewareDownloader.getInstance().addTask(TextDownTaskInfo);
            Log.e("TextDown","添加下载pdf--"+TextDownTaskInfo.toString());
        }
    }

    public static void addTasks(List<TextDownTaskInfo> taskInfos) {
        for (TextDownTaskInfo taskInfo : taskInfos) {
            addTask(taskInfo);
        }
    }

    public static  void clearTasks(){
        downloadStore.clearTasks();
    }


    public void updateTask(TextDownTaskInfo TextDownTaskInfo) {
        if (TextDownTaskInfo != null) {
            downloadStore.updateTask(TextDownTaskInfo);
        }
    }

    public void deleteTask(TextDownTaskInfo TextDownTaskInfo) {
        if (TextDownTaskInfo != null) {
            downloadStore.deleteTask(TextDownTaskInfo);
        }
    }

    public void removeTask(TextDownTaskInfo TextDownTaskInfo) {
        if (TextDownTaskInfo != null) {
            // State 2 sends the task through completion; any other state deletes it.
            if (TextDownTaskInfo.getState() == 2) {
                completeTask(TextDownTaskInfo);
            } else {
                deleteTask(TextDownTaskInfo);
            }
        }
    }

    public void completeTask(TextDownTaskInfo TextDownTaskInfo) {
        if (TextDownTaskInfo != null) {
            downloadStore.completeTask(TextDownTaskInfo);
        }
    }

    /**
     * True when the type has a task in state 1 or state 0; a null or empty result for either query
     * counts as none.
     */
    public boolean hasTasksOfType(int type) {
        List<TextDownTaskInfo> downlodings = store.queryDownloadingByType(type);
        List<TextDownTaskInfo> watings = store.queryWaitingByType(type);
        if (downlodings != null && downlodings.size() > 0) {
            return true;
        }
        if (watings != null && watings.size() > 0) {
            return true;
        }
        return false;
    }

    public void stopAll() {
        downloadStore.stopAll();
    }

    public void deleteByType(int type) {
        downloadStore.deleteByType(type);
    }

    public void restartAll(){
        downloadStore.restartAll();
    }

    public void completeByType(int type) {
        downloadStore.completeByType(type);
    }

    public TextDownTaskInfo findByFilepath(String filepath){
        return store.queryByFilepath(filepath);
    }

    public void cancelTask(TextDownTaskInfo info){
        downloadStore.cancelTask(info);
    }
}
