package com.evdanix.recruit.api;

import com.evdanix.recruit.entity.RecruitJobEntity;
import com.evdanix.recruit.entity.ResumeJobIntensionBean;
import com.evdanix.tool_core.net.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * 招聘接口：企业入驻、职位列表（招聘根地址），简历（上课接口根地址）
 */
public interface RestRecruitApi {

    /** 企业入驻申请：公司名称、联系人、手机号、来源 */
    @FormUrlEncoded
    @POST("company/join")
    Observable<BaseModel<String>> postJoinCompany(@Field("companyName") String companyName,
                                                  @Field("userName") String userName,
                                                  @Field("mobile") String mobile,
                                                  @Field("source") int source);

    /** 保存简历的一个模块（content 为该模块的 json）；id 为 0 的条目新增 */
    @FormUrlEncoded
    @POST("resume/saveModule")
    Observable<BaseModel<String>> saveResumeModule(@Field("userId") long userId, @Field("module") int module,
                                                   @Field("content") String content);

    /** 删除简历模块中的一条（按 content 的 id） */
    @FormUrlEncoded
    @POST("resume/deleteModule")
    Observable<BaseModel<String>> deleteResumeModule(@Field("userId") long userId, @Field("module") int module,
                                                     @Field("content") String content);

    /** 用户简历的 pdf */
    @Streaming
    @GET("resume/downloadPdf")
    Observable<ResponseBody> downloadResumePdf(@Query("userId") long userId);

    /** 我的简历中一个模块的内容（模块 2 求职意向） */
    @GET("resume/getModule")
    Observable<BaseModel<ResumeJobIntensionBean>> getResumeInfo(@Query("userId") long userId, @Query("module") int module);

    /** 简历完成度（百分比） */
    @GET("resume/getProgress")
    Observable<BaseModel<Integer>> getResumeProgress(@Query("userId") long userId);

    /** 招聘职位列表：发布时间早于 time 的一页 */
    @GET("recruit/getJobList")
    Observable<BaseModel<List<RecruitJobEntity>>> getJobList(@Query("time") long time);
}
