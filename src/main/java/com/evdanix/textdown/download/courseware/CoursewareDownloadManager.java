package com.evdanix.textdown.download.courseware;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.observer.TextDownObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a video task (VideoDownHelper) from the address in its column2 into its file path, going
 * on from the bytes already on disk. A TextDownObserver keeps the task's progress and marks it
 * finished (400) or failed (500).
 */
public class CoursewareDownloadManager {
    private static CoursewareDownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    /** The observer of each task's last download, by file name. */
    private final Map<String, TextDownObserver<Object>> observers = new ConcurrentHashMap<>();

    public static synchronized CoursewareDownloadManager getInstance() {
        if (instance == null) instance = new CoursewareDownloadManager();
        return instance;
    }

    /** Starts the task unless it is downloading already. */
    public void download(final DownTaskEntity task) {
        TextDownObserver<Object> running = observers.get(task.getFileName());
        if (running != null && !running.getDisposable().isDisposed()) return;
        final TextDownObserver<Object> observer = new TextDownObserver<>(task);
        observers.put(task.getFileName(), observer);
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                save(task, observer, emitter);
            }
        }).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    private void save(DownTaskEntity task, TextDownObserver<Object> observer, ObservableEmitter<Object> emitter) throws IOException {
        File file = new File(task.getFilePath());
        long done = file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(task.getColumn2());
        if (done > 0) request.header("Range", "bytes=" + done + "-");
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            // A server that ignores the range sends the whole file again.
            boolean append = response.code() == 206;
            if (!append) task.setEnd(0);
            ResponseBody body = response.body();
            long total = body.contentLength();
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            long received = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (emitter.isDisposed()) return;
                    out.write(buffer, 0, n);
                    received += n;
                    observer.onProgress(received, total < 0 ? received : total, false);
                }
            }
        }
        emitter.onComplete();
    }

    /** Stops the running download; the task's status is set by the caller. */
    public void stop(DownTaskEntity task) {
        TextDownObserver<Object> observer = observers.get(task.getFileName());
        if (observer != null && observer.getDisposable() != null) observer.getDisposable().dispose();
    }

    /** Stops the download and drops what it has saved, so that it starts over. */
    public void reset(DownTaskEntity task) {
        stop(task);
        new File(task.getFilePath()).delete();
        task.setStart(0);
        task.setEnd(0);
    }

    public void delete(DownTaskEntity task) {
        reset(task);
        observers.remove(task.getFileName());
    }
}
