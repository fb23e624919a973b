/*
 * Gson TypeToken for BaseModle<List<TopicGeneralRelyMe>>, used when reading cached
 * reply/f-m-replys responses.
 */
package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.google.gson.reflect.TypeToken

class TopicListReplyThisUserGeneralTypeToken:TypeToken<BaseModle<List<TopicGeneralRelyMe>>>()
