package com.evdanix.videotransfer.callback;

/**
 * End of a watch-history upload or download.
 */
public interface UploadCallback {

    void onCompleted(boolean success);

    void onError(Throwable throwable);
}
