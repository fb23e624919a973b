/*
 * Gson TypeToken capturing BaseModle<List<TopicGeneral>> so cached keyword search responses keep
 * their generic type.
 */
package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

class SearchKeywordResultType:TypeToken<BaseModle<List<TopicGeneral>>>(){
}
