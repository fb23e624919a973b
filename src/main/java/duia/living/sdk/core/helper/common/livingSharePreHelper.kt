/*
 * Reads and sets two flags in the "living_guide" preferences. Each getter returns false until its
 * setter has run, and the setters only write true, so a flag that is set stays set.
 */
package duia.living.sdk.core.helper.common

import android.content.Context

/** The live rooms' saved settings: whether each bottom-menu guide was shown already. */
object livingSharePreHelper {

    private fun prefs(context: Context) = context.getSharedPreferences("living_guide", Context.MODE_PRIVATE)

    @JvmStatic
    fun getLivingIfShowGuideNight(context: Context): Boolean = prefs(context).getBoolean("guide_night", false)

    /**
     * apply() writes to disk in the background, but a later getter in the same process already
     * sees true.
     */
    @JvmStatic
    fun setLivingIfShowGuideNight(context: Context) = prefs(context).edit().putBoolean("guide_night", true).apply()

    @JvmStatic
    fun getLivingIfShowGuideLight(context: Context): Boolean = prefs(context).getBoolean("guide_light", false)

    @JvmStatic
    fun setLivingIfShowGuideLight(context: Context) = prefs(context).edit().putBoolean("guide_light", true).apply()
}
