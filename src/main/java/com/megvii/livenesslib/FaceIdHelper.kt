/*
 * Copies a bundled model file from the app's assets into external storage when the object is
 * built, then starts a liveness detection session with the library's manager and relays each
 * listener event to an optional callback. The init block sets modelPath before any startDetect
 * call can read it. If the copy fails, modelPath stays null and is passed into the config
 * unchanged.
 */
package com.megvii.livenesslib

import android.content.Context
import android.util.Log
import com.megvii.lv5.sdk.listener.MegLiveDetectListener
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig
import com.megvii.lv5.sdk.manager.MegLiveManager
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class FaceIdHelper(var context: Context?) {

    val HOST: String = "https://api.megvii.com"
    val API_KEY: String = "YOUR_API_KEY"
    var modelPath: String? = null

    init {
        modelPath = saveAssets("faceidmodel.bin", "model")
    }

    fun getBizToken(bizTokenInfo: BizTokenInfo) {

    }

    /**
     * Builds the config from the token, the fixed host and key, and the copied model path. Results
     * arrive later through the listener, which logs each event and then forwards it; nothing is
     * forwarded when callback is null.
     */
    fun startDetect(token: String, callback: FaceDetectCallback?) {
        val config = MegLiveDetectConfig()
        config.setBizToken(token)
        config.setHost(HOST)
        config.setModelPath(modelPath)
        config.setApiKey(API_KEY)
        MegLiveManager.getInstance().startDetect(context, config, object : MegLiveDetectListener {
            override fun onPreDetectFinish(errorCode: Int, errorMessage: String) {
                Log.e("faceidv5","errorCode=" + errorCode + ",errorMessage=" + errorMessage)
                callback?.preDetectFinish(errorCode, errorMessage)
            }

            override fun onDetectFinish(
                    errorCode: Int,
                    errorMessage: String,
                    delta: String
            ) {
                Log.e("faceidv5","errorCode=" + errorCode + ",errorMessage=" + errorMessage)
                callback?.detectFinish(errorCode, errorMessage, delta)
            }

            override fun onLivenessFileCallback(livenessFilePath: String) {
                Log.e("faceidv5","livenessFilePath=" + livenessFilePath)
                callback?.livenessFileCallback(livenessFilePath)
            }
        })

    }

    /**
     * Copies the asset fileName to <external files dir>/megvii/<path>/fileName in 1 KB chunks and
     * returns the absolute path. Returns null if the directory can't be created or any step
     * throws; a thrown error's stack trace is printed first.
     */
    private fun saveAssets(fileName: String, path: String): String? {
        val destDir = File(context?.getExternalFilesDir("megvii"), path)
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) return null
        }

        val outPutFile = File(destDir, fileName)
        var out: FileOutputStream? = null
        var inputStream: InputStream? = null
        try {
            val buffer = ByteArray(1024)
            var byteCount = 0
            out = FileOutputStream(outPutFile)
            inputStream = context?.assets?.open(fileName)
            while (inputStream?.read(buffer)?.also { byteCount = it } != -1) {
                out.write(buffer, 0, byteCount)
            }
            return outPutFile.getAbsolutePath()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs whether or not the copy succeeded. If out.close() throws, inputStream.close()
            // is skipped.
            try {
                out?.close()
                inputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return null
    }


}
