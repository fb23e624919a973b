package duia.living.sdk.record.chat.kit

import duia.living.sdk.chat.tools.DuiaChatMessage

/** The playback room's side of the chat pool: danmaku for each queued message, a reset after a seek. */
interface RecordChatHandlerMsgCallback {
    fun doPlayDanmu(msg: DuiaChatMessage)
    fun resetuiBySeek()
}
