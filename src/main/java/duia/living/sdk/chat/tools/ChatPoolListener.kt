package duia.living.sdk.chat.tools

/**
 * Told by the chat list when its shown messages must be replaced by a new batch (after a seek).
 */
interface ChatPoolListener {
    fun cleanPool(list: List<DuiaChatMessage>)
}
