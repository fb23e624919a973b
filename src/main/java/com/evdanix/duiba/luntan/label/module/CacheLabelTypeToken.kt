/*
 * Captures the full generic type of a wrapped label-list response, so Gson can rebuild cached
 * JSON.
 */
package com.evdanix.duiba.luntan.label.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.google.gson.reflect.TypeToken

class CacheLabelTypeToken : TypeToken<BaseModle<List<LabelLunTanHomeSearch>>>()
