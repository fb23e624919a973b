/*
 * Sets up the question bank module and routes requests sent over the event bus. Each `init` call
 * applies the skin and sends an init request, and the first call also registers the event
 * observer. `observeEvents` listens on the "LiveEventBus-request" channel for HashMap messages.
 * `dispatchEvent` reads the integer "key" and hands "value", cast to the type that handler
 * expects, to `QbankRouterHelper` or `TextDownManager`. An unknown key only shows a toast.
 */
package com.evdanix.qbank.api;

import android.widget.Toast;

import com.evdanix.qbank.net.BaseModelObserver;
import com.evdanix.qbank.net.ResponseState;
import com.evdanix.qbank.net.RetrofitUtil;
import com.evdanix.qbank.utils.AppContextHolder;
import com.evdanix.qbank.utils.SkinManager2;
import com.evdanix.qbank.utils.textdown.TextDownManager;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class QbankEventBridge {
    /**
     * Static, so it lasts for the process. It is set before the observer is added, so repeated
     * `init` calls register at most one observer.
     */
    private static boolean initialized;

    /**
     * Callers may call this more than once: the skin and the init request run on every call, while
     * event observing starts only on the first.
     */
    public static void init() {
        SkinManager2.getInstance(AppContextHolder.getApp()).applySkin();
        HashMap<String, Object> params = new HashMap<>();
        RetrofitUtil.INSTANCE.getService()
                .sendInitRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModelObserver<String>() {
                    @Override
                    public void onResponse(ResponseState<String> responseState) {
                        switch (responseState.getStatus()) {
                            case 0:
                                break;
                            case 1:
                                break;
                        }
                    }
                });

        if (!initialized) observeEvents();
    }

    /**
     * `observeForever` has no lifecycle owner, and nothing here removes the observer, so it
     * receives events for the rest of the process.
     */
    private static void observeEvents() {
        initialized = true;
        LiveEventBus.get("LiveEventBus-request", HashMap.class)
                .observeForever(stringObject -> {
                    dispatchEvent(stringObject);
                });
    }

    /**
     * 事件分发
     */
    private static void dispatchEvent(HashMap stringObjectHashMap) {
        // The message must carry an Integer under "key". A null key throws NullPointerException on
        // unboxing, and any other type throws ClassCastException.
        int kye = (int) stringObjectHashMap.get("key");
        // Each case casts this to its own type. Key 5 needs a Long, so an Integer value such as 3
        // throws ClassCastException, while keys 2 and 7 need an Integer.
        Object value = stringObjectHashMap.get("value");
        switch (kye) {
            case 1:
                QbankRouterHelper.getExamInfos();
                break;
            case 2:
                QbankRouterHelper.getTestChapter((Integer)value);
                break;
            case 3:
                QbankRouterHelper.getPapersList((HashMap) value);
                break;
            case 4:
                QbankRouterHelper.goChapter();
                break;
            case 5:
                QbankRouterHelper.goLv2Chapter((Long)value);
                break;
            case 6:
                QbankRouterHelper.goHistory();
                break;
            case 7:
                QbankRouterHelper.getSpecials((Integer)value);
                break;
            case 8:
                TextDownManager.addTask((TextDownTaskInfo) value);
                break;
            case 9:
                TextDownManager.cancelTask((TextDownTaskInfo) value);
                break;
            case 10:
                // The value must be a non-null Boolean, because unboxing null throws.
                TextDownManager.setDownloadPaused((boolean) value);
                break;
            case 11:
                TextDownManager.postDownloadingList();
                break;
            case 12:
                TextDownManager.postDownloadedList();
                break;
            case 13:
                TextDownManager.addTasks((List< TextDownTaskInfo >) value);
                break;
            case 14:
                TextDownManager.deleteDownloaded((List< TextDownBean >) value);
                break;
            case 15:
                QbankRouterHelper.pdfHomework((HashMap<String, Object>)value);
                break;
            case 16:
                QbankRouterHelper.getQrCodePaper((HashMap<String, Object>)value);
                break;
            case 17:
                QbankRouterHelper.goOpenPDF((HashMap<String, Object>)value);
                break;
            case 18:
                QbankRouterHelper.goReciteActivity((HashMap<String, Object>)value);
                break;
            default:
                // Reached for any key outside 1 to 18, for example 0 or 19; the message is then
                // dropped after the toast.
                Toast.makeText(AppContextHolder.getApp(), "找不到消息类型", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
