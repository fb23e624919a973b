/*
 * Lets the host show or hide its own container along with the banner's visibility.
 */
package com.example.ad_banner

interface ParentViewControl {
    fun hide()
    fun show()
}
