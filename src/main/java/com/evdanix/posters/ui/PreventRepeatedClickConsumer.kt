/*
 * Adapts a View.OnClickListener into an RxJava Consumer, forwarding each emitted item as a click
 * on the fixed target view.
 */
package com.evdanix.posters.ui

import android.view.View

import io.reactivex.functions.Consumer

internal class PreventRepeatedClickConsumer<T>(private val listener: View.OnClickListener,
                                               private val target: View) : Consumer<Any?> {

    @Throws(Exception::class)
    override fun accept(o: Any?) {
        listener.onClick(target)
    }
}
