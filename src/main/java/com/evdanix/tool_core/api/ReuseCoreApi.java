package com.evdanix.tool_core.api;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.ArrayList;

/**
 * 各模块共用的接口请求；取到的数据缓存在静态字段里
 */
public class ReuseCoreApi {

    /** 直播红包文案，取到后缓存 */
    public static ArrayList<String> livePlayRedCopywritings;

    public static void getExamQuery(final MVPModelCallbacks<ArrayList<String>> callbacks) {
        ServiceGenerator.getService(RestCoreApi.class)
                .getExamQuery()
                .compose(RxSchedulers.<BaseModel<ArrayList<String>>>compose())
                .subscribe(new BaseObserver<ArrayList<String>>() {
                    @Override
                    protected void onSuccess(ArrayList<String> list) {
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

    /** 报告完成了一项任务（taskType，taskId 为 -1 时不指定具体任务），结果不回调 */
    public static void completeTasks(long userId, int taskType, int taskId) {
        ServiceGenerator.getService(RestCoreApi.class)
                .completeTasks(userId, taskType, taskId)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                    }
                });
    }
}
