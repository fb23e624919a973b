/*
 * Shows a text-only reply, first playing a short "typing" animation when the item is shown for the
 * first time. A Timer on its own thread ticks every 250 ms and posts Messages to a Handler, which
 * changes the views on the thread that built the holder. Ticks at 0 to 750 ms cycle the loading
 * frames, and the tick at 1000 ms shows the reply and cancels the timer. At the start of each
 * render, the previous timer is cancelled and the Handler's queue is cleared.
 */
package com.example.duia_customerService.holders

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.R
import com.example.duia_customerService.model.ChatInfo

import java.util.Timer
import java.util.TimerTask

/**
 * replymsgs只有文字的布局
 */
class ReplyMsgsNoIconHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var info: TextView = itemView.findViewById(R.id.teacher_text)
    private var load: TextView = itemView.findViewById(R.id.teacher_loading)
    /**
     * Frames are chosen by indexText modulo the list size, and indexText carries over between
     * renders.
     */
    private var inputStr: List<String> = listOf("正在输入...", "正在输入", "正在输入.", "正在输入..")
    private var indexText: Int = 0
    private var s = ""
    private var mTimer: Timer? = null
    /**
     * Messages carry no timer reference here, so any message that reaches the handler is applied.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // indexText is raised before each send, so the first animation starts on frame 1.
                0 -> load.setText(inputStr[indexText % inputStr.size])
                else -> {
                    load.visibility = View.GONE
                    info.visibility = View.VISIBLE
                    info.text = s
                }
            }
        }
    }

    fun render(chatInfo: ChatInfo<Any>) {
        load.visibility = View.GONE
        info.visibility = View.GONE
        mTimer?.cancel()
        mTimer = null
        // Clearing all queued messages keeps ticks already posted by the previous timer from
        // changing this item.
        mHandler.removeCallbacksAndMessages(null)
        if (chatInfo.runFirst) {
            s = chatInfo.dada as String
            var time = 0
            var timer = Timer()
            mTimer = timer
            load.visibility = View.VISIBLE
            //先播放“正在输入”动画，再显示回复内容
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Four frame ticks, then one final tick that reveals s.
                    if (time < 4) {
                        val message = Message()
                        message.what = 0
                        indexText++
                        time++
                        mHandler.sendMessage(message)
                    } else {
                        val message = Message()
                        message.what = 1
                        mHandler.sendMessage(message)
                        timer.cancel()
                    }
                }
            }, 0, 250)
            // Clearing the shared flag makes later binds take the else branch and show the text at
            // once.
            chatInfo.runFirst = false
        } else {
            load.visibility = View.GONE
            info.visibility = View.VISIBLE
            // Unlike the first-time path, this path accepts any CharSequence as data.
            info.text = chatInfo.dada as CharSequence
        }
    }
}
