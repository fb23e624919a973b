/*
 * Observes one download, either a DownTaskEntity or a TextDownTaskInfo, and turns RxJava events
 * and progress callbacks into persistence and listener calls. Entity downloads are finished,
 * skipped or failed through the CoursewareDownloader and saved via DuiaDownData; courseware tasks
 * update the store on each progress tick and hand progress to the task's listener on the main
 * thread. The listener is held through a SoftReference and re-read from the task on progress, so a
 * listener set later takes over.
 */
package com.evdanix.textdown.observer;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.download.progress.DownloadProgressListener;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.download.courseware.CoursewareDownloader;
import com.evdanix.textdown.listener.TextDownListener;
import com.evdanix.textdown.manager.TextDownManager;
import com.evdanix.textdown.manager.TextDownTaskStore;
import com.evdanix.tool_core.utils.StringUtils2;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;

public class TextDownObserver<T> implements DownloadProgressListener,Observer<T> {
    private DownTaskEntity taskEntity;

    private Disposable disposable;

    public Disposable getDisposable() {
        return disposable;
    }

    private TextDownTaskInfo taskInfo;
    //软引用
    private SoftReference<TextDownListener> listener;

    SoftReference<TextDownListener> pendingListener;

    public TextDownObserver(DownTaskEntity taskEntity) {
        this.taskEntity = taskEntity;
    }

    /**
     * The task's current listener is captured softly, so it may be cleared, and each use checks
     * get() first.
     */
    public TextDownObserver(TextDownTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        listener = new SoftReference<>(taskInfo.getDownListener());
    }

    @Override
    public void onError(Throwable e) {
        //错误停止下载
        if (taskEntity != null) {
            //连接被中断
            if (e != null && StringUtils2.isNotEmpty(e.getMessage()) && "Software caused connection abort".equals(e.getMessage())) {
                // Only a message of exactly "Software caused connection abort" skips the entity;
                // any other error fails it and saves status 500.
                CoursewareDownloader.getInstance().skipEntityTask(taskEntity);
            } else {
                CoursewareDownloader.getInstance().failEntityTask(taskEntity);
                //修改状态为错误
                taskEntity.setStatus(500);
                //更新数据库
                DuiaDownData.updateTask(taskEntity);
            }
        }
        if (taskInfo != null) {
            Log.e("TextDown","下载课件错误--"+e.getMessage());
            if (listener.get() != null) {
                listener.get().onError(e);
            }
            // The listener is told first, then the task is cancelled through the manager.
            TextDownManager.getInstance().cancelTask(taskInfo);
        }
    }

    @Override
    public void onComplete() {
        if (taskEntity != null) CoursewareDownloader.getInstance().finishEntityTask(taskEntity);
        if (taskInfo != null) {
            if (listener.get() != null) {
                listener.get().onComplete();
            }
            // Completion goes to the downloader via the manager; nothing here sets the task's
            // state.
            TextDownManager.getInstance().updateTask(taskInfo);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so onProgress can tell whether the download was disposed; onProgress for an entity
        // needs this set first.
        disposable = d;
        {
            if (listener!=null&&listener.get()!=null){
                listener.get().onStart();
            }
        }
    }

    @Override
    public void onNext(T o) {
        if (listener != null && listener.get() != null) {
            listener.get().onNext(o);
        }
    }

    @Override
    public void onProgress(long curLength, long totalLength, boolean done) {
        // When the stored end exceeds the reported total, the reported length is treated as the
        // remaining part and the gap is added: end 1000, reported 600 and current 100 save start
        // 500.
        if (taskEntity != null && !disposable.isDisposed()) {
            //正常保存当前进度和总长度
            if (taskEntity.getEnd() > totalLength) {
                curLength += taskEntity.getEnd() - totalLength;
            } else {
                taskEntity.setEnd(totalLength);
            }
            taskEntity.setStart(curLength);
            DuiaDownData.updateTask(taskEntity);
        }
        if (taskInfo != null) {
            // Same offset rule for the task: total 1000, reported 400 and current 50 store 650 as
            // the current length; otherwise the reported total replaces the stored one.
            if (taskInfo.getTotalLength() > totalLength) {
                curLength += taskInfo.getTotalLength() - totalLength;
            } else {
                taskInfo.setTotalLength(totalLength);
            }
            taskInfo.setCurrentLength(curLength);
            // Every tick marks the task as state 1 and writes it to the store.
            taskInfo.setState(1);
            TextDownTaskStore.getInstance().updateTask(taskInfo);
            // Listener calls are moved to the Android main thread.
            Observable.just(curLength)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long progress) throws Exception {
                            handleProgress(progress);
                        }

                        public void handleProgress(Long progress) throws Exception {

                            // States 2 and 3 call onStop on the task's listener instead of
                            // reporting progress.
                            if (taskInfo.getState() == 2 || taskInfo.getState() == 3) {
                                if (taskInfo.getDownListener() != null){
                                    taskInfo.getDownListener().onStop();
                                }
                            } else {
                                // The listener is re-read from the task each tick; if there is
                                // none, the held reference becomes empty and nothing is reported.
                                pendingListener = new SoftReference<>(taskInfo.getDownListener());
                                if (pendingListener.get() == null) {
                                    listener = pendingListener;
                                    return;
                                }
                                listener = pendingListener;
                                listener.get().onProgress(progress, taskInfo.getTotalLength());
                            }
                        }
                    });

        }
    }

    public void setTaskEntity(DownTaskEntity taskEntity) {
        this.taskEntity = taskEntity;
    }
}
