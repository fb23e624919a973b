package com.example.duia_customerService.adapter

import com.example.duia_customerService.R
import com.example.duia_customerService.events.ChatEvent
import com.example.duia_customerService.model.Dialogue
import com.example.duia_customerService.model.Options
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/** A tap on a text option: marks it chosen and sends its dialogue with the user's message. */
class ThrottledClickConsumer(
    private val dialogue: Dialogue,
    private val userMsg: String?,
    private val id: Int,
    private val holder: TextHolderAdapter.ViewHolder,
    private val options: Options
) : Consumer<Any> {
    override fun accept(t: Any) {
        options.isClicked = true
        holder.cl.setBackgroundResource(R.drawable.customerservice_bg_rec1)
        EventBus.getDefault().post(ChatEvent(dialogue, userMsg, id))
    }
}
