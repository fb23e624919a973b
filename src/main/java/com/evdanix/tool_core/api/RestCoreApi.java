package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.CityVersion;
import com.evdanix.tool_core.net.BaseModel;

import java.util.ArrayList;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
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

    /** 地图文件的版本与下载地址（type 7937 城市表，7938 地图 json） */
    @GET("map/getVersion")
    Observable<BaseModel<CityVersion>> getMapVersion(@Query("type") int type);

    /** 完成任务上报（任务类型与任务 id） */
    @POST("task/completeTasks")
    Observable<BaseModel<String>> completeTasks(@Query("userId") long userId, @Query("type") int type, @Query("taskId") int taskId);
}
