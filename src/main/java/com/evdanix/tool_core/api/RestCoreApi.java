package com.evdanix.tool_core.api;

import com.evdanix.tool_core.net.BaseModel;

import java.util.ArrayList;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * tool_core 的接口
 */
public interface RestCoreApi {

    /** 按地址下载文件（边下边写） */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /** 直播红包文案 */
    @GET("livePlay/getRedCopywritings")
    Observable<BaseModel<ArrayList<String>>> getExamQuery();

    /** AI 班视频听课时长轮询上报（track：签名后的记录） */
    @POST("videoPolling/track")
    Observable<BaseModel<String>> pollingVideo(@Body RequestBody body);

    /** 完成一项任务（如分享学习报告），用于任务奖励 */
    @FormUrlEncoded
    @POST("task/completeTasks")
    Observable<BaseModel<String>> completeTasks(@Field("userId") long userId, @Field("taskType") int taskType, @Field("taskId") int taskId);
}
