/*
 * Serializable holder for a string list plus a recording state and two integer fields that start
 * at zero.
 */
package com.evdanix.duiba.luntan.sendtopic.entity

import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment

import java.io.Serializable

class SelectPic(listm:ArrayList<String>): Serializable {
    var list = listm
    var recodeState = AudioFragment.getInitial()
    var showVerify = 0
    var picSize = 0
}
