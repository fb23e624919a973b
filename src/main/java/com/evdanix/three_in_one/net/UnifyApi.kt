package com.evdanix.three_in_one.net

import com.evdanix.three_in_one.model.PersonNumBean
import com.evdanix.tool_core.net.BaseModel
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * 三合一卡片的统一接口
 */
interface UnifyApi {

    /** 定制学习计划、备考的人数 */
    @GET("threeInOne/getPersonNum")
    fun getPersonNum(): Observable<BaseModel<PersonNumBean>>
}
