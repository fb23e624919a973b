package com.evdanix.recruit.api;

import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 招聘接口（招聘根地址）
 */
public interface RestRecruitApi {

    /** 企业入驻申请：公司名称、联系人、手机号、来源 */
    @FormUrlEncoded
    @POST("company/join")
    Observable<BaseModel<String>> postJoinCompany(@Field("companyName") String companyName,
                                                  @Field("userName") String userName,
                                                  @Field("mobile") String mobile,
                                                  @Field("source") int source);
}
