/*
 * Casts each received value to Throwable and passes it to handleError.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import io.reactivex.functions.Consumer

class ErrorConsumer: Consumer<Any> {
    override fun accept(t: Any) {
        handleError(t as Throwable)
    }
    fun handleError(t: Throwable) {

    }

}
