/*
 * Exercises TopicListReplyThisUserGeneralObserver's two failure paths, with a listener that only
 * records what onFailure is given. A cached response is stored under the replies URL, using the
 * same uid, mid, len and appType the observer is built with. An IOException sent to onError is
 * then expected to deliver that cached list. A reply with state 1 sent to onNext is expected to
 * deliver its own empty list.
 */
package com.evdanix.duiba.luntan.topiclist.module;

import static org.junit.Assert.assertEquals;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.duiba.base_core.http.HttpUrlUtils;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2;
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/** Without a network the cached page of the same request is handed on; a server's wrong state hands on its own answer. */
@RunWith(RobolectricTestRunner.class)
public class TopicListReplyThisUserGeneralObserverTest {

    /**
     * Each onFailure call appends its data, so index 0 holds the error path's result and index 1
     * the wrong-state path's.
     */
    private final List<List<TopicGeneralRelyMe>> failures = new ArrayList<>();

    @Test
    public void noNetGivesCachedPageWrongStateGivesServerAnswer() {
        // Set first, so any code below that reaches for the global context gets the test
        // Application.
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        Map<String, Object> params = new HashMap<>();
        params.put("uid", 9L);
        params.put("mid", 0L);
        params.put("len", 20);
        params.put("appType", 1);
        // The parameters mirror the observer's constructor arguments below (9, 0, 20, 1) with the
        // same boxed types, so the lookup on error is expected to find this entry.
        HttpCacheHelper.INSTANCE.putCache(HttpUrlUtils.Companion.getBaseUrl() + "reply/f-m-replys", params,
                "{\"state\":0,\"resInfo\":[{\"id\":5},{\"id\":6}]}");
        OnHttpResponseListenner2<List<TopicGeneralRelyMe>> listenner = new OnHttpResponseListenner2<List<TopicGeneralRelyMe>>() {
            @Override public void onSubscribe(Disposable disposable) { }
            @Override public void onSuccsess(List<TopicGeneralRelyMe> data) { }
            @Override public void onFailure(List<TopicGeneralRelyMe> data, Throwable throwable) { failures.add(data); }
        };
        TopicListReplyThisUserGeneralObserver observer =
                new TopicListReplyThisUserGeneralObserver(listenner, 9L, 0L, 20, 1, false);

        // The IOException carries a failed-connect message; the expected result is the two cached
        // replies, ids 5 then 6, in cache order.
        observer.onError(new IOException("failed to connect to host"));
        assertEquals(2, failures.get(0).size());
        assertEquals(5L, failures.get(0).get(0).getId());

        BaseModle<List<? extends TopicGeneralRelyMe>> wrongState = new BaseModle<>();
        wrongState.setState(1);
        wrongState.setResInfo(new ArrayList<>());
        // State 1 with an empty resInfo, so the second recorded entry is that same list, of size
        // 0.
        observer.onNext(wrongState);
        assertEquals(0, failures.get(1).size());
    }
}
