/*
 * Base ViewModel for video controls, where nextPlay does nothing by default.
 */
package com.evdanix.duiavideomiddle.IVideo

import androidx.lifecycle.ViewModel

abstract class AbstractVideoInterFace : ViewModel() ,VideoControlInterface{
    override fun nextPlay() {
    }


}
