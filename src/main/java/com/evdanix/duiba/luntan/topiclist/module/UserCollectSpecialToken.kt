/*
 * Gson type token so cached collected TopicSpecial data parses as BaseModle<List<TopicSpecial>>.
 */
package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.google.gson.reflect.TypeToken

class UserCollectSpecialToken : TypeToken<BaseModle<List<TopicSpecial>>>()
