package com.example.duia_customerService

object BuildConfig {
    /** Set in the build of the app variant whose positions carry the jlt_ prefix; not this one. */
    const val jlt = false
}
