package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps List<TopicSpecial> visible to Gson despite type erasure.
 */
class TopicListSpecialTypeToken : TypeToken<BaseModle<List<TopicSpecial>>>()
