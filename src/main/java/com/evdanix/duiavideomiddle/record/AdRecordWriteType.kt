/*
 * Gson type token describing a pair of Long and Int.
 */
package com.evdanix.duiavideomiddle.record

import com.google.gson.reflect.TypeToken

class AdRecordWriteType : TypeToken<Pair<Long, Int>>()
