/*
 * Wraps the renderer's PositionInfo as a ClingResponse whose toString gives the relative time
 * within the track.
 */
package com.evdanix.duiavideomiddle.cling.entity

import com.evdanix.duiavideomiddle.cling.callback.ClingResponse
import org.fourthline.cling.support.model.PositionInfo

/** The renderer's position in the track. */
class ClingPositionResponse(info: PositionInfo) : ClingResponse<PositionInfo>(info) {
    override fun toString() = "position " + responseObject?.relTime
}
