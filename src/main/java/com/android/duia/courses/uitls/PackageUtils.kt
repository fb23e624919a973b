/*
 * Reads the app's display label from its own package info, returning null for a null context or
 * any lookup failure.
 */
package com.android.duia.courses.uitls

import android.content.Context

class PackageUtils {

    companion object {
        fun getAppLabel(pContext: Context?): String? {
            if (pContext == null) return null
            var label: String? = null
            try {
                val pm = pContext.packageManager
                val pi = pm.getPackageInfo(
                    pContext.packageName, 0
                )
                // A labelRes of 0 makes getString throw, and the catch turns that into null.
                label = pContext.resources.getString(pi.applicationInfo.labelRes)
            } catch (e: Exception) {
            }

            return label
        }
    }
}
