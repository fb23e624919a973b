/*
 * Gson type token for the cached BaseModle<List<TopicGeneral>> of sent topics.
 */
package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

class UserSendTopicToken : TypeToken<BaseModle<List<TopicGeneral>>>()
