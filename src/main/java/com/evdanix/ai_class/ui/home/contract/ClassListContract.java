package com.evdanix.ai_class.ui.home.contract;

import com.evdanix.tool_core.callback.DataCallBack;
import com.evdanix.tool_core.net.MVPModelCallbacks;

/**
 * 我的班级：首页与搜索共用的数据接口
 */
public interface ClassListContract {

    interface ClassHomeModel {

        /** 裂变延期：结果以请求类型 16715796 回调，数据为 "true"/"false" */
        void getSaleFissionDelay(int classStudentId, DataCallBack<Object> callBack);

        /** 删除旧班 */
        void delPastClass(long classStudentId, MVPModelCallbacks<String> callbacks);
    }
}
