/*
 * Retrofit declaration of one form-encoded POST that asks for a lecture's video download
 * addresses. getVideoDownUrl returns a cold Observable, so no request goes out until it is
 * subscribed.
 */
package com.evdanix.videodown;

import com.evdanix.tool_core.net.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoDownApi {
    /**
     * 获取下载视频地址
     * lectureId	小节ID
     */
    @FormUrlEncoded
    @POST("video/getVideoUrl")
    Observable<BaseModel<List<VideoUrlBean>>> getVideoDownUrl(@Field("courseId") long courseId,
                                                              @Field("lectureId") long lectureId,
                                                              @Field("videoLine") int videoLine,
                                                              @Field("videoType") int videoType,
                                                              @Field("videofrom") int videofrom);
}
