/*
 * Contract for Fresco-based image loading: set-up, loading a Uri into a SimpleDraweeView, and
 * building Uris from resources or URLs.
 */
package com.evdanix.duiba.base_core.api.fresco

import android.content.Context
import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The image loading the "bang" modules use.
 */
interface IFrescoApi {
    fun initialize(context: Context)
    fun setImageURI(simpleDraweeView: SimpleDraweeView, uri: Uri)
    fun getUriByRes(res: Int): Uri
    fun getUriByNetUrl(url: String): Uri
}
