/*
 * Saves a class's pinned state on the server. On success it stores the returned id list in
 * AiClassFrameHelper before notifying the caller, so getClassTopIds already returns the new order
 * when onSuccess runs. Failures reach only the callbacks and leave the stored ids as they were.
 */
package com.evdanix.ai_class.ui.home.model;

import com.evdanix.ai_class.api.AiClassApi;
import com.evdanix.frame.AccountManager;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

public class ClassListModelImpl {

    /**
     * 保存置顶状态（topStatus 1 置顶，0 取消）；返回置顶班级 id 的新顺序，存入 AiClassFrameHelper
     */
    public void saveTopStatus(int classStudentId, int topStatus, final MVPModelCallbacks<List<Integer>> callbacks) {
        ServiceGenerator.getService(AiClassApi.class)
                .saveTopStatus((int) AccountManager.getUserId(), classStudentId, topStatus)
                .compose(RxSchedulers.<BaseModel<List<Integer>>>compose())
                .subscribe(new BaseObserver<List<Integer>>() {
                    @Override
                    protected void onSuccess(List<Integer> ids) {
                        // The helper must be updated first, so that code reacting to onSuccess
                        // reads the new pinned ids rather than the old ones.
                        AiClassFrameHelper.getInstance().setClassTopIds(ids);
                        callbacks.onSuccess(ids);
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
}
