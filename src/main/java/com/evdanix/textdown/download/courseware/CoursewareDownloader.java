package com.evdanix.textdown.download.courseware;

import android.os.Handler;
import android.os.Looper;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.listener.TextDownListener;
import com.evdanix.textdown.manager.TextDownDbManager;
import com.evdanix.textdown.manager.TextDownTaskStore;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads courseware files one after another over HTTP into each task's file path, going on
 * from the bytes already on disk, and keeps the task's state in TextDownTaskStore:
 * 0 waiting, 1 downloading, 3 stopped; a finished one (2) leaves it for its download record.
 * Listeners hear about it on the main thread.
 */
public class CoursewareDownloader {

    public static final int WAITING = 0;
    public static final int DOWNLOADING = 1;
    public static final int FINISHED = 2;
    public static final int STOPPED = 3;

    private static CoursewareDownloader instance;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Tasks handed in since the list was last cleared, by file path. */
    private final Map<String, TextDownTaskInfo> tasks = new ConcurrentHashMap<>();

    public static synchronized CoursewareDownloader getInstance() {
        if (instance == null) instance = new CoursewareDownloader();
        return instance;
    }

    private static TextDownTaskStore store() {
        return TextDownTaskStore.getInstance();
    }

    public void addTask(TextDownTaskInfo info) {
        // A task handed in paused (state 2: a question-bank export on mobile data without leave to
        // download there) is listed stopped until restartAll goes on with it.
        boolean paused = info.getState() == 2;
        info.setState(paused ? STOPPED : WAITING);
        store().updateTask(info);
        tasks.put(info.getFilePath(), info);
        if (!paused) executor.execute(() -> download(info));
    }

    private void download(TextDownTaskInfo info) {
        if (info.getState() != WAITING) return;
        info.setState(DOWNLOADING);
        store().updateTask(info);
        notify(info, TextDownListener::onStart);
        changed();
        File file = new File(info.getFilePath());
        long done = file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(info.getDownloadUrl());
        if (done > 0) request.header("Range", "bytes=" + done + "-");
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            // A server that ignores the range sends the whole file again.
            boolean append = response.code() == 206;
            if (!append) done = 0;
            ResponseBody body = response.body();
            info.setTotalLength(body.contentLength() < 0 ? 0 : done + body.contentLength());
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.getState() != DOWNLOADING) {
                        notify(info, TextDownListener::onStop);
                        changed();
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    info.setCurrentLength(done);
                    store().updateTask(info);
                    long progress = done;
                    notify(info, l -> l.onProgress(progress, info.getTotalLength()));
                }
            }
            if (info.getTotalLength() < done) info.setTotalLength(done);
            info.setState(FINISHED);
            record(info);
            // Recorded, the task leaves the task table: what it holds is still being cached.
            completeTask(info);
            notify(info, TextDownListener::onComplete);
            // The offline cache lists the finished courseware (DownloadedFragment).
            main.post(() -> EventBus.getDefault().post(new TextDownTaskEvent(0, info)));
            changed();
        } catch (IOException e) {
            Log.e("TextDown", "下载课件错误--" + e.getMessage());
            info.setState(STOPPED);
            store().updateTask(info);
            notify(info, l -> l.onError(e));
            changed();
        }
    }

    /**
     * Keeps the finished file as a download record (TextDownBean, DownState 1), the row by the same
     * path if one is there: the offline cache lists and opens the files from these records.
     */
    private static void record(TextDownTaskInfo info) {
        TextDownBeanDao dao = TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao();
        List<TextDownBean> rows = dao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(info.getFilePath())).list();
        TextDownBean bean = rows.isEmpty() ? new TextDownBean() : rows.get(0);
        bean.setFilePath(info.getFilePath());
        bean.setTitle(info.getTitle());
        bean.setDownType(info.getDownType());
        bean.setDownState(1);
        bean.setClassId(info.getClassId());
        bean.setClasstype(info.getClassType());
        bean.setClassName(info.getClassName());
        bean.setClassImg(info.getClassImg());
        bean.setSkuId((int) info.getSkuCode());
        bean.setSkuName(info.getSkuName());
        bean.setDownloadUrl(info.getDownloadUrl());
        dao.insertOrReplace(bean);
    }

    /** The courseware being cached (CacheingFragment) is shown again. */
    private void changed() {
        main.post(() -> EventBus.getDefault().post(new CoursewareDownEvent()));
    }

    private interface Call {
        void on(TextDownListener listener);
    }

    private void notify(TextDownTaskInfo info, Call call) {
        main.post(() -> {
            TextDownListener listener = info.getDownListener();
            if (listener != null) call.on(listener);
        });
    }

    /** Forgets the tasks handed in so far; the store still holds them. */
    public void clearTasks() {
        tasks.clear();
    }

    public void updateTask(TextDownTaskInfo info) {
        store().updateTask(info);
    }

    /** Stops the task and removes it with its file. */
    public void deleteTask(TextDownTaskInfo info) {
        info.setState(STOPPED);
        tasks.remove(info.getFilePath());
        store().deleteTask(info);
        new File(info.getFilePath()).delete();
    }

    /** Takes a finished task off the list; its file stays. */
    public void completeTask(TextDownTaskInfo info) {
        tasks.remove(info.getFilePath());
        store().deleteTask(info);
    }

    /** Stops a waiting or running task; restartAll goes on with it. */
    public void cancelTask(TextDownTaskInfo info) {
        if (info.getState() == WAITING || info.getState() == DOWNLOADING) {
            info.setState(STOPPED);
            store().updateTask(info);
            notify(info, TextDownListener::onCancel);
        }
    }

    public void stopAll() {
        for (TextDownTaskInfo info : store().queryAll()) {
            cancelTask(info);
        }
    }

    public void restartAll() {
        for (TextDownTaskInfo info : store().queryAll()) {
            if (info.getState() == STOPPED) addTask(info);
        }
    }

    public void deleteByType(int type) {
        for (TextDownTaskInfo info : store().queryAll()) {
            if (info.getDownType() == type) deleteTask(info);
        }
    }

    public void completeByType(int type) {
        for (TextDownTaskInfo info : store().queryAll()) {
            if (info.getDownType() == type && info.getState() == FINISHED) completeTask(info);
        }
    }

    /** A video download (CoursewareDownloadManager) has all its bytes: it is finished. */
    public void finishEntityTask(DownTaskEntity task) {
        task.setStatus(400);
        DuiaDownData.updateTask(task);
    }

    /** A video download failed; TextDownObserver marks it failed (500). */
    public void failEntityTask(DownTaskEntity task) {
        Log.e("TextDown", "下载视频错误--" + task.getFileName());
    }

    /** A video download lost its connection: it waits to be taken again. */
    public void skipEntityTask(DownTaskEntity task) {
        task.setStatus(100);
        DuiaDownData.updateTask(task);
    }
}
