/*
 * Callbacks of a liveness check: end of pre-detection, detection result with delta, and liveness
 * file path.
 */
package com.megvii.livenesslib;

/**
 * 活体检测结果，由 FaceIdHelper.startDetect 转交
 */
public interface FaceDetectCallback {
    void preDetectFinish(int errorCode, String errorMessage);

    void detectFinish(int errorCode, String errorMessage, String delta);

    void livenessFileCallback(String livenessFilePath);
}
