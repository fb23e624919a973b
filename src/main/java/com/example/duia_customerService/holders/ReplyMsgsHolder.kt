/*
 * Shows a reply next to the teacher's avatar, first playing a short "typing" animation when the
 * item is shown for the first time. A Timer ticks every 250 ms on its own thread and posts
 * Messages to a Handler, which updates the views on the thread that created the holder. The first
 * four ticks (0, 250, 500 and 750 ms) cycle the loading text, and the fifth, at 1000 ms, hides it,
 * shows the reply and cancels the timer. Each Message carries its timer, so messages from a timer
 * left behind by a recycled holder are ignored.
 */
package com.example.duia_customerService.holders

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.duia_customerService.R
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.utils.getPicHost

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Timer
import java.util.TimerTask

/**
 * 带老师头像的replymsgs布局
 */
class ReplyMsgsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var icon: CircleImageView = itemView.findViewById(R.id.teacher_icon)
    private var info: TextView = itemView.findViewById(R.id.teacher_text)
    private var load: TextView = itemView.findViewById(R.id.teacher_loading)
    /**
     * The frames are picked in turn by indexText modulo the list size.
     */
    private var inputStr: List<String> = listOf("正在输入...", "正在输入", "正在输入.", "正在输入..")
    /**
     * indexText is never reset, so the starting frame of an animation depends on earlier ones.
     */
    private var indexText: Int = 0
    private var s = ""
    private var mTimer: Timer? = null
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Drops messages whose timer is no longer mTimer, for example messages still queued
            // after render replaced or cleared it.
            if (msg.obj !== mTimer) return
            when (msg.what) {
                // The frame is read when the message is handled. indexText 0 becomes 1 before the
                // first send, so frame 1 shows first.
                0 -> load.setText(inputStr[indexText % inputStr.size])
                else -> {
                    load.visibility = View.GONE
                    info.visibility = View.VISIBLE
                    // s holds the text from the latest first-time render.
                    info.text = s
                }
            }
        }
    }

    fun render(chatInfo: ChatInfo<Any>, teacherUrl: String?) {
        // Kotlin string concatenation turns a null teacherUrl into the text "null" appended to the
        // host.
        Glide.with(itemView.context).load(getPicHost() + teacherUrl).centerCrop().placeholder(R.drawable.customerservice_teacher_def).into(icon)
        // Stops the previous animation so it cannot overwrite the views for this item.
        mTimer?.cancel()
        mTimer = null
        load.visibility = View.GONE
        info.visibility = View.GONE
        if (chatInfo.runFirst) {
            // Kept in a field because the handler shows it only on the final tick.
            s = chatInfo.dada as String
            var time = 0
            var timer = Timer()
            mTimer = timer
            load.visibility = View.VISIBLE
            //先播放“正在输入”动画，再显示回复内容
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // time counts only the frame ticks, so exactly four frames play before the
                    // reply appears.
                    if (time < 4) {
                        val message = Message()
                        message.what = 0
                        message.obj = timer
                        indexText++
                        time++
                        mHandler.sendMessage(message)
                    } else {
                        val message = Message()
                        message.what = 1
                        message.obj = timer
                        mHandler.sendMessage(message)
                        timer.cancel()
                    }
                }
            }, 0, 250)
            // Later binds of the same item skip the animation and show the text at once.
            chatInfo.runFirst = false
        } else {
            load.visibility = View.GONE
            info.visibility = View.VISIBLE
            // Here the data only needs to be a CharSequence, whereas the first-time path requires
            // a String.
            info.text = chatInfo.dada as CharSequence
        }
    }
}
