package com.evdanix.unique_id

import android.content.Context
import java.io.File

/**
 * Where the device id and the MSA support status are kept.
 */
object FileUtils {
    private const val ID_FILE = "duia_unique_id"
    private const val SP_NAME = "duia_unique_id"
    private const val SP_MSA_SUPPORT = "msa_support"

    private fun idFile() = File(ApplicationsHelper.context().filesDir, ID_FILE)

    /** The stored id, "" when none was stored. */
    fun getIDFromFile(): String {
        val file = idFile()
        return if (file.exists()) file.readText().trim() else ""
    }

    fun saveIDToFile(id: String) {
        idFile().writeText(id)
    }

    /** True until a failure of the MSA SDK was stored. */
    fun getMSASupportStatusFromSP(): Boolean =
            ApplicationsHelper.context().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(SP_MSA_SUPPORT, true)

    fun saveMSASupportStatusToSP(support: Boolean) {
        ApplicationsHelper.context().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(SP_MSA_SUPPORT, support).apply()
    }
}
