package com.ui.state

/**
 * Told when the user taps the retry view of a StatusManager's error or empty page.
 */
interface StatusListener {
    fun onRetry()
}
