package duia.living.sdk.living.chat.kit

/** Called on the main thread at each tick of the chat refresh timer. */
interface DuiaLivingChatTimerLister {
    fun timerCallBack()
}
