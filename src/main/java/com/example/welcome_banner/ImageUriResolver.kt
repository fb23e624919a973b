package com.example.welcome_banner

import android.net.Uri

/**
 * An ad's picture as a Uri: a full address stays, a path is taken on the banner server.
 */
object ImageUriResolver {

    fun resolve(image: String?): Uri {
        val path = image ?: ""
        return if (path.contains("://")) Uri.parse(path) else Uri.parse(BaseUrlProvider.getBaseUrl() + path.removePrefix("/"))
    }
}
