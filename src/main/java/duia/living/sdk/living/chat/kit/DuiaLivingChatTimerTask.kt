package duia.living.sdk.living.chat.kit

import android.os.Handler
import android.os.Looper

/**
 * The chat refresh timer: from its creation it calls [listener] on the main thread once a second
 * until [cancel].
 */
class DuiaLivingChatTimerTask(private val listener: DuiaLivingChatTimerLister) : Runnable {

    private val handler = Handler(Looper.getMainLooper())

    init {
        handler.postDelayed(this, PERIOD)
    }

    override fun run() {
        listener.timerCallBack()
        handler.postDelayed(this, PERIOD)
    }

    fun cancel() {
        handler.removeCallbacks(this)
    }

    companion object {
        const val PERIOD = 1000L
    }
}
