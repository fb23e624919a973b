/*
 * Turns image files into multipart form parts for an upload request, and looks up a MIME type from
 * a file name.
 */
package com.evdanix.duiba.duiabang_core.utils

import java.io.File
import java.net.URLConnection
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ImageUploadUtils {
    /** 根据文件路径获取 MIME 类型，未知时返回 application/octet-stream */
    fun getMimeType(path: String): String {
        var fileNameMap = URLConnection.getFileNameMap()
        return fileNameMap.getContentTypeFor(path) ?: "application/octet-stream"
    }

    fun createImageParts(files: List<File>): List<MultipartBody.Part> {
        val imagesList = mutableListOf<MultipartBody.Part>()
        for (i in files.indices) {
            val format = "image/jpg"
            val rBody = RequestBody.create(MediaType.parse(format), files[i])
            // Part names are 1-based in list order, so three files give img_1, img_2 and img_3,
            // and each part keeps its file's own name; every part is sent as image/jpg.
            val part = MultipartBody.Part.createFormData("img_${i + 1}", files[i].name, rBody)
            imagesList.add(part)
        }
        return imagesList
    }
}
