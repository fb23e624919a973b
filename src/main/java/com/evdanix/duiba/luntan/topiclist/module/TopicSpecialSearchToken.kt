/*
 * Gson type token that lets cached search results deserialize as BaseModle<List<TopicSpecial>>.
 */
package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.google.gson.reflect.TypeToken

class TopicSpecialSearchToken : TypeToken<BaseModle<List<TopicSpecial>>>()
