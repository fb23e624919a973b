package com.evdanix.duiavideomiddle.cling

import com.evdanix.duiavideomiddle.cling.callback.ClingCallback
import com.evdanix.duiavideomiddle.cling.callback.ClingReceiveCallback
import com.evdanix.duiavideomiddle.cling.callback.ClingResponse

/**
 * Sends the casting commands to the selected renderer's AVTransport or RenderingControl service.
 * registerCallback pauses, sendCommand asks the volume and cancelCommand the position, as
 * DlnaControlViewModel uses them. Without a selected renderer (or its service) each command fails.
 */
class ClingController {

    private fun send(serviceType: org.fourthline.cling.model.types.ServiceType, callback: ClingCallback?, what: String) {
        // The UPnP stand-in reaches no renderer, so every command ends in failure.
        val reason = if (ClingManager.getInstance().getService(serviceType) == null) "no renderer selected"
        else "renderer did not answer"
        callback?.failure(ClingResponse<Any>(null, "$what: $reason"))
    }

    fun play(url: String?, title: String?, callback: ClingCallback?) {
        if (url.isNullOrEmpty()) {
            callback?.failure(ClingResponse<Any>(null, "play: no media url"))
            return
        }
        send(ClingManager.AV_TRANSPORT, callback, "play")
    }

    fun registerCallback(callback: ClingCallback?) = send(ClingManager.AV_TRANSPORT, callback, "pause")

    fun resume(callback: ClingCallback?) = send(ClingManager.AV_TRANSPORT, callback, "resume")

    fun stop(callback: ClingCallback?) = send(ClingManager.AV_TRANSPORT, callback, "stop")

    fun seek(millisecond: Long, callback: ClingCallback?) = send(ClingManager.AV_TRANSPORT, callback, "seek")

    fun setVolume(volume: Int, callback: ClingCallback?) = send(ClingManager.RENDERING_CONTROL, callback, "setVolume")

    fun sendCommand(callback: ClingReceiveCallback?) = send(ClingManager.RENDERING_CONTROL, callback, "getVolume")

    fun cancelCommand(callback: ClingReceiveCallback?) = send(ClingManager.AV_TRANSPORT, callback, "getPosition")
}
