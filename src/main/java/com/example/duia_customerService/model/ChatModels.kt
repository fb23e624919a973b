package com.example.duia_customerService.model

/**
 * A configured chat entry; entries are the same when their entNumber is.
 */
class ChatBean(val entNumber: Int, val upState: Int = 0) {
    override fun equals(other: Any?) = other is ChatBean && other.entNumber == entNumber
    override fun hashCode() = entNumber
}

/** The answer to getChat: the chat, its login texts and the person-service cards. */
class ChatData(val chat: Chat?, val kefuLoginText: KefuLoginText?, val personConfigs: List<PersonConfigs>?)

class Chat(val id: Int?, val teacherImg: String?, val dialogue: Dialogue)

/** diaType 2 ends in the login-dependent closing; showType is the view type of its options. */
class Dialogue(
    val id: Int,
    val diaType: Int,
    val showType: Int,
    val title: String?,
    val replyMsgs: List<ReplyMsgs>?,
    val options: MutableList<Options>?
)

class ReplyMsgs(val id: Int, val replyMsg: String, val sort: Int, val isCsMsg: Int)

class Options(
    val id: Int,
    val dialogueId: Int,
    val showType: Int,
    val sort: Int,
    val option: Option,
    val dialogue: Dialogue?
) {
    var isClicked = false
}

class Option(val title: String, val img: String?, val href: String?, val userMsg: String?, val csMsg: String?)

class KefuLoginText(val beforeLogIn: List<String>?, val afterLogIn: List<String>?)

/** type 1 is the first person-service card, type 2 the second. */
class PersonConfigs(
    val type: Int,
    val showType: Int,
    val replyMsgs: List<ReplyMsgs>?,
    val optionsValue: Option,
    val buttonSideMsg: String?,
    val buttonSideReplyMsgs: List<String>
)

class WeChatInfoBean(
    val id: Int,
    val salesChat: String?,
    val salesHeadImg: String?,
    val salesName: String?,
    val salesPhone: String?,
    val salesQRCode: String?
)

/** The card that opens the mini program at userName. */
class WeChatCardBean(val descContent: String?, val userName: String, val originalId: String)
