/*
 * Reports bytes received and total length, with a done flag.
 */
package com.evdanix.textdown.download.progress;

/**
 * 下载进度：本次已收到的字节数与本次的总长度
 */
public interface DownloadProgressListener {
    void onProgress(long curLength, long totalLength, boolean done);
}
