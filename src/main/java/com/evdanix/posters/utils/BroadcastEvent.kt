/*
 * Holds the action and extra keys used for poster broadcasts; PosterManager sends
 * POSTER_CLICK_ACTION with a Bundle under POSTER_BUNDLE_NAME that carries POSTER_CLICK_DATA.
 */
package com.evdanix.posters.utils

/**
 *@Description: 广播行为和键
 *
 */
object BroadcastEvent {
    const val POSTER_CLICK_DATA = "POSTER_CLICK_DATA"
    const val POSTER_CLICK_ACTION = "POSTER_CLICK_ACTION"

    const val POSTER_TAO_PWD_DATA = "POSTER_TAO_PWD_DATA"
    const val POSTER_TAO_PWD_ACTION = "POSTER_TAO_PWD_ACTION"

    const val POSTER_BUNDLE_NAME = "POSTER_BUNDLE_NAME"

    const val POSTER_SPLASH_CLICK_ACTION = "POSTER_SPLASH_CLICK_ACTION"
}
