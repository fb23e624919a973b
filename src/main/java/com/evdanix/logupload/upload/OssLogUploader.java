/*
 * Uploads one local file to one object key through the Aliyun OSS Android client, with every
 * setting fixed in the constructor. upload() builds a new put request from the stored bucket, key
 * and path and hands it to the client's asynchronous put. It returns before the transfer ends and
 * reports nothing back to its caller. Each call starts a separate upload of the same file to the
 * same key.
 */
package com.evdanix.logupload.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 日志上传到阿里云
 */
public class OssLogUploader {

    private String bucketName;
    private String objectKey;
    private String filePath;

    private OSS oss;

    /**
     * No argument is checked here; a null client fails only when upload() reaches asyncPutObject.
     */
    public OssLogUploader(OSS oss, String bucketName, String objectKey, String filePath) {
        this.oss = oss;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.filePath = filePath;
    }

    public void upload() {
        // The path is only stored in the request at this point; nothing checks that the file
        // exists before the put starts.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);

        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            }

            // Either exception argument may be null. Whichever exception is present is printed
            // here, and the request is not retried.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.printStackTrace();
                }
            }
        });
    }
}
