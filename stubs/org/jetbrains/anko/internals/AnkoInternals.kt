/*
 * Small replacement for anko-commons' AnkoInternals (org.jetbrains.anko, not served).
 */
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent

object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity).putExtras(androidx.core.os.bundleOf(*params))
        // Adds NEW_TASK for non-Activity contexts, unlike Anko.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
