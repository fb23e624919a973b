/*
 * Declares the two sides of the recent-classes screen: a view that is told about list, empty,
 * failure, completion, page-index and share states, and a request whose result comes back through
 * an MVPModelCallbacks callback rather than a return value.
 */
package com.evdanix.opencourse.recent.contract;

import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.ArrayList;
import java.util.List;

public interface RecentContract {
    interface RecentView {

        //无数据
        void showEmpty();

        //有开班数据
        void showOpenClasses(List<OpenClassesEntity> entities);

        //失败
        void onLoadFailed();

        //成功
        void onLoadComplete();

        void showPageIndex(int index);

        void showShareImages(ArrayList<String> images);

        void showShareItems(List<Object> favItems);

        void showShareLoading();

        void hideShareLoading();
    }

    interface OpenClassesRequest {

        void requestOpenClasses(long userId, MVPModelCallbacks mvpModelCallback);
    }
}
