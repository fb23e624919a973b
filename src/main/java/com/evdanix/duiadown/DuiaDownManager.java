/*
 * Runs an offline download queue. It loads saved preferences into DownConfig, picks a storage
 * directory, builds DownTaskEntity records with derived file names and paths, and hands them to
 * DuiaDownData for storage and to DuiaDownTools for status changes. A self-rescheduling one-second
 * poll (checkLoop and realLoop) keeps ticking while any task has status 200, 10 or 11, or 400 for
 * type 20. Once no task qualifies, it runs out a countdown of LOOPTIME extra ticks and then stops.
 * Mobile-network decisions go through DownConfig.allow234G and DownConfig.netChoice, which
 * netDialogShow sets from the user's button before persisting NET_ALLOW and restarting the poll.
 * init must run first, because it fills the config, the download directory and the task store that
 * everything else reads.
 */
package com.evdanix.duiadown;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdanix.downtool.duia.DownConfig;
import com.evdanix.downtool.duia.DownloadStatusHelper;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.NetworkUtils;
import com.evdanix.tool_core.utils.SpUtils;
import com.evdanix.tool_core.utils.StringUtils2;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 类描述：下载管理器入口
 */
public class DuiaDownManager {
    /**
     * Lazily created singleton. destroy sets it back to null, so the next getInstance builds a
     * fresh object.
     */
    private static DuiaDownManager mInstance;
    /**
     * Toast texts for a duplicate add and for a successful add on WiFi. They are public and
     * non-final, so callers can replace them.
     */
    public static String alreadyDownToast="课程已添加到离线缓存";
    public static String addDownToast="课程已添加到离线缓存";
    /**
     * Becomes true only when checkLoop finds a task in an active status. loop reads it to avoid
     * restarting a poll that is already active. It is volatile because loop and destroy touch it
     * outside the synchronized checkLoop.
     */
    private static volatile boolean isLoop = false;
    /**
     * Remaining idle ticks. It is reset to LOOPTIME on every start and every active tick, and it
     * drops by one per idle tick, so polling stops after ten idle checks in a row.
     */
    private static volatile int loopTime = 10;
    private final static int LOOPTIME = 10;
    /**
     * Handle of the pending one-second delay. checkLoop disposes it before scheduling again, so
     * this class keeps at most one tick queued.
     */
    private static Disposable dowmDis;

    private DuiaDownManager() {
    }

    /**
     * The unsynchronized test skips locking once the instance exists. The second test inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static DuiaDownManager getInstance() {
        if (mInstance == null) {
            synchronized (DuiaDownManager.class) {
                if (mInstance == null) {
                    mInstance = new DuiaDownManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Order matters here. refreshConfig fills the DownConfig flags and free space, changeDownDir
     * sets the downDir that getFilePath reads, and DuiaDownData.init loads the task map that
     * checkLoop scans. Only after that does loop start polling.
     */
    public void init(Context context,String... mapName) {
        //初始化配置
        refreshConfig(context);
        changeDownDir();
        DuiaDownData.init();
        //开启循环
        loop();
        DuiaDownTools.getTools().init(context);
    }

    /**
     * 设置是否允许2G/3G/4G下载
     * @param context
     * @param isAllow
     */
    public void setAllow234GDown(Context context,boolean isAllow) {
        // Stored as 1 or -1 rather than a boolean. Checks in this class compare against 1, so any
        // other value counts as refused. NET_ALLOW is persisted so that refreshConfig restores it
        // later.
        DownConfig.allow234G=isAllow?1:-1;
        SPManager.getInstance().putBooleanData(context,"NET_ALLOW",isAllow);
    }

    /**
     * 是否进入就开启下载
     * @param context
     * @param isAotuDown
     */
    public void setAllowDownAuto(Context context,boolean isAotuDown) {
        // onNetChange starts polling on WiFi only when this is 1. The persisted NET_AUTO value is
        // what refreshConfig reads back.
        DownConfig.allowDownAuto=isAotuDown?1:-1;
        SPManager.getInstance().putBooleanData(context,"NET_AUTO",isAotuDown);
    }

    /**
     * 表示下过载后再不提示非wf可下载
     */
    public void setNo234GDownTip(Context context){
        // Writes 1 under DOWN_WARN_K. Once that is stored, isNeed234GDownTip returns false.
        SpUtils spUtils=new SpUtils(context,"TEXT_DOWN");
        spUtils.putInt("DOWN_WARN_K",1);
    }

    /**
     * 返回是否需要提示
     * @param context
     * @return
     */
    public boolean isNeed234GDownTip(Context context){
        SpUtils spUtils=new SpUtils(context,"TEXT_DOWN");
        // A missing key reads as 0, so the tip is needed until setNo234GDownTip has run once.
        return spUtils.getInt("DOWN_WARN_K",0)==0;
    }

    /**
     * 获取是否允许2G/3G/4G下载
     * @param context
     * @param isAllow
     */
    public boolean getAllow234GDown(Context context,boolean isAllow) {
        // isAllow is only the fallback returned when nothing was saved; it does not change the
        // setting.
        return SPManager.getInstance().getBooleanData(context,"NET_ALLOW",isAllow);
    }
    /**
     * 是否进入就开启下载
     * @param context
     * @param isAutoDown
     */
    public boolean getAllowDownAuto(Context context,boolean isAutoDown) {
        // isAutoDown is only the fallback for an unsaved NET_AUTO; nothing is written here.
        return SPManager.getInstance().getBooleanData(context,"NET_AUTO",isAutoDown);
    }


    public void refreshConfig(Context context) {
        // With no saved values, mobile downloading defaults to refused and automatic downloading
        // to allowed.
        boolean allow234G=SPManager.getInstance().getBooleanData(context,"NET_ALLOW",false);//默认调整到false
        boolean allowDownAuto=SPManager.getInstance().getBooleanData(context,"NET_AUTO",true);
        DownConfig.allow234G=allow234G?1:-1;
        DownConfig.allowDownAuto=allowDownAuto?1:-1;
        // Any failure while measuring free space falls back to ten times DownConfig.defaultSize,
        // so cacheSize is always set after this call.
        try {
            DownConfig.cacheSize = com.blankj.utilcode.util.FileUtils.getFsAvailableSize(FileUtils.getStorageDir());
        } catch (Throwable throwable) {
            DownConfig.cacheSize = DownConfig.defaultSize * 10L;
        }
    }

    /**
     * 改变下载路径到手机或者sd卡
     */
    public void changeDownDir() {
        // An SD card is used only when it is mounted and sdCardState is 1, and the phone directory
        // only when it is non-empty. If neither qualifies, downDir and storageType keep their
        // previous values. Each path ends with a separator, so getFilePath can append a subfolder
        // directly.
        if (PrivacyCheckHelper.getStorageType().equals("SDCARD_STORAGE")) {
            if (FileUtils.sdCardMounted && (FileUtils.sdCardState == 1)) {
                DownConfig.storageType = 3;
                DownConfig.downDir = FileUtils.sdCardDir + "duialiving" + File.separator;
            } else if (!TextUtils.isEmpty(FileUtils.phoneDir)) {
                //当前使用sdcard,但是本机没有
                DownConfig.storageType = 2;
                DownConfig.downDir = FileUtils.phoneDir + "duialiving" + File.separator;
            }
        } else if (PrivacyCheckHelper.getStorageType().equals("PHONE_STORAGE")) {
            if (!TextUtils.isEmpty(FileUtils.phoneDir)) {
                DownConfig.storageType = 2;
                DownConfig.downDir = FileUtils.phoneDir + "duialiving" + File.separator;
            }
        } else {
            // Any other storage type prefers the phone directory and tries the SD card second, the
            // reverse of the SDCARD_STORAGE branch.
            if (!TextUtils.isEmpty(FileUtils.phoneDir)) {//默认使用的是手机存储
                DownConfig.storageType = 2;
                DownConfig.downDir = FileUtils.phoneDir + "duialiving" + File.separator;
            } else if (FileUtils.sdCardMounted && (FileUtils.sdCardState == 1)) {//手机存储不可用时使用SD卡
                DownConfig.storageType = 3;
                DownConfig.downDir = FileUtils.sdCardDir + "duialiving" + File.separator;
            }
        }
    }


    /**
     * 进行循环
     */
    public void loop() {
        // isLoop is false during the idle countdown, so calling loop then refills the countdown.
        // checkLoop disposes the pending tick first, so this does not start a second chain.
        if (!isLoop) {
            Log.e("LG", "触发循环开始");
            loopTime = LOOPTIME;
            checkLoop();
        }else{
            Log.e("LG", "正在循环中");
        }
    }

    /**
     * 必须执行循环
     */
    public static void mustLoop() {
        // Ignores isLoop: it always refills the countdown and checks at once. The disposal at the
        // top of checkLoop keeps this from doubling the tick chain.
        Log.e("LG", "强制循环一次");
        loopTime = LOOPTIME;
        checkLoop();
    }

    /**
     * 循环
     */
    private static synchronized void checkLoop() {
        // Synchronized, so a direct call and a timer callback cannot interleave. Disposing first
        // means a direct call replaces the queued tick instead of adding one.
        if (dowmDis!=null){
            dowmDis.dispose();
            dowmDis=null;
        }

        if((DuiaDownData.getDownTasks().values().size()>0)){//有下载列表
            boolean isExists=false;
            for (DownTaskEntity down:DuiaDownData.getDownTasks().values()){
                // Example: a type 20 task with status 400 makes isCC true and keeps polling
                // active. The same status on a type 99 task does not count.
                boolean isORZip=(down.getStatus() == 200)||(down.getStatus() == 10)||(down.getStatus() == 11);
                boolean isCC=down.getDownType()==20&&(down.getStatus() == 400||isORZip);
                if (isORZip||isCC){
                    isExists=true;
                    break;
                }
            }
            // In the idle branch, ticks continue while loopTime is above 0. Starting from 10,
            // checks at 10 down to 1 each schedule a tick, and the eleventh idle check finds 0 and
            // schedules nothing.
            if (isExists){
                isLoop=true;//循环的时候
                loopTime=LOOPTIME;
                realLoop();
                Log.e("LG", "下载循环中");
            }else{
                isLoop=false;
                if(loopTime>0){
                    realLoop();
                    Log.e("LG", "没有下载状态，但是仍进行循环"+loopTime+"次");
                    loopTime--;
                }else{
                    Log.e("LG", "没有下载状态，停止循环");
                }
            }
        }else{
            // An empty task map counts down exactly like the idle branch, so polling also stops
            // ten ticks after the queue empties.
            isLoop=false;
            if(loopTime>0){
                realLoop();
                Log.e("LG", "size=0，但是仍进行循环"+loopTime+"次");
                loopTime--;
            }else{
                Log.e("LG", "size=0，停止循环");
            }
        }
        // Runs on every check, including the final one that schedules nothing.
        DuiaDownTools.getTools().cheackTaskDownStatus();
    }

    /**
     * Schedules checkLoop one second later through ViewClickHelper.delay. The first callback
     * stores the Disposable in dowmDis, so the next checkLoop or destroy can cancel it.
     */
    private static void realLoop(){
        ViewClickHelper.delay(TimeUnit.SECONDS, 1L, new ViewClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable disposable) {
                dowmDis=disposable;
            }
        }, new BaseUiListeners.DelayListener() {
            @Override
            public void onDelay(Long mlong) {
                checkLoop();
            }
        });
    }

    /**
     * 添加回调
     */
    public void addCallback(String key, DownCallback callback) {
        // Delegates to DuiaDownTools. Pass the same key to removeCallback to detach it.
        DuiaDownTools.getTools().addCallback(key, callback);
    }

    /**
     * 移除回调
     */
    public void removeCallback(String key) {
        DuiaDownTools.getTools().removeCallback(key);
    }


    /**
     * 添加下载
     * @return
     */
    public int addTask(int type,long courseId,int skuId,String skuName,String classId,String className,
                       String classImg,int classArg1,
                       String videoId,String roomId,String downUrl,String chapterName,int chapterOrder,String courseName,
                       int courseOrder,String video_videoLength,String video_player_type,String column1,String column2,String jsonCustom,long chapterId){
        // Every new task starts with status 100. skuId is turned into a string by concatenation,
        // so 0 becomes "0" rather than empty.
        DownTaskEntity info=new DownTaskEntity();
        info.setChapterId(chapterId);
        info.setDownType(type);
        info.setSkuId(skuId+"");
        info.setSkuName(skuName);
        info.setClassID(classId);
        info.setClassName(className);
        info.setClassImg(classImg);
        info.setClassArg1(classArg1);
        info.setCourseId(courseId);
        info.setVideoId(videoId);
        info.setRoomId(roomId);
        info.setDownUrl(downUrl);
        info.setChapterName(chapterName);
        info.setChapterOrder(chapterOrder);
        info.setCourseName(courseName);
        info.setCourseOrder(courseOrder);
        info.setStatus(100);
        info.setVideo_videoLength(video_videoLength);
        info.setVideo_player_type(video_player_type);
        info.setColumn1(column1);
        // column2 is kept only for types 20 and 10; other types leave it unset.
        if(type==20||type==10){
            info.setColumn2(column2);
        }
        // customJson is set only when non-empty, so an empty string leaves the entity's default.
        if(StringUtils2.isNotEmpty(jsonCustom)){
            info.setCustomJson(jsonCustom);
        }
        return addTask(info);
    }

    /**
     * @param taskItem
     * @return 添加到下载
     */
    public int addTask(DownTaskEntity taskItem) {
        // Return codes: 30 for null, 40 for missing type, url or class id, 20 when already queued,
        // 10 when added.
        if (taskItem == null) {
            com.tencent.mars.xlog.Log.e("DuiaDownManager", "addDown taskItem==null");
            return 30;
        }
        // Requires a non-zero downType, a non-empty downUrl and a non-empty classID. Otherwise a
        // toast is shown and 40 is returned.
        if (taskItem.getDownType() != 0 && StringUtils2.isNotEmpty(taskItem.getDownUrl()) && StringUtils2.isNotEmpty(taskItem.getClassID())) {
            taskItem.setStatus(100);
            // The name must be set before the path, because getFilePath appends it. isOnTask also
            // looks tasks up by this name.
            String fileName = getFileName(taskItem);
            taskItem.setFileName(fileName);
            String filePath = getFilePath(taskItem.getDownType(), fileName);
            taskItem.setFilePath(filePath);
            if (!isOnTask(taskItem)) {
                DuiaDownData.addDown(taskItem);
                com.tencent.mars.xlog.Log.e("DuiaDownManager", "add to down task" + taskItem);
                // The add has already happened at this point; only the message depends on the
                // network. On mobile with allow234G 1, netChoice -1 asks through a dialog, 2 shows
                // the WiFi-only toast, and any other value shows nothing. The method returns 10 in
                // every case.
                if (NetworkUtils.isMobileConnected(AppContextHelper.getContext())) {
                    if(DownConfig.allow234G==1){
                        switch (DownConfig.netChoice){
                            case -1:
                                // The dialog gets this task, so either button sets its status to
                                // 100. If there is no top activity, netDialogShow receives null
                                // and shows nothing.
                                netDialogShow(ActivityUtils.getTopActivity(), "添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费", "取消", "开启", taskItem, null, null);
                                break;
                            case 2:
                                ToastHelper.show("已添加到离线缓存，将在WiFi网络下缓存");
                                break;
                        }
                    }else{
                        ToastHelper.show("已添加到离线缓存，将在WiFi网络下缓存");
                    }
                }else if (NetworkUtils.isWifiConnected(AppContextHelper.getContext())) {
                    ToastHelper.show(addDownToast);
                }else{
                    ToastHelper.show("网络连接失败，请检查网络设置！");
                }
                return 10;
            } else {
                com.tencent.mars.xlog.Log.e("DuiaDownManager", "is aready on down task");
                ToastHelper.showText(alreadyDownToast);
                return 20;
            }
        } else {
            ToastHelper.show("暂不支持下载！");
            com.tencent.mars.xlog.Log.e("DuiaDownManager", "addDown taskItem 缺少必要属性 ==》"+taskItem.toString());
            return 40;
        }
    }

    /**
     * Builds a minimal task from only type, url and optional JSON. The name comes straight from
     * the url, and the path uses type -1, so these files always land in "other/" whatever the
     * type. It returns 40, 20 or 10, never 30.
     */
    public int addTaskSimple(int type,String url,String jsonCustom){
        if (type == 0 || TextUtils.isEmpty(url)) {
            ToastHelper.show("暂不支持下载！");
            com.tencent.mars.xlog.Log.e("DuiaDownManager", "addDown taskItem 缺少必要属性 ==》"+type+"==="+url);
            return 40;
        }

        DownTaskEntity info=new DownTaskEntity();
        info.setDownType(type);
        info.setDownUrl(url);
        if (!TextUtils.isEmpty(jsonCustom)){
            info.setCustomJson(jsonCustom);
        }
        info.setStatus(100);
        // No class id or course id goes into this name, unlike getFileName. So two tasks whose url
        // yields the same name are treated as duplicates.
        String fileName= DownloadStatusHelper.getNameFromUrl(info.getDownUrl());
        info.setFileName(fileName);
        String filePath = getFilePath(-1, fileName);
        info.setFilePath(filePath);
        if (!isOnTask(info)) {
            DuiaDownData.addDown(info);
            com.tencent.mars.xlog.Log.e("DuiaDownManager", "add to down task" + info);
            if (NetworkUtils.isMobileConnected(AppContextHelper.getContext())) {
                if(DownConfig.allow234G==1){
                    switch (DownConfig.netChoice){
                        case -1:
                            netDialogShow(ActivityUtils.getTopActivity(), "添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费", "取消", "开启", info, null, null);
                            break;
                        case 2:
                            ToastHelper.show("已添加到离线缓存，将在WiFi网络下缓存");
                            break;
                    }
                }else{
                    ToastHelper.show("已添加到离线缓存，将在WiFi网络下缓存");
                }
            }else if (NetworkUtils.isWifiConnected(AppContextHelper.getContext())) {
                ToastHelper.show(addDownToast);
            }else{
                ToastHelper.show("网络连接失败，请检查网络设置！");
            }
            return 10;
        } else {
            com.tencent.mars.xlog.Log.e("DuiaDownManager", "is aready on down task");
            ToastHelper.show(alreadyDownToast);
            return 20;
        }
    }


    /**
     * Example: downDir "/d/duialiving/", type 20 and name "a.zip" give "/d/duialiving/cc/a.zip".
     * Types other than 20, 10, 99 and 30 go to "other/".
     */
    public String getFilePath(int type, String fileName) {
        StringBuffer sb = new StringBuffer();
        sb.append(DownConfig.downDir);
        if (type == 20) {
            sb.append("cc/");
        } else if (type == 10) {
            sb.append("gensee/");
        }else if (type == 99) {
            sb.append("video/");
        }else if (type == 30) {
            sb.append("audio/");
        }else{
            sb.append("other/");//本地添加的下载任务
        }
        File file = new File(sb.toString());
        // The subfolder is created before the file name is appended. A failed mkdirs is only
        // logged, and the path is still returned.
        if (!file.exists()) {
            boolean isDir=file.mkdirs();
            com.tencent.mars.xlog.Log.e("DUIA_", "++mkdirs :" + sb.toString() + "--" + isDir);
        }
        sb.append(fileName);
        return sb.toString();
    }

    /**
     * Example with class id "7", url-derived name "n" and course id 5: types 99 and 30 give "7n5",
     * and any other type gives "data7n5.zip".
     */
    public String getFileName(DownTaskEntity taskItem) {
        StringBuffer sb = new StringBuffer();
        if (taskItem.getDownType()==99||taskItem.getDownType()==30){//视频或音频
            sb.append(taskItem.getClassID() + DownloadStatusHelper.getNameFromUrl(taskItem.getDownUrl())+taskItem.getCourseId());
        }else{
            sb.append("data" + taskItem.getClassID() + DownloadStatusHelper.getNameFromUrl(taskItem.getDownUrl())+taskItem.getCourseId() + ".zip");
        }
        return sb.toString();
    }


    /**
     * 是否在下载队列
     */
    public boolean isOnTask(DownTaskEntity taskItem) {
        // A task counts as queued if the map holds its file name or a second url-derived key. For
        // type 30 that key comes from getKeyFromUrl; for other types it is "data" plus the url's
        // hashCode plus ".zip".
        if(taskItem.getDownType()==30){
            //解析链接获取id
            if (DuiaDownData.getDownTasks().containsKey(taskItem.getFileName())||DuiaDownData.getDownTasks().containsKey(DownloadStatusHelper.getKeyFromUrl(taskItem.getDownUrl()))) {
                return true;
            } else {
                return false;
            }
        }else{
            if (DuiaDownData.getDownTasks().containsKey(taskItem.getFileName())||DuiaDownData.getDownTasks().containsKey("data" + String.valueOf(taskItem.getDownUrl().hashCode()) + ".zip")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 改变任务状态
     */
    public void changeStatus(String fileName, int status) {
        // Looks the task up by its file name key. An unknown name is ignored without any message.
        DownTaskEntity info = DuiaDownData.getDownTasks().get(fileName);
        if (info != null) {
            DuiaDownTools.getTools().changeStatus(info, status);
        }
    }

    /**
     * 点击item的到达
     */
    public void clickAction(Context context, String fileName) {
        // Does nothing when no task is stored under fileName.
        DownTaskEntity info = DuiaDownData.getDownTasks().get(fileName);
        if (info != null) {
            DuiaDownTools.getTools().clickAction(context, info);
        }
    }


    /**
     * Runs on a new thread. It copies the values into a list so the sort does not touch the shared
     * map. Sorting by id ascending means smaller ids get status 100 first.
     */
    private void realStartClassAll(final boolean isPDF){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DownTaskEntity> datas = new ArrayList<DownTaskEntity>(DuiaDownData.getDownTasks().values());
                Collections.sort(datas, new Comparator<DownTaskEntity>() {
                    @Override
                    public int compare(DownTaskEntity o1, DownTaskEntity o2) {
                        return Long.compare(o1.getId(),o2.getId());//小的在前
                    }
                });
                for (DownTaskEntity data : datas) {
                    // Skips statuses 400, 12 and 200, and type 99 tasks whose classArg1 is 3.
                    // isPDF then picks only type 40 tasks; otherwise every type except 40 is
                    // picked.
                    if (data.getStatus() != 400 && data.getStatus() != 12 && data.getStatus() != 200
                            &&!(data.getDownType()==99&&data.getClassArg1()==3)){
                        if(isPDF){
                            if(data.getDownType() ==40){
                                DuiaDownTools.getTools().changeStatus(data, 100);
                            }
                        }else {
                            if(data.getDownType() !=40){
                                DuiaDownTools.getTools().changeStatus(data, 100);
                            }
                        }
                    }
                }
                // Restarts polling unconditionally after the statuses change, even if a poll is
                // already active.
                mustLoop();
            }
        }).start();
    }

    /**
     * On mobile, the start runs at once only when allow234G is 1 and netChoice is 1. Otherwise it
     * waits for the dialog's positive button, and the negative button never starts anything. Off
     * mobile data, it starts immediately.
     */
    public void startClassAll(final Activity context,final boolean isPDF){
        if(NetworkUtils.isMobileConnected(AppContextHelper.getContext())){
            if(DownConfig.allow234G==1){
                if(DownConfig.netChoice==1){
                    ToastHelper.show("2G/3G/4G网络下缓存可能产生超额流量费");
                    realStartClassAll(isPDF);
                }else {
                    netDialogShow(context, "2G/3G/4G网络下缓存可能产生超额流量费，是否继续", "取消", "继续缓存", null, null, new BaseUiListeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            realStartClassAll(isPDF);
                        }
                    });
                }
            }else{
                // Null button texts make netDialogShow fall back to its default labels.
                netDialogShow(context, "使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。", null, null, null, null, new BaseUiListeners.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        realStartClassAll(isPDF);
                    }
                });
            }
        }else{
            realStartClassAll(isPDF);
        }
    }

    /**
     * Uses the same network gate as startClassAll, but the work it releases is realStartAll for
     * one download type.
     */
    public void startAll(final Activity context, final int downType){
        if(NetworkUtils.isMobileConnected(AppContextHelper.getContext())){
            if(DownConfig.allow234G==1){
                if(DownConfig.netChoice==1){
                    ToastHelper.show("2G/3G/4G网络下缓存可能产生超额流量费");
                    realStartAll(downType);
                }else {
                    netDialogShow(context, "2G/3G/4G网络下缓存可能产生超额流量费，是否继续", "取消", "继续缓存", null, null, new BaseUiListeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            realStartAll(downType);
                        }
                    });
                }
            }else{
                netDialogShow(context, "使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。", null, null, null, null, new BaseUiListeners.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        realStartAll(downType);
                    }
                });
            }
        }else{
            realStartAll(downType);
        }
    }

    /**
     * Same sorted, background pass as realStartClassAll, but filtered by a single download type.
     */
    private void realStartAll(final int downType){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DownTaskEntity> datas = new ArrayList<DownTaskEntity>(DuiaDownData.getDownTasks().values());
                Collections.sort(datas, new Comparator<DownTaskEntity>() {
                    @Override
                    public int compare(DownTaskEntity o1, DownTaskEntity o2) {
                        return Long.compare(o1.getId(),o2.getId());//小的在前
                    }
                });
                for (DownTaskEntity data : datas) {
                    // Type 99 tasks run only when classArg1 is 3 and status is not 400, the
                    // opposite of realStartClassAll, which skips type 99 with classArg1 3.
                    // Example: type 99, classArg1 3, status 300 is started here but not by
                    // startClassAll.
                    if(!(data.getDownType()==20&&data.getStatus() == 12)&&!(data.getDownType()==99&&(data.getStatus() == 400||data.getClassArg1()!=3))&&downType == data.getDownType()&&data.getStatus() != 200){
                        DuiaDownTools.getTools().changeStatus(data, 100);
                    }
                }
                mustLoop();
            }
        }).start();
    }



    /**
     * Iterates the live map on a new thread, without copying or sorting. It sets status 300 on
     * tasks outside statuses 400, 11, 500, 10, 12 and 13, and skips type 99 with classArg1 3.
     * isPDF splits type 40 from the rest. It does not call mustLoop.
     */
    public static void pauseClassAll(final boolean isPDF){
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownTaskEntity data : DuiaDownData.getDownTasks().values()) {
                    if (data.getStatus() != 400 && data.getStatus() != 11
                            && data.getStatus() != 500
                            && data.getStatus() != 10 &&data.getStatus() != 12
                            &&data.getStatus() != 13&&!(data.getDownType()==99&&data.getClassArg1()==3)){
                        if(isPDF){
                            if(data.getDownType() ==40)DuiaDownTools.getTools().changeStatus(data, 300);
                        }else {
                            if(data.getDownType() !=40)DuiaDownTools.getTools().changeStatus(data, 300);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Same status exclusions as pauseClassAll, but no type filter: every other task gets status
     * 300.
     */
    public static void pauseAll(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownTaskEntity data : DuiaDownData.getDownTasks().values()) {
                    if (data.getStatus() != 400 && data.getStatus() != 11
                            && data.getStatus() != 500
                            && data.getStatus() != 10 &&data.getStatus() != 12
                            &&data.getStatus() != 13){
                        DuiaDownTools.getTools().changeStatus(data, 300);
                    }
                }
            }
        }).start();
    }

    /**
     * Combines realStartAll's type 20 and type 99 exclusions with the pause status exclusions.
     * Only tasks whose type equals downType get status 300.
     */
    public void pauseAll(final int downType){
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownTaskEntity data : DuiaDownData.getDownTasks().values()) {
                    if(!(data.getDownType()==20&&data.getStatus() == 12)&&!(data.getDownType()==99&&(data.getStatus() == 400||data.getClassArg1()!=3))&& data.getStatus() != 400 && data.getStatus() != 11
                            && data.getStatus() != 500
                            && data.getStatus() != 10&&data.getStatus() != 12&&data.getStatus() != 13){
                        if(downType==data.getDownType())DuiaDownTools.getTools().changeStatus(data, 300);
                    }
                }
            }
        }).start();
    }

    /**
     * A missing name yields null, which delete(DownTaskEntity) ignores.
     */
    public void delete(final String fileName){
        delete(DuiaDownData.getDownTasks().get(fileName));
    }

    /**
     * Removes the task from the in-memory map first, so checkLoop and isOnTask stop seeing it.
     * Then it removes the stored record, then calls DuiaDownTools.delete.
     */
    public void delete(final DownTaskEntity info){
        if(info!=null){
            DuiaDownData.getDownTasks().remove(info.getFileName());
            DuiaDownData.remove2db(info.getFileName());
            DuiaDownTools.getTools().delete(info);
        }
    }



    /**
     * Moves each task with status 200 to status 100 through DuiaDownTools, then calls loop. Used
     * when the network is lost, when mobile downloads are refused, and from the dialog's negative
     * button.
     */
    private void changeDownState() {
        for (DownTaskEntity down : DuiaDownData.getDownTasks().values()) {
            if (down.getStatus() == 200){
                DuiaDownTools.getTools().changeStatus(down, 100);
            }
        }
        loop();
    }

    /**
     * 网络状态变化时处理下载业务逻辑
     *
     * @param netType (网络状态)
     */
    public void onNetChange(NetworkWatcher.NetType netType) {
        // Nothing happens unless DownConfig.downEnabled is positive. The mobile test reads the
        // live connection through NetworkUtils rather than netType. A netType that is neither NONE
        // nor WIFI, with no mobile connection, does nothing.
        if(DownConfig.downEnabled>0){
            if (NetworkWatcher.NetType.NONE == netType) {
                changeDownState();
                com.tencent.mars.xlog.Log.e("网络","没有网络 - 全部暂停");
            } else if (NetworkUtils.isMobileConnected(AppContextHelper.getContext()))  {
                if(DownConfig.allow234G==1){
                    switch (DownConfig.netChoice){
                        case -1:
                            // Passes no task and no listeners, so the negative button falls back
                            // to changeDownState, and the positive button only updates the config
                            // and calls mustLoop.
                            netDialogShow(ActivityUtils.getTopActivity(), "2G/3G/4G网络下缓存可能产生超额流量费，是否继续", "取消", "继续缓存", null, null, null);
                            break;
                        case 1:
                            ToastHelper.show("2G/3G/4G网络下缓存可能产生超额流量费");
                            loop();
                            break;
                        case 2:
                            changeDownState();
                            break;
                    }
                }else{
                    // The delay is DownConfig.delayTime on the main thread, so a quick switch back
                    // to WiFi posts a second runnable; nothing cancels this one.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeDownState();
                            com.tencent.mars.xlog.Log.e("网络","移动网络 - 不让下载 -- 333 -全部暂停");
                        }
                    }, DownConfig.delayTime);
                }
            } else if (NetworkWatcher.NetType.WIFI == netType){
                // WiFi restarts polling only when automatic download is allowed. Task statuses are
                // not changed here.
                if(DownConfig.allowDownAuto==1){
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loop();
                            ToastHelper.show("已切换到WiFi网络，自动为您下载离线任务");
                            com.tencent.mars.xlog.Log.e("网络","wifi - 开启了自动下载 -- 000-全部开启下载");
                        }
                    }, DownConfig.delayTime);
                }
            }
        }
    }

    /**
     * 保存数据并停止循环
     */
    public void destroy(final Context context) {
        // Saves the data before stopping. Disposing the pending tick prevents another checkLoop
        // from that chain. Clearing mInstance makes the next getInstance return a new manager.
        DuiaDownData.saveData();
        if(dowmDis!=null){
            dowmDis.dispose();
        }
        isLoop=false;
        mInstance=null;
    }


    /**
     * Posts to the main looper, so it can be called from the worker threads above. A null context
     * shows nothing and calls neither listener. netChoice is set only in memory; NET_ALLOW is what
     * goes to preferences.
     */
    public static void netDialogShow(final Context context, final String content,final String left,final String right, final DownTaskEntity currentDown, final BaseUiListeners.ClickListener clickListener, final BaseUiListeners.ClickListener sureListener) {
        if(context!=null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context).setMessage(content)
                            .setNegativeButton(StringUtils2.isNotEmpty(left)?left:"取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,int which) {
                                    DownConfig.netChoice = 2;
                                    DownConfig.allow234G=-1;
                                    SPManager.getInstance().putBooleanData(context, "NET_ALLOW",false);
                                    DuiaDownManager.getInstance().refreshConfig(context);
                                    if (currentDown != null) {
                                        currentDown.setStatus(100);
                                        DuiaDownTools.getTools().changeStatus(currentDown, 100);
                                        DuiaDownData.updateTask(currentDown);
                                    } else {
                                        DuiaDownManager.getInstance().changeDownState();
                                    }
                                    if (clickListener != null) {
                                        clickListener.onClick(null);
                                    }
                                }
                            })
                            .setPositiveButton(StringUtils2.isNotEmpty(right)?right:"开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownConfig.netChoice = 1;
                                    DownConfig.allow234G=1;
                                    if (currentDown != null) {
                                        currentDown.setStatus(100);
                                        DuiaDownTools.getTools().changeStatus(currentDown, 100);
                                        DuiaDownData.updateTask(currentDown);
                                    }
                                    SPManager.getInstance().putBooleanData(AppContextHelper.getContext(), "NET_ALLOW",true);
                                    DuiaDownManager.getInstance().refreshConfig(context);
                                    DuiaDownManager.mustLoop();
                                    if (sureListener != null) {
                                        sureListener.onClick(null);
                                    }
                                }
                            }).create().show();
                }
            });
        }
    }
}
