package com.evdanix.guide.utils

import android.net.Uri
import com.evdanix.duiba.base_core.http.Constants

/**
 * Full addresses of the guide's pictures: a path from the server is put on the picture host, a full URL stays.
 */
object ImageUrlHelper {
    @JvmStatic
    fun getImageUrl(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        if (path.startsWith("http://") || path.startsWith("https://")) return path
        return Constants.API_SERVER_TU_URL + path.trimStart('/')
    }

    @JvmStatic
    fun getSSJPicUrl(path: String?): String = getImageUrl(path)

    @JvmStatic
    fun buildUri(path: String?): Uri = Uri.parse(getImageUrl(path))
}
