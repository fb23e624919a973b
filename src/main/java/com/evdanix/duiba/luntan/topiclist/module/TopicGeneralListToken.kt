/*
 * Gson type token for BaseModle<List<TopicGeneral>>, keeping the generic type past erasure.
 */
package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

class TopicGeneralListToken : TypeToken<BaseModle<List<TopicGeneral>>>()
