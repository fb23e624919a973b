/*
 * Lists the operations each vendor adapter offers: lifecycle, switching push on or off, a support
 * check and tag edits. A Factory subclass yields an adapter or null.
 */
package com.evdanix.push.alliance

import com.vivo.push.util.VivoPushException

/**
 * 推送适配器，每个厂商一个实现，由 [Factory] 创建
 */
interface PushAdapter {

    @Throws(VivoPushException::class)
    fun init()

    fun destroy()

    fun turnOnPush()

    fun turnOffPush()

    fun resumePush()

    fun pausePush()

    fun isSupport(): Boolean

    fun addTags(tags: Set<String>)

    fun cleanTags(tags: Set<String>)

    fun addAndDelTags(addTags: Set<String>, delTags: Set<String>)

    fun cleanAllTags()

    abstract class Factory {
        abstract fun get(): PushAdapter?
    }
}
