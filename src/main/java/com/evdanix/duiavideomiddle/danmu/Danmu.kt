/*
 * Holds one message's type code, plain text and optional styled text.
 */
package com.evdanix.duiavideomiddle.danmu

import android.text.SpannableStringBuilder

data class Danmu(var msgType: Int, var content: String, var contentSsb: SpannableStringBuilder?)
