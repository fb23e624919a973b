package com.evdanix.module_frame.ai_class;

import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 上课模块公用接口
 */
public interface AiFrameApi {

    /** 课程额外信息（ai 智习课的考点、排课等）；serviceCode 为班型 id */
    @FormUrlEncoded
    @POST("course/getCourseExtraInfo")
    Observable<BaseModel<CourseExtraInfoBean>> getCourseExtraInfo(@Field("courseId") int courseId,
                                                                  @Field("classStudentId") int classStudentId,
                                                                  @Field("serviceCode") int serviceCode);
}
