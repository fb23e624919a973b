/*
 * Saves bitmaps into the shared image collection and turns media Uris into filesystem paths.
 * saveToPicDir inserts a MediaStore row, writes the compressed bitmap through the returned Uri,
 * reads the stored path back with getRealFilePath, and on API 26 and above passes the Uri to
 * sendBroadcastToPic so the media scanner indexes that file. getAppPath builds a path under
 * external storage from the app context's package name.
 */
package com.evdanix.video.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.evdanix.tool_core.helper.AppContextHelper
import java.io.File
import java.io.OutputStream

object VideoFileUtils {
    fun getAppPath(): String {
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + "Android/data/" + AppContextHelper.getContext().packageName
    }

    /**
     * 保存图片到媒体库，返回真实路径
     */
    fun saveToPicDir(context: Context, bitmap: Bitmap): String? {
        // One hasAlpha check picks both suffix and format, so PNG keeps transparency and the MIME
        // type always matches the written bytes.
        val suffix = if (bitmap.hasAlpha()) "png" else "jpeg"
        val compressFormat =
            if (bitmap.hasAlpha()) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val imageFileName = System.currentTimeMillis().toString() + "." + suffix
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, imageFileName)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName)
        values.put(MediaStore.Images.Media.DESCRIPTION, "描述文件")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/$suffix")
        var out: OutputStream? = null
        var realFilePath: String? = null
        try {
            // If the insert yields no Uri, the method returns null before any stream is opened.
            val uri =
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return null
            out = context.contentResolver.openOutputStream(uri)
            bitmap.compress(compressFormat, 100, out!!)
            realFilePath = getRealFilePath(context, uri)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                sendBroadcastToPic(context, uri)
            }
        } catch (e: Exception) {
            // Failures are only logged; if one occurs before the path lookup, the caller receives
            // null.
            e.printStackTrace()
        } finally {
            // Runs on success and failure alike, so an opened stream is always flushed and closed.
            out?.flush()
            out?.close()
        }
        return realFilePath
    }


    /**
     * 将 url 转成真实路径
     * @param context 上下文
     * @param url  文件地址
     * @return 真实路径
     */
    fun getRealFilePath(context: Context, url: Uri?): String? {
        if (null == url) return null
        val scheme = url.scheme
        var data: String? = null
        // A Uri without a scheme or with the file scheme already carries the path; content Uris
        // are looked up in the DATA column, and any other scheme yields null.
        if (scheme == null) data = url.path else if (ContentResolver.SCHEME_FILE == scheme) {
            data = url.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor: Cursor? = context.contentResolver.query(
                url, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null
            )
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    // getColumnIndex gives -1 when the column is absent, leaving the result null.
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    /**
     * 通知对应媒体库刷新
     */
    private fun sendBroadcastToPic(cxt: Context, imagePath: Uri) {
        val realFilePath: String
        val cursor = cxt.contentResolver.query(imagePath, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
        if (cursor == null) {
            // With no cursor, the Uri's own path is scanned instead.
            realFilePath = imagePath.path!!
        } else {
            cursor.moveToFirst()
            realFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            cursor.close()
        }
        // Null MIME types and a null callback leave type detection to the scanner, and no
        // completion is reported.
        MediaScannerConnection.scanFile(cxt, arrayOf(realFilePath), null, null)
    }

}
