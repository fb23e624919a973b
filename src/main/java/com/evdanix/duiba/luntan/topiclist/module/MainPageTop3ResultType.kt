/*
 * Gson TypeToken capturing BaseModle<List<TopicSpecial>> so cached top-three responses keep their
 * generic element type.
 */
package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.google.gson.reflect.TypeToken

class MainPageTop3ResultType:TypeToken<BaseModle<List<TopicSpecial>>>(){
}
