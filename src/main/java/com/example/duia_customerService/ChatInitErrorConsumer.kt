package com.example.duia_customerService

import android.util.Log
import io.reactivex.functions.Consumer

/** A failed chat-list load keeps the cached list; it is only logged. */
object ChatInitErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.d("CustomerService", "chat list not loaded: ${t.message}")
    }
}
