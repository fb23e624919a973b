package com.evdanix.unique_id

import java.util.UUID

/**
 * Makes a new device id: the OAID when the device gives one, else a random UUID. The id is stored for later starts.
 */
class IDCreator private constructor() {
    companion object {
        val INSTANCE: IDCreator by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { IDCreator() }
    }

    fun createID(): String {
        val oaid = MSAGetter().OAID
        val id = if (oaid.isNotEmpty()) oaid else UUID.randomUUID().toString().replace("-", "")
        FileUtils.saveIDToFile(id)
        return id
    }
}
