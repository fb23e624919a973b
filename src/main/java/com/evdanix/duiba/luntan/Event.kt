/*
 * Holds an integer event type; the companion exposes the close-audio event code.
 */
package com.evdanix.duiba.luntan

class Event(var eventType: Int) {

    private var type: Int = -1

    companion object {

        private var CLOSE_AUDIO          = 101
        fun getCloseAudio() = CLOSE_AUDIO
    }

    init {
         type = eventType
    }
}
