package duia.living.sdk.chat.tools

/**
 * One chat line of a live or recorded class, as the chat pool queues it and the chat list shows it.
 */
class DuiaChatMessage(var userName: String? = null, var message: String? = null)
