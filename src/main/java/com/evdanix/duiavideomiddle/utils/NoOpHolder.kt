/*
 * Supplies one shared () -> Unit object whose invoke does nothing.
 */
package com.evdanix.duiavideomiddle.utils

internal class NoOpHolder {
    internal object NoOp : () -> Unit {
        override fun invoke() {}
    }
}
