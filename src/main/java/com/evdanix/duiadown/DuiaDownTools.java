/*
 * Routes download-task actions to one of four engines and keeps task counts and engine state in
 * step. Each task's downType, and for type 40 its column1 value, picks the engine: 20 or 40/"1" go
 * to the CC proxy, 10 or 40/"2" to the Gensee proxy, 30 to CustomPopWindow and 99 to
 * VideoDownHelper. The two proxies are built lazily on first use, while the other two engines are
 * reached through their getInstance calls. changeStatus, delete and clickAction each end by asking
 * DuiaDownManager to loop, and cheackTaskDownStatus recounts tasks, starts at most one queued
 * task, then notifies every registered callback.
 */
package com.evdanix.duiadown;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.wenli.CustomPopWindow;
import com.evdanix.downtool.cc.DownTaskCache;
import com.evdanix.downtool.cc.task.DownTask;
import com.evdanix.downtool.duia.DownConfig;
import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.downtool.gensee.DownloadInfoCache;
import com.evdanix.duiadown.model.CCDownProxy;
import com.evdanix.duiadown.model.GenseeDownProxy;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.NetworkUtils;
import com.evdanix.videodown.VideoDownHelper;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DuiaDownTools {
    /**
     * volatile so that the double-checked locking in getTools never hands another thread a partly
     * built instance.
     */
    private static volatile DuiaDownTools mInstance;
    /**
     * Listeners keyed by tag; a second addCallback with the same tag replaces the first.
     * ConcurrentHashMap lets callbacks be added or removed while cheackTaskDownStatus iterates,
     * but it rejects null values, so adding a null callback throws.
     */
    private Map<String, DownCallback> callbackMap = new ConcurrentHashMap<>();

    private DuiaDownTools() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner one stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static DuiaDownTools getTools() {
        if (mInstance == null) {
            synchronized (DuiaDownTools.class) {
                if (mInstance == null) {
                    mInstance = new DuiaDownTools();
                }
            }
        }

        return mInstance;
    }

    /**
     * Both stay null until init, a routed call or resetDownState needs them; each routed path
     * checks for null and builds the proxy first.
     */
    private CCDownProxy mCCDownProxy;
    private GenseeDownProxy mGenseeDownProxy;

    /**
     * 初始化cc代理
     */
    public void init(Context context) {
        // Only the CC proxy is built here, with the caller's context; the Gensee proxy is built
        // lazily, and unlike initCCDown this path does not call DuiaDownData.checkData.
        if (mCCDownProxy == null) {
            mCCDownProxy = new CCDownProxy(context);
            mCCDownProxy.init();
        }
    }

    public void initData() {

    }

    public void addCallback(String tag, DownCallback callback) {
        // Empty or null tags are logged and ignored, so such a callback is never registered.
        if (!TextUtils.isEmpty(tag)) {
            callbackMap.put(tag, callback);
        } else {
            Log.e("DuiaDownTools", "callback中 tag 不能为null！！！");
        }
    }

    public void removeCallback(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            callbackMap.remove(tag);
        } else {
            Log.e("DuiaDownTools", "callback中 tag 不能为null ！！！");
        }
    }

    /**
     * status is passed unchanged to the engine chosen by downType; a type 40 task whose column1 is
     * neither "1" nor "2", or any other type, reaches no engine but still triggers the manager
     * loop.
     */
    public void changeStatus(DownTaskEntity task, int status) {
        if (task.getDownType() == 20) {
            if (mCCDownProxy == null) {
                initCCDown();
            }
            mCCDownProxy.changeStatus(task, status);
        } else if (task.getDownType() == 10) {
            if (mGenseeDownProxy == null) {
                initGensee();
            }
            mGenseeDownProxy.changeStatus(task, status);
        } else if (task.getDownType() == 40) {
            if ("1".equals(task.getColumn1())) {
                if (mCCDownProxy == null) {
                    initCCDown();
                }
                mCCDownProxy.changeStatus(task, status);
            } else if ("2".equals(task.getColumn1())) {
                if (mGenseeDownProxy == null) {
                    initGensee();
                }
                mGenseeDownProxy.changeStatus(task, status);
            }
        } else if (task.getDownType() == 30) {
            CustomPopWindow.getInstance().changeStatus(task, status);
        } else if (task.getDownType() == 99) {
            VideoDownHelper.getInstance().changeStatus(task, status);
        }
        DuiaDownManager.getInstance().loop();
    }

    /**
     * 点击进度块的时候的方法
     *
     * @param task
     */
    public void clickAction(Context context, DownTaskEntity task) {
        // A null task skips all handling but still reaches mustLoop at the end.
        if (task != null) {
            // Status 300 is handled here for every type rather than by the engine: the task may be
            // set back to 100, depending on the network and the cellular settings. Any other
            // status is passed to the engine's own clickAction.
            if (task.getStatus() == 300) {
                DownTask downTask;
                // Only CC-routed tasks are looked up in DownTaskCache, by file name; for other
                // types downTask stays null, and only the entity and, for Gensee-routed tasks, the
                // Gensee proxy are updated.
                if (task.getDownType() == 20) {
                    downTask = DownTaskCache.getDownTasks().get(task.getFileName());
                } else if (task.getDownType() == 40 && "1".equals(task.getColumn1())) {
                    downTask = DownTaskCache.getDownTasks().get(task.getFileName());
                } else {
                    downTask = null;
                }
                // Cellular is checked before Wi-Fi, so when both are reported the cellular rules
                // apply.
                if (NetworkUtils.isMobileConnected(AppContextHelper.getContext())) {
                    // Both allow234G and netChoice must be 1 to re-queue directly with a warning
                    // toast. With allow234G at 1 but another netChoice the user is asked to
                    // confirm, and with allow234G not 1 the dialog asks to enable cellular
                    // caching.
                    if (DownConfig.allow234G == 1) {//可以使用流量缓存
                        if (DownConfig.netChoice == 1) {
                            ToastHelper.showMessage("2G/3G/4G网络下缓存可能产生超额流量费");
                            task.setStatus(100);
                            if (downTask != null) {
                                downTask.setStatus(100);
                            }
                            if (task.getDownType() == 10) {
                                if (mGenseeDownProxy == null) {
                                    initGensee();
                                }
                                mGenseeDownProxy.changeStatus(task, 100);
                            } else if (task.getDownType() == 40 && "2".equals(task.getColumn1())) {
                                if (mGenseeDownProxy == null) {
                                    initGensee();
                                }
                                mGenseeDownProxy.changeStatus(task, 100);
                            }
                            DuiaDownData.updateTask(task);
                        } else {
                            //网络使用对话框
                            DuiaDownManager.netDialogShow(context, "2G/3G/4G网络下缓存可能产生超额流量费，是否继续", "取消", "继续缓存", task, null, null);
                        }
                    } else {
                        //网络使用对话框
                        DuiaDownManager.netDialogShow(context, "使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。", null, null, task, null, null);
                    }
                } else if (NetworkUtils.isWifiConnected(AppContextHelper.getContext())) {
                    // On Wi-Fi the same re-queue runs without a toast.
                    task.setStatus(100);
                    if (downTask != null) {
                        downTask.setStatus(100);
                    }
                    if (task.getDownType() == 10) {
                        if (mGenseeDownProxy == null) {
                            initGensee();
                        }
                        mGenseeDownProxy.changeStatus(task, 100);
                    } else if (task.getDownType() == 40 && "2".equals(task.getColumn1())) {
                        if (mGenseeDownProxy == null) {
                            initGensee();
                        }
                        mGenseeDownProxy.changeStatus(task, 100);
                    }
                    DuiaDownData.updateTask(task);
                } else if (!NetworkUtils.isNetworkAvailable()) {
                    task.setStatus(100);
                    DuiaDownData.updateTask(task);
                }
            } else {
                if (task.getDownType() == 20) {
                    if (mCCDownProxy == null) {
                        initCCDown();
                    }
                    mCCDownProxy.clickAction(context, task);
                } else if (task.getDownType() == 10) {
                    if (mGenseeDownProxy == null) {
                        initGensee();
                    }
                    mGenseeDownProxy.clickAction(context, task);
                } else if (task.getDownType() == 40) {
                    if ("1".equals(task.getColumn1())) {
                        if (mCCDownProxy == null) {
                            initCCDown();
                        }
                        mCCDownProxy.clickAction(context, task);
                    } else if ("2".equals(task.getColumn1())) {
                        if (mGenseeDownProxy == null) {
                            initGensee();
                        }
                        mGenseeDownProxy.clickAction(context, task);
                    }
                } else if (task.getDownType() == 30) {
                    CustomPopWindow.getInstance().clickAction(context, task);
                } else if (task.getDownType() == 99) {
                    VideoDownHelper.getInstance().clickAction(context, task);
                }
            }
        }
        // mustLoop runs on every call, including for a null task or one left unchanged.
        DuiaDownManager.mustLoop();
    }

    /**
     * 初始化广而告之下载工具
     */
    private void initGensee() {
        // Both initializers use the application context, not the caller's; checkData runs only
        // after the new proxy's init.
        mGenseeDownProxy = new GenseeDownProxy(AppContextHelper.getContext());
        mGenseeDownProxy.init();
        DuiaDownData.checkData();
    }

    /**
     * 初始化CC下载工具
     */
    private void initCCDown() {
        mCCDownProxy = new CCDownProxy(AppContextHelper.getContext());
        mCCDownProxy.init();
        DuiaDownData.checkData();
    }

    /**
     * Routing matches changeStatus, so the same unrouted cases delete nothing and only loop.
     */
    public void delete(DownTaskEntity task) {
        if (task.getDownType() == 20) {
            if (mCCDownProxy == null) {
                initCCDown();
            }
            mCCDownProxy.delete(task);
        } else if (task.getDownType() == 10) {
            if (mGenseeDownProxy == null) {
                initGensee();
            }
            mGenseeDownProxy.delete(task);
        } else if (task.getDownType() == 40) {
            if ("1".equals(task.getColumn1())) {
                if (mCCDownProxy == null) {
                    initCCDown();
                }
                mCCDownProxy.delete(task);
            } else if ("2".equals(task.getColumn1())) {
                if (mGenseeDownProxy == null) {
                    initGensee();
                }
                mGenseeDownProxy.delete(task);
            }
        } else if (task.getDownType() == 30) {
            CustomPopWindow.getInstance().delete(task);
        } else if (task.getDownType() == 99) {
            VideoDownHelper.getInstance().delete(task);
        }
        DuiaDownManager.getInstance().loop();
    }

    /**
     * The argument of Observable.just is evaluated at this call, so resetDownState runs
     * synchronously on the calling thread; subscribeOn only moves the emission of its already
     * computed result, and the callbacks then run on the main thread.
     */
    public void cheackTaskDownStatus() {
        Observable.just(resetDownState())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onComplete notify alike, so listeners are called once after
                        // the reset whatever its outcome. get can return null if another thread
                        // removed the tag after the iterator yielded it, hence the check.
                        Iterator iterator = callbackMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            String tag = (String) iterator.next();
                            DownCallback callback = callbackMap.get(tag);
                            if (callback != null) {
                                callback.callback();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        Iterator iterator = callbackMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            String tag = (String) iterator.next();
                            DownCallback callback = callbackMap.get(tag);
                            if (callback != null) {
                                callback.callback();
                            }
                        }
                        ;
                    }
                });
    }

    //在维护的过程中重新设置一些数量状态 防止数据混乱
    private boolean resetDownState() {
        // Copy of the task map's values sorted by id ascending, so the lowest-id task at 100 is
        // the one started below.
        List<DownTaskEntity> tasks = new ArrayList<>(DuiaDownData.getDownTasks().values());
        Collections.sort(tasks, new Comparator<DownTaskEntity>() {
            @Override
            public int compare(DownTaskEntity o1, DownTaskEntity o2) {
                return Long.compare(o1.getId(), o2.getId());
            }
        });
        // Counts are taken after each task is synced from its engine: 200 counts into done, 100
        // into wait, 300 into pause, while 500 and 13 are only logged. Example: two tasks at 200,
        // three at 100 and one at 300 give activeCount 5 and totalCount 6.
        int done = 0;
        int wait = 0;
        int pause = 0;
        for (DownTaskEntity task : tasks) {
            updateItemInfo(task);
            if (task.getStatus() == 200) {
                done = done + 1;
            } else if (task.getStatus() == 100) {
                wait = wait + 1;
            } else if (task.getStatus() == 300) {
                pause = pause + 1;
            } else if (task.getStatus() == 500 || task.getStatus() == 13) {
                Log.i("DuiaDownTools", "失败---" + task.toString());
            }
        }
        DownConfig.activeCount = wait + done;
        DownConfig.totalCount = pause + DownConfig.activeCount;
        // On Wi-Fi, if done is below maxDownCount, the first task at 100 is set to 200, saved and
        // handed to its engine; the break lets at most one task start per call, so repeated calls
        // fill free slots one at a time.
        if (NetworkUtils.isWifiConnected(AppContextHelper.getContext())) {
            if (done < DownConfig.maxDownCount) {
                for (DownTaskEntity task : tasks) {
                    if (task != null && task.getStatus() == 100) {
                        task.setStatus(200);
                        DuiaDownData.updateTask(task);
                        if (task.getDownType() == 20) {
                            if (mCCDownProxy == null) {
                                initCCDown();
                            }
                            mCCDownProxy.addDown(task);
                        } else if (task.getDownType() == 10) {
                            if (mGenseeDownProxy == null) {
                                initGensee();
                            }
                            mGenseeDownProxy.addDown(task);
                        } else if (task.getDownType() == 99) {
                            VideoDownHelper.getInstance().addDown(task);
                        } else if (task.getDownType() == 30) {
                            CustomPopWindow.getInstance().addDown(task);
                        } else if (task.getDownType() == 40) {
                            if ("1".equals(task.getColumn1())) {
                                if (mCCDownProxy == null) {
                                    initCCDown();
                                }
                                mCCDownProxy.addDown(task);
                            } else if ("2".equals(task.getColumn1())) {
                                if (mGenseeDownProxy == null) {
                                    initGensee();
                                }
                                mGenseeDownProxy.addDown(task);
                            }
                        }
                        break;
                    }
                }
            }
        } else if (NetworkUtils.isMobileConnected(AppContextHelper.getContext())) {
            // On cellular with both settings at 1 the same single start happens, but the new
            // status is not saved through DuiaDownData.updateTask, and a type 40 task with another
            // column1 value still triggers the break without starting.
            if (DownConfig.netChoice == 1 && DownConfig.allow234G == 1) {
                if (done < DownConfig.maxDownCount) {
                    Iterator iterator = tasks.iterator();

                    while (iterator.hasNext()) {
                        DownTaskEntity task = (DownTaskEntity) iterator.next();
                        if (task != null && task.getStatus() == 100) {
                            if (task.getDownType() == 20) {
                                task.setStatus(200);
                                if (mCCDownProxy == null) {
                                    initCCDown();
                                }
                                mCCDownProxy.addDown(task);
                            } else if (task.getDownType() == 10) {
                                task.setStatus(200);
                                if (mGenseeDownProxy == null) {
                                    initGensee();
                                }
                                mGenseeDownProxy.addDown(task);
                            } else if (task.getDownType() == 40) {
                                if ("1".equals(task.getColumn1())) {
                                    task.setStatus(200);
                                    if (mCCDownProxy == null) {
                                        initCCDown();
                                    }
                                    mCCDownProxy.addDown(task);
                                } else if ("2".equals(task.getColumn1())) {
                                    task.setStatus(200);
                                    if (mGenseeDownProxy == null) {
                                        initGensee();
                                    }
                                    mGenseeDownProxy.addDown(task);
                                }
                            } else if (task.getDownType() == 99) {
                                task.setStatus(200);
                                VideoDownHelper.getInstance().addDown(task);
                            } else if (task.getDownType() == 30) {
                                task.setStatus(200);
                                CustomPopWindow.getInstance().addDown(task);
                            }
                            break;
                        }
                    }
                }
            } else {
                // On cellular without both settings, every task at 200 is sent back to 100 through
                // changeStatus, which also loops the manager once per task.
                for (DownTaskEntity task : tasks) {
                    if (task != null && task.getStatus() == 200) {
                        getTools().changeStatus(task, 100);
                    }
                }
            }
        } else if (NetworkUtils.isNetworkAvailable()) {
            for (DownTaskEntity task : tasks) {
                if (task != null && task.getStatus() == 200) {
                    getTools().changeStatus(task, 100);
                }
            }
        }
        // Refreshes each cached CC task, then the cache as a whole.
        for (Map.Entry<String, DownTask> entry : DownTaskCache.getDownTasks().entrySet()) {
            entry.getValue().refresh();
        }
        DownTaskCache.refreshAll();
        //手机可用内存检测
        if (DownConfig.activeCount > 0) {
            // The comparison uses the value measured on the previous call, since availableStorage
            // is only re-read after it, so a shortage pauses everything one call later.
            if (DownConfig.availableStorage < DownConfig.minStorage) {
                ToastHelper.showToast("手机存储空间不足，请清理后再进行缓存");
                DuiaDownManager.pauseAll();
            }
            try {
                DownConfig.availableStorage = com.blankj.utilcode.util.FileUtils.getFsAvailableSize(FileUtils.getSavePath());
            } catch (Throwable t) {
                // If measuring fails, ten times minStorage is stored, so the next check passes
                // instead of pausing on an unknown size.
                DownConfig.availableStorage = DownConfig.minStorage * 10L;
            }
        }
        return true;
    }

    /**
     * 更新一下 广软和CC 在下载内部的最新下载状态数据
     *
     * @param task
     */
    private void updateItemInfo(DownTaskEntity task) {
        // Copies start, end and status from the engine-side record keyed by file name into the
        // entity, so the counts in resetDownState follow the engine; tasks with no record or an
        // unrouted type are left as they are.
        if (task == null) {
            return;
        }
        if (task.getDownType() == 20 || (task.getDownType() == 40 && "1".equals(task.getColumn1()))) {
            DownTask downTask = DownTaskCache.getDownTasks().get(task.getFileName());
            if (downTask != null) {
                task.setStart(downTask.getStart());
                task.setEnd(downTask.getEnd());
                if (task.getStatus() != downTask.getStatus()) {
                    task.setStatus(downTask.getStatus());
                }
            }
        } else if (task.getDownType() == 10 || (task.getDownType() == 40 && "2".equals(task.getColumn1()))) {
            DownloadInfo downloadInfo = DownloadInfoCache.getDownloadInfos().get(task.getFileName());
            if (downloadInfo != null) {
                task.setStart(downloadInfo.getStart());
                task.setEnd(downloadInfo.getEnd());
                if (task.getStatus() != downloadInfo.getStatus()) {
                    task.setStatus(downloadInfo.getStatus());
                }
            }
        }
    }
}
