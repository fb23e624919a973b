/*
 * Sends requests shared across modules and keeps some results in public static fields for later
 * readers. Each request is built by ServiceGenerator, passed through RxSchedulers.compose and
 * answered by a BaseObserver. Its handlers call the caller's MVPModelCallbacks where one is given.
 * Map requests fetch a version record first and leave the file itself to MapFileDownloader; task
 * reports ignore the answer.
 */
package com.evdanix.tool_core.api;

import com.evdanix.recruit.api.RestRecruitApi;
import com.evdanix.recruit.entity.RecruitJobEntity;
import com.evdanix.tool_core.entity.CityVersion;
import com.evdanix.tool_core.helper.MapFileDownloader;
import com.evdanix.tool_core.helper.UrlConfig;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 各模块共用的接口请求；取到的数据缓存在静态字段里
 */
public class ReuseCoreApi {

    /** 直播红包文案，取到后缓存 */
    public static ArrayList<String> livePlayRedCopywritings;

    /** 预先加载的招聘列表（第一页） */
    public static List<RecruitJobEntity> recruitJobs;

    public static void getExamQuery(final MVPModelCallbacks<ArrayList<String>> callbacks) {
        // Uses the default base address, while the map and job requests name their own.
        ServiceGenerator.getService(RestCoreApi.class)
                .getExamQuery()
                .compose(RxSchedulers.<BaseModel<ArrayList<String>>>compose())
                .subscribe(new BaseObserver<ArrayList<String>>() {
                    @Override
                    protected void onSuccess(ArrayList<String> list) {
                        // Cached before the callback, so the static list is already set when the
                        // caller's onSuccess runs; on failure the earlier list stays.
                        livePlayRedCopywritings = list;
                        callbacks.onSuccess(list);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        callbacks.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callbacks.onError(e);
                    }
                });
    }

    /** 拉取城市表 */
    public static void getCityJson() {
        getMapFile(7937);
    }

    /** 拉取地图 json（省市、职位与选项表） */
    public static void getMapJson() {
        getMapFile(7938);
    }

    /** 取服务端的版本与地址，交给 MapFileDownloader 下载并记下版本 */
    private static void getMapFile(final int mapType) {
        // Goes to the ketang API address; onException and onError are not overridden here, so a
        // failure gets only BaseObserver's own handling and no file is fetched.
        ServiceGenerator.getCustomService(UrlConfig.getKetangApiUrl(), RestCoreApi.class)
                .getMapVersion(mapType)
                .compose(RxSchedulers.<BaseModel<CityVersion>>compose())
                .subscribe(new BaseObserver<CityVersion>() {
                    @Override
                    protected void onSuccess(CityVersion version) {
                        // mapType is passed on with the version, so the downloader knows which of
                        // the two files it is.
                        MapFileDownloader.downloadMapFile(version, mapType);
                    }
                });
    }

    /**
     * 招聘列表：发布时间早于 time 的一页；loadMore 为 false 时是第一页，cache 为 true 时第一页留作预先加载的列表。
     * callbacks 可为 null（只预先加载）
     */
    public static void getJobListByNet(long time, final MVPModelCallbacks<List<RecruitJobEntity>> callbacks, final boolean loadMore, final boolean cache) {
        // Sent to the recruitment base address through RestRecruitApi; time is the publish-time
        // cut-off for the page.
        ServiceGenerator.getCustomService(UrlConfig.getZhaopinUrl(), RestRecruitApi.class)
                .getJobList(time)
                .compose(RxSchedulers.<BaseModel<List<RecruitJobEntity>>>compose())
                .subscribe(new BaseObserver<List<RecruitJobEntity>>() {
                    @Override
                    protected void onSuccess(List<RecruitJobEntity> list) {
                        // Only a first page with caching asked for replaces recruitJobs; for
                        // example, cache true with loadMore true leaves the list as it was.
                        if (cache && !loadMore) {
                            recruitJobs = list;
                        }
                        // A null callbacks means preload only, so each handler checks it first.
                        if (callbacks != null) callbacks.onSuccess(list);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        if (callbacks != null) callbacks.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callbacks != null) callbacks.onError(e);
                    }
                });
    }

    /** 上报完成的任务（如分享），结果不用 */
    public static void completeTasks(long userId, int type, int taskId) {
        // Neither handler does anything and onError is not overridden, so the caller learns
        // nothing of the result.
        ServiceGenerator.getService(RestCoreApi.class)
                .completeTasks(userId, type, taskId)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                    }

                    @Override
                    protected void onException(BaseModel model) {
                    }
                });
    }
}
