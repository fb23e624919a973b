/*
 * Gson TypeToken capturing BaseModle<List<TopicGeneral>> so cached main page general responses
 * keep their generic type.
 */
package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

class MainPageGeneralResultType: TypeToken<BaseModle<List<TopicGeneral>>>(){

}
