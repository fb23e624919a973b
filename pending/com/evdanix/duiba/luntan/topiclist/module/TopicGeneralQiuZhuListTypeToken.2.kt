package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

/**
 * A named TypeToken subclass that captures BaseModle<List<TopicGeneral>>, so Gson can still see
 * the generic type after erasure.
 */
class TopicGeneralQiuZhuListTypeToken : TypeToken<BaseModle<List<TopicGeneral>>>()
