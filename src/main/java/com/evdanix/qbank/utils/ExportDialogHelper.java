/*
 * Turns a PDF export response into a queued file download and the dialogs around it.
 * handleExportResult is the entry point: it shows a failure or count-limit dialog, or builds a
 * TextDownTaskInfo whose path comes from buildPdfPath and whose start state depends on the network
 * and the stored mobile-data preference. The task reaches TextDownManager either directly or
 * through the button pressed in show4GDownloadTip. Every enqueue is followed by
 * showAddToCacheDialog, whose button notifies the host app and other listeners. The two QR dialogs
 * stand apart and only post on the QR result channel.
 */
package com.evdanix.qbank.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.bean.ChangeExportPdfStateEvent;
import com.evdanix.qbank.bean.ExportPdfVo;
import com.evdanix.qbank.utils.textdown.TextDownManager;
import com.evdanix.qbank.view.QbankCommonDialog;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;

/**
 * PDF导出相关弹窗工具类
 */
public class ExportDialogHelper {

    /**
     * 导出失败弹窗
     */
    public static void showExportFailDialog(Activity activity) {
        // Shown by handleExportResult for a null result; the click handler adds no action beyond
        // the button itself.
        new QbankCommonDialog(activity)
                .setTitle("导出失败")
                .setContent("错题导出失败，请再次尝试")
                .setBottomType(0)
                .setBottomText("知道了")
                .onCancelable(false)
                .onClickListener(new QbankCommonDialog.SingleClickListener() {
                    @Override
                    public void onClick() {
                    }
                })
                .show();
    }

    /**
     * 数量上限弹窗
     */
    public static void showCountLimitDialog(Activity activity) {
        // Shown by handleExportResult when the result code is -1; like the failure dialog, its
        // handler does nothing further.
        new QbankCommonDialog(activity)
                .setTitle("数量上限")
                .setContent("最多一次性可导出300道,本次导出已超过数量上限")
                .setBottomType(0)
                .setBottomText("知道了")
                .onCancelable(false)
                .onClickListener(new QbankCommonDialog.SingleClickListener() {
                    @Override
                    public void onClick() {
                    }
                })
                .show();
    }

    /**
     * 加入缓存成功弹窗
     */
    public static void showAddToCacheDialog(Activity activity) {
        new QbankCommonDialog(activity)
                .setTitle("加入缓存")
                .setContent("点击【我的】页面，在资料下载中即可查看导出内容，30天后失效")
                .setBottomType(0)
                .setBottomText("去看看")
                .onCancelable(false)
                .onClickListener(new QbankCommonDialog.SingleClickListener() {
                    @Override
                    public void onClick() {
                        // Asks the host app for action type 8 through a local broadcast on the
                        // shared QBANK_ACTION action, so only receivers in this process see it.
                        Intent intent = new Intent();
                        intent.setAction(AppContextHolder.getContext().getPackageName()+".QBANK_ACTION");
                        intent.putExtra("QBANK_ACTION_TYPE", 8);
                        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);

                        // 重置导出状态
                        EventBus.getDefault().post(new ChangeExportPdfStateEvent(false));

                        // 通知导出结果
                        LiveEventBus.get("LiveEventBus-pdfhomework-result").post("success");
                    }
                })
                .show();
    }

    /**
     * 构建PDF导出路径
     */
    public static String buildPdfPath(String fileName) {
        // Gives each export its own folder named by the current epoch milliseconds under
        // cache/qbank_pdf, so two exports with the same name do not overwrite each other: A.pdf
        // becomes <cacheDir>/qbank_pdf/<millis>/A.pdf.
        return AppContextHolder.getContext().getApplicationContext().getCacheDir()
                + File.separator
                + "qbank_pdf"
                + File.separator
                + System.currentTimeMillis()
                + File.separator
                + fileName;
    }

    /**
     * 4G网络下载提示弹窗
     */
    public static void show4GDownloadTip(Activity activity, TextDownTaskInfo textDownTaskInfo) {
        // Both buttons enqueue the task and then show the cache dialog; they differ only in the
        // task's start state and in the mobile-data permission saved for later exports.
        new QbankCommonDialog(activity)
                .setTitle("提示")
                .setContent("当前再2G/3G/4G网络下，系统已为您自动暂停下载，可点击【开启】按钮开启缓存")
                .setBottomType(2)
                .setLeftText("取消")
                .setRightText("开启")
                .onCancelable(false)
                .onClickListener(new QbankCommonDialog.DualClickListener() {
                    @Override
                    public void onClickLeft() {
                        // Cancel uses state 2, the same state handleExportResult assigns when no
                        // tip is due, and saves that mobile-data downloads stay off.
                        textDownTaskInfo.setState(2);
                        TextDownManager.addTask(textDownTaskInfo);
                        showAddToCacheDialog(activity);
                        DuiaDownManager.getInstance().setAllow234GDown(activity, false);
                    }

                    @Override
                    public void onClickRight() {
                        // Open uses state 0, the Wi-Fi state, and saves permission so later
                        // exports on mobile data start in state 0 without this dialog.
                        textDownTaskInfo.setState(0);
                        TextDownManager.addTask(textDownTaskInfo);
                        showAddToCacheDialog(activity);
                        DuiaDownManager.getInstance().setAllow234GDown(activity, true);
                    }
                })
                .show();
    }

    /**
     * 处理试卷导出结果
     *
     * @param activity 宿主Activity
     * @param data     导出结果
     */
    public static void handleExportResult(Activity activity, ExportPdfVo data, HashMap<String, Object> loginBundle) {
        if (data != null) {
            // Code -1 means the count limit and code 1 carries a file; any other code shows no
            // dialog.
            if (data.getCode() == -1) {
                showCountLimitDialog(activity);
            } else if (data.getCode() == 1) {
                TextDownTaskInfo textDownTaskInfo = new TextDownTaskInfo();
                textDownTaskInfo.setDownloadUrl(data.getUrl());
                // The export name is reused as title and file name, with .pdf appended only to the
                // path.
                textDownTaskInfo.setFilePath(buildPdfPath(data.getName() + ".pdf"));
                textDownTaskInfo.setTitle(data.getName());
                textDownTaskInfo.setFileName(data.getName());

                textDownTaskInfo.setSkuCode(Long.valueOf(AppInfo.INSTANCE.getSkuCode()));
                textDownTaskInfo.setSkuName(AppInfo.INSTANCE.getSkuName());
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("startDateTime", data.getStartDateTime());
                // startDateTime travels with the task as a one-key JSON object in its extra field.
                textDownTaskInfo.setExtraJson(JSON.toJSONString(paramsMap));
                // A login bundle selects down type 5 and copies the class fields; classId and
                // classtype must be present as Integer values because the casts unbox them.
                // Without a bundle the type is 4.
                if (loginBundle != null) {
                    textDownTaskInfo.setDownType(5);
                    textDownTaskInfo.setClassId((int) loginBundle.get("classId"));
                    textDownTaskInfo.setClassType((int) loginBundle.get("classtype"));
                    textDownTaskInfo.setClassName((String) loginBundle.get("classname"));
                    textDownTaskInfo.setClassImg((String) loginBundle.get("classImg"));
                }else {
                    textDownTaskInfo.setDownType(4);
                }
                // Wi-Fi, or a saved mobile-data permission, enqueues in state 0; otherwise a due
                // tip lets the user choose, and with no tip due the task goes in with state 2.
                if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
                    textDownTaskInfo.setState(0);
                    TextDownManager.addTask(textDownTaskInfo);
                    showAddToCacheDialog(activity);
                } else {
                    if (DuiaDownManager.getInstance().getAllow234GDown(activity, false)) {
                        textDownTaskInfo.setState(0);
                        TextDownManager.addTask(textDownTaskInfo);
                        showAddToCacheDialog(activity);
                    } else {
                        boolean needTip = DuiaDownManager.getInstance().isNeed234GDownTip(activity);
                        if (needTip) {
                            show4GDownloadTip(activity, textDownTaskInfo);
                            // The tip flag is cleared when the dialog opens, before any answer, so
                            // later mobile-data exports follow the saved permission directly.
                            DuiaDownManager.getInstance().setNo234GDownTip(activity);
                        } else {
                            textDownTaskInfo.setState(2);
                            TextDownManager.addTask(textDownTaskInfo);
                            showAddToCacheDialog(activity);
                        }
                    }
                }
            } else {
                data.getCode();
            }
        } else {
            showExportFailDialog(activity);
        }
    }

    /**
     * 显示对用户二维码账号信息不符的弹窗
     *
     * @param activity  宿主Activity
     */
    public static void showQrAccountErrorDialog(Activity activity) {
        new QbankCommonDialog(activity)
                .setContent("二维码账号信息不符\n请核对账号，重新下载试卷")
                .setBottomType(1)
                .setBottomText("确定")
                .onCancelable(false)
                .onClickListener(new QbankCommonDialog.SingleClickListener() {
                    @Override
                    public void onClick() {
                        // Confirming posts an empty string on the qrcodepager result channel, the
                        // same signal showQrExpiredDialog sends.
                        LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
                    }
                })
                .show();
    }

    /**
     * 显示扫到已过期二维码弹窗
     *
     * @param activity  宿主Activity
     */
    public static void showQrExpiredDialog(Activity activity) {
        new QbankCommonDialog(activity)
                .setContent("二维码信息已失效\n请重新下载试卷")
                .setBottomType(1)
                .setBottomText("确定")
                .onCancelable(false)
                .onClickListener(new QbankCommonDialog.SingleClickListener() {
                    @Override
                    public void onClick() {
                        LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
                    }
                })
                .show();
    }
}
