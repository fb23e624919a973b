/*
 * Turns the whole root layout into one button that sends a request for a person to the chat. Each
 * render stores the item's PersonConfigs and a one-option list. A click, throttled to one per 2.1
 * s, posts a ChatEvent whose Dialogue is built from those stored values, with id -1. The click
 * therefore always uses the most recently rendered item, and a click before any render throws on
 * personConfigs!!.
 */
package com.example.duia_customerService.holders

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.R
import com.example.duia_customerService.events.ChatEvent
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Dialogue
import com.example.duia_customerService.model.Options
import com.example.duia_customerService.model.PersonConfigs
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class PersonServiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var personConfigs: PersonConfigs? = null
    val cl: ConstraintLayout = itemView.findViewById(R.id.root)
    var listOptions: MutableList<Options>? = mutableListOf()

    init {
        RxView.clicks(cl)
                .throttleFirst(2100, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Fields are read when the click happens, not when the subscription is
                    // created.
                    EventBus.getDefault().post(ChatEvent(Dialogue(0, 2, personConfigs!!.showType, null, personConfigs!!.replyMsgs, listOptions),
                            null, -1))
                }
    }

    fun render(chatInfo: ChatInfo<Any>) {
        // The click subscription is set up once per holder; the option list is rebuilt on every
        // render so it always holds exactly one option.
        personConfigs = chatInfo.dada as PersonConfigs
        listOptions = mutableListOf(Options(0, 0, personConfigs!!.showType, 1, personConfigs!!.optionsValue, null))
    }
}
