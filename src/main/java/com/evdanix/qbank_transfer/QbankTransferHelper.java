/*
 * Bridges callers to a question-bank module that is loaded only at run time, so this class has no
 * compile-time dependency on that module. Every entry point is static and returns at once: a
 * reflective call or a bus post goes out, and any answer comes back later through a QbankCallback.
 * Reflective data requests keep their callback in one static field per request kind, and the
 * matching on…Success/on…Error method reads that field when the answer comes. Bus requests
 * register a String observer on their own result channel, then post a numbered request map.
 * Separately, getInstance lazily builds one shared dynamic proxy over a QbankTransferService
 * implementation that is created by reflection.
 */
package com.evdanix.qbank_transfer;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.qbank_transfer.bean.SpecialListEntity;
import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Reaches the classes in com.evdanix.qbank.api only by name. Navigation and the online data requests
 * go through reflection on QbankRouterHelper, and their answers return through the static listener
 * slots. The remaining requests travel as key/value maps over LiveEventBus, answered on one-shot
 * result observers.
 */
public class QbankTransferHelper {

    /**
     * Implementation created by initInterFace. It stays null if that class cannot be loaded or
     * instantiated, and getInstance tries to create it again on every call while it is null.
     */
    static QbankTransferService aExportHelper;
    /**
     * Proxy handed out by getInstance. It is built once and then reused, so its handler keeps
     * whatever implementation reference it was given at creation, even if aExportHelper is filled
     * in later.
     */
    static QbankTransferService proxy;
    /**
     * Callback slots for the four reflective data requests, one slot per kind. Each slot holds
     * only the latest listener: a second request of the same kind made before the first answers
     * replaces it, so both answers go to the second caller. Nothing clears a slot, so a listener
     * stays referenced after it has been answered.
     */
    private static QbankCallback<String> qbankListener;
    private static QbankCallback<String> papersBrushListener;
    private static QbankCallback<String> userInfoListener;
    private static QbankCallback<String> homeWorkListener;


    public static QbankTransferService initInterFace() {
        try {
            // Class.forName loads the implementation by name and newInstance calls its no-argument
            // constructor. A missing class, a missing or inaccessible constructor, or a
            // constructor failure all land in the catch and yield null.
            return (QbankTransferService) Class.forName("com.evdanix.qbank.api.impl.QbankTransferApiImpl").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 获取service实例对象
     */
    public static QbankTransferService getInstance() {
        try {
            // Creation is retried here on each call until an implementation is obtained.
            if (aExportHelper == null) {
                aExportHelper = initInterFace();
            }

            if (proxy == null) {
                // The proxy implements only QbankTransferService, and every interface call is
                // routed to the CustomPopWindow handler together with the implementation, which
                // may be null. Callers therefore get a non-null proxy unless proxy creation itself
                // throws; in that case null is returned and nothing is cached.
                proxy = (QbankTransferService) Proxy.newProxyInstance(
                        QbankTransferService.class.getClassLoader(),
                        new Class[]{QbankTransferService.class},
                        new CustomPopWindow(aExportHelper == null ? null : aExportHelper));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return proxy;
    }

    /**
     * 跳转首页
     */
    public static void toHomePage() {

        //题库判断主线和单独打包
        if (QbankServerConfig.getInstance(AppContextHelper.getContext()).isMainLine()) {
            //主线题库跳到首页
            Intent intent = new Intent();
            // Main-line builds stay inside the process. The action is the app package name
            // followed by the shared QBANK_ACTION suffix, so only receivers registered for that
            // exact combined string with LocalBroadcastManager see it. The type extra tells them
            // this is the jump-to-home command.
            intent.setAction(AppContextHelper.getContext().getPackageName() + QbankTag.QBankBroadcast.Companion.getQBANK_ACTION());
            intent.putExtra(QbankTag.QBankBroadcast.Companion.getQBANK_ACTION_TYPE_KEY(), QbankTag.QBankBroadcast.Companion.getQBANK_JUMP_TO_HOME());
            LocalBroadcastManager.getInstance(AppContextHelper.getContext()).sendBroadcast(intent);
        } else {
            //单独打包跳到首页
            try {
                // Standalone builds call the module's static router directly. Class lookup, method
                // lookup and the call itself share one catch, so any failure is only logged and
                // the navigation does not happen.
                Class<?> clazz = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
                Method method = clazz.getDeclaredMethod("qbankToHomePage");
                // For a static method, Method.invoke ignores the receiver argument, so passing the
                // Class object is harmless. Every reflective call below uses the same pattern.
                method.invoke(clazz);
            } catch (Exception e) {
                Log.e("QbankTransferHelper", "(toHomePage:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " --->><><><><><><题库->跳转首页反射失败><><><><><");
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到答题界面界面
     *
     * @param hashMap 需要的参数集合
     */
    public static void toAnswerPage(HashMap hashMap) {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            // getDeclaredMethod matches parameter types exactly. The router method must be
            // declared with a HashMap parameter, not Map, or the lookup throws
            // NoSuchMethodException and only the log line results.
            Method method = clazz.getDeclaredMethod("qbankToAnswerPage", HashMap.class);
            // The caller's map is passed through unchanged, so its keys must be the ones the
            // router reads.
            method.invoke(clazz, hashMap);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(toAnswerPage:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " --->><><><><><><题库->跳转答题页面反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 跳转到收藏列表界面
     *
     * @param hashMap 需要的参数集合
     */
    public static void toCollectSet(HashMap hashMap) {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            // Same lookup rule as toAnswerPage: the router method must declare exactly one HashMap
            // parameter.
            Method method = clazz.getDeclaredMethod("qbankToCollectSet", HashMap.class);
            method.invoke(clazz, hashMap);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(toCollectSet:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " --->><><><><><><题库->跳转收藏列表页反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 跳转到错题列表界面
     *
     * @param hashMap 需要的参数集合
     */
    public static void toWrongSet(HashMap hashMap) {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            // Exact HashMap parameter again; a failure here is only logged, and the wrong-question
            // list does not open.
            Method method = clazz.getDeclaredMethod("qbankToWrongSet", HashMap.class);
            method.invoke(clazz, hashMap);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(toWrongSet:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " --->><><><><><><题库->跳转错题列表页反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 跳转到记录列表界面
     */
    public static void toRecord() {
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            // The lookup asks for a declaration with zero parameters, so an overload that takes
            // arguments would not be found.
            Method method = clazz.getDeclaredMethod("qbankToRecord");
            method.invoke(clazz);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(toRecord:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " --->><><><><><><题库->跳转错题列表页反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 获取科目列表数据(online)
     *
     * @param productId 产品ID
     */
    public static void getSubjectDataOnLine(long productId, QbankCallback<String> listener) {
        // The listener is stored before the reflective call. If the router answers through
        // onSubjectDataSuccess or onSubjectDataError while invoke is still running, the slot is
        // already set. If reflection fails, no answer comes and the listener is never called.
        qbankListener = listener;
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            // long.class, not Long.class: the router must declare a primitive long parameter, and
            // invoke unboxes the autoboxed productId to match it.
            Method method = clazz.getDeclaredMethod("qbankSubjectDataRequest", long.class);
            method.invoke(clazz, productId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(getSubjectDataOnLine:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " --->><><><><><><题库->获取科目列表数据(online)反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 获取科目列表数据(offLine)
     *
     * @param skuId 产品ID
     */
    public static String getSubjectDataOffLine(long skuId) {
        // Offline counterpart of getSubjectDataOnLine. It reads a cached string synchronously
        // instead of asking the module, and no callback is involved.
        SPUtils aCache = SPUtils.getInstance("qbank-setting");
        // The key is the prefix plus the id: skuId 105 reads qbank_transfer_subject_data_105 from
        // the qbank-setting store. Nothing in this class writes that key.
        return aCache.getString("qbank_transfer_subject_data_" + skuId);
    }

    /**
     * 获取刷刷题统计数据
     *
     * @param skuId 产品ID
     */
    public static void getPapersBrushRequest(long skuId, QbankCallback<String> listener) {
        // Same store-then-invoke order as the subject request; the answer comes back through
        // onBrushSuccess or onBrushError.
        papersBrushListener = listener;
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method method = clazz.getDeclaredMethod("qbankPapersBrushRequest", long.class);
            method.invoke(clazz, skuId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(getSubjectDataOnLine:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " --->><><><><><><题库->获取刷刷题统计反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 获取用户做题数据(online)
     *
     * @param skuId   产品ID
     * @param classId 班级Id
     */
    public static void getUserInfoOnLine(long skuId, long classId, QbankCallback<String> listener) {
        // Both ids are looked up as primitive longs; invoke receives them autoboxed and unboxes
        // them to match.
        userInfoListener = listener;
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method method = clazz.getDeclaredMethod("qbankUserInfoRequest", long.class, long.class);
            method.invoke(clazz, skuId, classId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(getUserInfoOnLine:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " --->><><><><><><题库->获取用户做题反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 获取家庭作业列表数据
     *
     * @param productId 产品ID
     * @param classId   班级ID
     */
    public static void getHomeWorkList(int productId, long classId, QbankCallback<String> listener) {
        // productId is an int here, matching int.class in the lookup below, unlike the long ids of
        // the other reflective requests. The answer arrives through onHomeWorkSuccess or
        // onHomeWorkError.
        homeWorkListener = listener;
        try {
            Class<?> clazz = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method method = clazz.getDeclaredMethod("getHomeWorkList", int.class, long.class);
            method.invoke(clazz, productId, classId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(getSyncData:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " --->><><><><><><题库->获取家庭作业列表><><><><><");
            e.printStackTrace();
        }
    }


    /**
     * 获取试卷
     *
     */
    public static void getExamInfos(final LifecycleOwner lifecycleOwner, QbankCallback<List<HomeExamInfosEntity>> back) {
        // If the owner is already destroyed, the method returns without registering an observer or
        // posting, so nothing is left waiting for a dead screen.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        // observeForever is not bound to lifecycleOwner. The observer is registered before the
        // request is posted so that a reply delivered during the post is not missed, and it stays
        // registered until the first result arrives, even if the screen is destroyed in the
        // meantime.
        LiveEventBus.get("LiveEventBus-getExamInfos-result", String.class)
                .observeForever(new Observer() {
                    public void handleResult(String examInfos) {
                        // Removing itself first makes the observer one-shot: the first value on
                        // this channel ends it. Overlapping calls each add their own observer, and
                        // a single posted result reaches all of them.
                        LiveEventBus.get("LiveEventBus-getExamInfos-result", String.class).removeObserver(this);
                        // An empty string is the failure signal; any non-empty string is parsed as
                        // a JSON array.
                        if (examInfos.isEmpty()) {
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onError();
                        } else {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type at
                            // run time, so Gson builds HomeExamInfosEntity objects rather than
                            // untyped maps.
                            Type type = new TypeToken<List<HomeExamInfosEntity>>() {
                            }.getType();
                            List<HomeExamInfosEntity> list = gson.fromJson(examInfos, type);
                            // The lifecycle is checked again right before the callback because the
                            // result can arrive after the screen is gone. Parsing still runs in
                            // that case, but its result is dropped.
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onSuccess(list);
                        }
                    }

                    @Override
                    public void onChanged(Object o) {
                        // The raw Observer receives Object, and this cast relies on the result
                        // channel carrying only Strings.
                        handleResult((String) o);
                    }
                });

        // Request envelope shared by every bus call: key selects the operation on the receiving
        // side and value carries its argument. Operation 1 needs no argument, so its own name
        // fills the value.
        HashMap hashMap = new HashMap(2);
        hashMap.put("key", 1);
        hashMap.put("value", "getExamInfos");
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 获取一级章节
     *
     */
    public static void getTestChapter(final LifecycleOwner lifecycleOwner, int productId, QbankCallback<List<TestChapterEntity>> back) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        // Same one-shot observer pattern as getExamInfos, on this request's own result channel.
        LiveEventBus.get("LiveEventBus-getTestChapter-result", String.class)
                .observeForever(new Observer() {
                    public void handleResult(String testChapterList) {
                        LiveEventBus.get("LiveEventBus-getTestChapter-result", String.class).removeObserver(this);
                        if (testChapterList.isEmpty()) {
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onError();
                        } else {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<TestChapterEntity>>() {
                            }.getType();
                            List<TestChapterEntity> list = gson.fromJson(testChapterList, type);
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onSuccess(list);
                        }
                    }

                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                });

        HashMap hashMap = new HashMap(2);
        // Example: productId 42 posts {key=2, value=42} on LiveEventBus-request, and the chapter
        // list arrives on the getTestChapter result channel.
        hashMap.put("key", 2);
        hashMap.put("value", productId);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }


    /**
     * 获取试卷列表
     *
     */
    public static void getPapersList(final LifecycleOwner lifecycleOwner, HashMap entity, QbankCallback<PapersEntity> back) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        LiveEventBus.get("LiveEventBus-getPapersList-result", String.class)
                .observeForever(new Observer() {
                    public void handleResult(String papersList) {
                        LiveEventBus.get("LiveEventBus-getPapersList-result", String.class).removeObserver(this);
                        if (papersList.isEmpty()) {
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onError();
                        } else {
                            Gson gson = new Gson();
                            // The reply is parsed as a single PapersEntity object, not a list, so
                            // it must be a JSON object.
                            Type type = new TypeToken<PapersEntity>() {
                            }.getType();
                            PapersEntity list = gson.fromJson(papersList, type);
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onSuccess(list);
                        }
                    }

                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                });

        HashMap hashMap = new HashMap(2);
        hashMap.put("key", 3);
        // The caller's map is nested as the value, so the receiver reads the paper-list query keys
        // from it.
        hashMap.put("value", entity);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 跳转章节
     *
     */
    public static void goChapter(final LifecycleOwner lifecycleOwner) {
        // Navigation-only requests post and return without a result observer. The destroyed check
        // only suppresses the post, and nothing reports whether the receiver acted on it.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        HashMap hashMap = new HashMap(2);
        hashMap.put("key", 4);
        hashMap.put("value", "goChapter");
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 跳转二级章节
     *
     */
    public static void goLv2Chapter(final LifecycleOwner lifecycleOwner, Long chapterId) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        HashMap hashMap = new HashMap(2);
        hashMap.put("key", 5);
        // chapterId is a boxed Long and goes into the map as given, null included.
        hashMap.put("value", chapterId);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 跳转历史
     *
     */
    public static void goHistory(final LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        HashMap hashMap = new HashMap(2);
        // Operation 6 takes no argument, so its name fills the value, as in operation 4.
        hashMap.put("key", 6);
        hashMap.put("value", "goHistory");
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 获取专项列表
     *
     */
    public static void getSpecials(final LifecycleOwner lifecycleOwner, int productId, QbankCallback<List<SpecialListEntity>> back) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        // Same one-shot observer pattern, on the specials result channel; the reply decodes to a
        // list of SpecialListEntity.
        LiveEventBus.get("LiveEventBus-getSpecials-result", String.class)
                .observeForever(new Observer() {
                    public void handleResult(String Specials) {
                        LiveEventBus.get("LiveEventBus-getSpecials-result", String.class).removeObserver(this);
                        if (Specials.isEmpty()) {
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onError();
                        } else {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<SpecialListEntity>>() {
                            }.getType();
                            List<SpecialListEntity> list = gson.fromJson(Specials, type);
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onSuccess(list);
                        }
                    }

                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                });

        HashMap hashMap = new HashMap(2);
        hashMap.put("key", 7);
        hashMap.put("value", productId);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 添加下载
     *
     */
    public static void addDownload(final LifecycleOwner lifecycleOwner, TextDownTaskInfo courseWareTaskInfo) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        HashMap hashMap = new HashMap(2);
        // Keys 8 through 14 are the download operations; 8 adds the given task.
        hashMap.put("key", 8);
        hashMap.put("value", courseWareTaskInfo);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 暂停或继续下载
     *
     */
    public static void pauseOrContinueDownload(final LifecycleOwner lifecycleOwner, TextDownTaskInfo courseWareTaskInfo) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        HashMap hashMap = new HashMap(2);
        // Operation 9 toggles a single task between paused and running.
        hashMap.put("key", 9);
        hashMap.put("value", courseWareTaskInfo);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 选择暂停或继续所有下载
     *
     * @param isSelectAll 是否选中
     */
    public static void pauseOrContinueAll(final LifecycleOwner lifecycleOwner, boolean isSelectAll) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        HashMap hashMap = new HashMap(2);
        // The boolean is autoboxed into the map; operation 10 applies to all downloads at once
        // rather than to one task.
        hashMap.put("key", 10);
        hashMap.put("value", isSelectAll);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 获取下载中的数据
     *
     */
    public static void getDownlondingList(final LifecycleOwner lifecycleOwner, QbankCallback<List<TextDownTaskInfo>> back) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        // The in-progress list comes back as JSON and is rebuilt into new TextDownTaskInfo
        // objects, so the callback receives parsed objects rather than the receiver's own task
        // instances.
        LiveEventBus.get("LiveEventBus-getDownlondingList-result", String.class)
                .observeForever(new Observer() {
                    public void handleResult(String downlondingList) {
                        LiveEventBus.get("LiveEventBus-getDownlondingList-result", String.class).removeObserver(this);
                        if (downlondingList.isEmpty()) {
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onError();
                        } else {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<TextDownTaskInfo>>() {
                            }.getType();
                            List<TextDownTaskInfo> list = gson.fromJson(downlondingList, type);
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onSuccess(list);
                        }
                    }

                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                });

        HashMap hashMap = new HashMap(2);
        hashMap.put("key", 11);
        hashMap.put("value", "getDownlondingList");
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);

    }

    /**
     * 获取下载完毕的数据
     *
     */
    public static void getDownlondList(final LifecycleOwner lifecycleOwner, QbankCallback<List<TextDownBean>> back) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        LiveEventBus.get("LiveEventBus-getDownlondList-result", String.class)
                .observeForever(new Observer() {
                    public void handleResult(String downlondList) {
                        LiveEventBus.get("LiveEventBus-getDownlondList-result", String.class).removeObserver(this);
                        if (downlondList.isEmpty()) {
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onError();
                        } else {
                            Gson gson = new Gson();
                            // Finished downloads decode to TextDownBean, a different type from the
                            // in-progress list, even though deleting them (operation 14) takes
                            // TextDownTaskInfo items.
                            Type type = new TypeToken<List<TextDownBean>>() {
                            }.getType();
                            List<TextDownBean> list = gson.fromJson(downlondList, type);
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onSuccess(list);
                        }
                    }

                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                });

        HashMap hashMap = new HashMap(2);
        hashMap.put("key", 12);
        hashMap.put("value", "getDownlondList");
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 删除下载中的试卷
     *
     */
    public static void delDownlondingList(final LifecycleOwner lifecycleOwner, List<TextDownTaskInfo> list) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        HashMap hashMap = new HashMap(2);
        // Operation 13 removes in-progress tasks and operation 14 removes finished ones; both pass
        // the caller's list as the value.
        hashMap.put("key", 13);
        hashMap.put("value", list);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 删除已下载完毕的试卷
     *
     */
    public static void delDownlondList(final LifecycleOwner lifecycleOwner, List<TextDownTaskInfo> list) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        HashMap hashMap = new HashMap(2);
        hashMap.put("key", 14);
        hashMap.put("value", list);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 家庭作业
     *
     */
    public static void pdfHomework(final LifecycleOwner lifecycleOwner, String classId, String chapterId, int typeHomework, HashMap<String, Object> remark, QbankCallback<String> back) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        LiveEventBus.get("LiveEventBus-pdfhomework-result", String.class)
                .observeForever(new Observer() {

                    // Only emptiness matters: any non-empty reply becomes onSuccess with the
                    // literal string success, so the reply's content never reaches the caller.
                    public void handleResult(String real0) {
                        LiveEventBus.get("LiveEventBus-pdfhomework-result", String.class).removeObserver(this);
                        if (real0.isEmpty()) {
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onError();
                        } else {
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onSuccess("success");
                        }
                    }

                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                });

        HashMap hashMap = new HashMap();
        // The cast requires lifecycleOwner to be an Activity; a Fragment or any other owner throws
        // ClassCastException here.
        hashMap.put("activity", (Activity) lifecycleOwner);
        // The map uses the receiver's key names: classId goes under courseIds, chapterId under
        // leNumIds and typeHomework under attendClassId, and remark is nested whole as extraData.
        hashMap.put("courseIds", classId);
        hashMap.put("leNumIds", chapterId);
        hashMap.put("attendClassId", typeHomework);
        hashMap.put("extraData", remark);
        // The parameter map becomes the value of an operation-15 envelope, so the receiver can
        // dispatch on key before reading the parameters.
        HashMap hashMap2 = new HashMap(2);
        hashMap2.put("key", 15);
        hashMap2.put("value", hashMap);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap2);
    }


    /**
     * 获取二维码试卷
     *
     */
    public static void getQrCodePager(final LifecycleOwner lifecycleOwner, String paramsJson, QbankCallback<String> back) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        LiveEventBus.get("LiveEventBus-qrcodepager-result", String.class)
                .observeForever(new Observer() {
                    public void handleResult(String real0) {
                        LiveEventBus.get("LiveEventBus-qrcodepager-result", String.class).removeObserver(this);
                        if (real0.isEmpty()) {
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onError();
                        } else {
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onSuccess("success");
                        }
                    }

                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                });

        HashMap hashMap = new HashMap();
        // Same Activity precondition as pdfHomework; the caller's JSON string travels unparsed
        // under pjson.
        hashMap.put("activity", (Activity) lifecycleOwner);
        hashMap.put("pjson", paramsJson);
        HashMap hashMap2 = new HashMap(2);
        // Operation 16 carries the nested map; the reply is reduced to success or error, as in
        // pdfHomework.
        hashMap2.put("key", 16);
        hashMap2.put("value", hashMap);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap2);
    }

    /**
     * 打开题库pdf
     *
     */
    public static void openQbankPdf(final LifecycleOwner lifecycleOwner, String dmpdfUrl, String fileName, QbankCallback<String> back) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        LiveEventBus.get("LiveEventBus-openqbankpdf-result", String.class)
                .observeForever(new Observer() {
                    public void handleResult(String real0) {
                        LiveEventBus.get("LiveEventBus-openqbankpdf-result", String.class).removeObserver(this);
                        if (real0.isEmpty()) {
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onError();
                        } else {
                            if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                                return;
                            back.onSuccess("success");
                        }
                    }

                    @Override
                    public void onChanged(Object o) {
                        handleResult((String) o);
                    }
                });

        HashMap hashMap = new HashMap();
        hashMap.put("fileName", dmpdfUrl);
        hashMap.put("filePath", fileName);
        // The two-entry parameter map goes under an operation-17 envelope; the reply is reduced to
        // success or error.
        HashMap hashMap2 = new HashMap(2);
        hashMap2.put("key", 17);
        hashMap2.put("value", hashMap);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap2);
    }


    /**
     * 跳转背题
     *
     */
    public static void goReciteActivity(final LifecycleOwner lifecycleOwner, String aiPointIds) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        // aiPointIds is passed as one string inside its own map under operation 18, and no result
        // is awaited.
        HashMap hashMap1 = new HashMap();
        hashMap1.put("aiPointIds", aiPointIds);
        HashMap hashMap = new HashMap(2);
        hashMap.put("key", 18);
        hashMap.put("value", hashMap1);
        LiveEventBus
                .get("LiveEventBus-request")
                .post(hashMap);
    }

    /**
     * 以下方法不需要调用(内部使用)
     */
    public static void onSubjectDataSuccess(String json) {
        // Delivery end of getSubjectDataOnLine. If no listener has been stored yet, the result is
        // dropped. The listener is kept afterwards, so a repeated call delivers to the same
        // listener again.
        if (qbankListener != null) {
            qbankListener.onSuccess(json);
        }
    }

    public static void onSubjectDataError() {
        // Error counterpart; it reaches the same stored listener and likewise does nothing if that
        // slot is empty.
        if (qbankListener != null) {
            qbankListener.onError();
        }
    }

    public static void onBrushSuccess(String json) {
        // Delivery end of getPapersBrushRequest; with no stored listener the json is dropped.
        if (papersBrushListener != null) {
            papersBrushListener.onSuccess(json);
        }
    }

    public static void onBrushError() {
        if (papersBrushListener != null) {
            papersBrushListener.onError();
        }
    }

    public static void onUserInfoSuccess(String json) {
        // Delivery end of getUserInfoOnLine; the latest stored listener receives the json.
        if (userInfoListener != null) {
            userInfoListener.onSuccess(json);
        }
    }

    public static void onUserInfoError() {
        if (userInfoListener != null) {
            userInfoListener.onError();
        }
    }

    public static void onHomeWorkSuccess(String json) {
        // Delivery end of getHomeWorkList; the latest stored listener receives the json, and
        // nothing happens if none is set.
        if (homeWorkListener != null) {
            homeWorkListener.onSuccess(json);
        }
    }

    public static void onHomeWorkError() {
        // Error path for the homework request. Like the others, it leaves the slot set after
        // calling it.
        if (homeWorkListener != null) {
            homeWorkListener.onError();
        }
    }
}
