/*
 * Two text buttons that post ChatEvents built from a PersonConfigs item. The first button posts a
 * Dialogue of type 111 whose reply list is made from buttonSideReplyMsgs, with id -2. The second
 * posts the same kind of Dialogue that PersonServiceHolder builds from replyMsgs and optionsValue,
 * with id -1. Setup runs only while the item's runFirst flag is set and then clears it. A later
 * render of an item whose flag is already cleared changes neither the text nor personConfigs.
 */
package com.example.duia_customerService.holders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.R
import com.example.duia_customerService.events.ChatEvent
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Dialogue
import com.example.duia_customerService.model.Options
import com.example.duia_customerService.model.PersonConfigs
import com.example.duia_customerService.model.ReplyMsgs
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class PersonServiceSecondHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var personConfigs: PersonConfigs? = null
    val tv1: TextView = itemView.findViewById(R.id.tv1)
    val tv2: TextView = itemView.findViewById(R.id.tv2)

    fun render(chatInfo: ChatInfo<Any>) {
        if (chatInfo.runFirst) {
            personConfigs = chatInfo.dada as PersonConfigs
            // Falls back to a fixed label when the config has no buttonSideMsg.
            tv1.text = personConfigs?.buttonSideMsg?:"请联系我"
            RxView.clicks(tv1)
                    .throttleFirst(2100, TimeUnit.MILLISECONDS)
                    .subscribe {
                        personConfigs?.let {
                            val list: MutableList<ReplyMsgs> = ArrayList()
                            // Each string becomes its own ReplyMsgs, so two strings give a
                            // two-entry reply list.
                            for (s in it.buttonSideReplyMsgs) {
                                list.add(ReplyMsgs(0, s, 0, 1))
                            }
                            EventBus.getDefault().post(ChatEvent(Dialogue(0, 2, 111
                                    , null, list, null),
                                    null, -2))
                        }
                    }
            RxView.clicks(tv2)
                    .throttleFirst(2100, TimeUnit.MILLISECONDS)
                    .subscribe {
                        personConfigs?.let {
                            EventBus.getDefault().post(ChatEvent(Dialogue(0, 2, personConfigs!!.showType, null, personConfigs!!.replyMsgs, mutableListOf(Options(0, 0, personConfigs!!.showType, 0, personConfigs!!.optionsValue, null))),
                                    null, -1))
                        }
                    }
            // Clearing the flag on the shared ChatInfo stops a rebind from adding second click
            // subscriptions.
            chatInfo.runFirst = false
        }
    }
}
