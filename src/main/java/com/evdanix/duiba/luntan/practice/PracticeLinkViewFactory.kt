/*
 * Builds a PracticeLinkNativeView for each Flutter request of the registered view type. The
 * creation arguments, decoded by StandardMessageCodec, are cast to a map, or passed as null if
 * they are not a map.
 */
package com.evdanix.duiba.luntan.practice

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class PracticeLinkViewFactory(val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE){

    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        return PracticeLinkNativeView(context,viewId, args as? Map<String, Any>, messenger)
    }


}
