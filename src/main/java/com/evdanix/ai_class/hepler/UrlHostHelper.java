/*
 * Builds the web addresses the class module opens and starts them. Pages of the muc site go
 * through openMuc into the in-app PayWebActivity, with the host chosen by the environment code.
 * The ai pages go through openWeb into an external browser, and the api root and ai host come from
 * UrlConfig.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.evdanix.frame.AccountManager;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.tool_core.helper.UrlConfig;

import pay.webview.PayWebActivity;

/**
 * 上课模块用到的各环境地址
 */
public class UrlHostHelper {

    /** 听课记录同步所在的 api 根地址（随当前环境） */
    public static String apiURL() {
        return UrlConfig.getApiUrl();
    }

    /** 打开班级讨论的帖子详情 */
    public static void schemeJumpPastedetail(Context context, long id) {
        LunTanAppUtils.openTopicDetail(context, id, "");
    }

    /** 保险课的特权网页：mode 1 转班，2 重建 */
    public static void jumpToPrivilegeWapNew(Context context, int mode, int classId, long classStudentId, int classTypeId,
                                             int periodId, int courseId) {
        // Example: mode 1, classId 5 and classStudentId 9 give the page
        // privilege?mode=1&classId=5&classStudentId=9&…, and openMuc then appends the app type and
        // os=2.
        openMuc(context, "privilege?mode=" + mode + "&classId=" + classId + "&classStudentId=" + classStudentId
                + "&classTypeId=" + classTypeId + "&periodId=" + periodId + "&courseId=" + courseId);
    }

    /** 保险服务协议网页 */
    public static void jumpToUpInsurance(Context context, String classId, String orderId, String classStudentId, String skuId,
                                         int hasService) {
        openMuc(context, "insurance?classId=" + classId + "&orderId=" + orderId + "&classStudentId=" + classStudentId
                + "&skuId=" + skuId + "&hasService=" + hasService);
    }

    /** 在网页中打开上课网页站（按环境同理论延期服务页）的页面 */
    private static void openMuc(Context context, String page) {
        // Two environment codes each select their own host, and every other code falls through to
        // the last host.
        String host = AppEnvironment.getEnvCode() == 193010 ? "https://muc.rd.edu-platform.example/"
                : AppEnvironment.getEnvCode() == 127474 ? "https://muc.test.edu-platform.example/" : "https://muc.edu-platform.example/";
        Intent intent = new Intent(context, PayWebActivity.class);
        // The page already carries a query, so the common parameters are joined with & and not ?;
        // every page passed in here must therefore already contain a ?.
        intent.putExtra("url", host + page + "&appType=" + AppEnvironment.getAppType() + "&os=2");
        context.startActivity(intent);
    }

    /** 按类型打开上课模块的网页（18 上课指南） */
    public static void jumpToWebByType(Context context, String type) {
        openWeb(context, UrlConfig.getAiUrl() + "h5/page?type=" + type + "&userId=" + AccountManager.getUserId());
    }

    /** 班级学员的预约详情页 */
    public static void jumpToAppointmentDetail(Context context, String classStudentId) {
        openWeb(context, UrlConfig.getAiUrl() + "h5/appointment/detail?classStudentId=" + classStudentId);
    }

    /** 班级学员的预约列表页 */
    public static void jumpToAppointmentList(Context context, String classStudentId) {
        openWeb(context, UrlConfig.getAiUrl() + "h5/appointment/list?classStudentId=" + classStudentId);
    }

    /** 申请换课的网页 */
    public static void jumpToChangeClass(Context context) {
        openWeb(context, UrlConfig.getAiUrl() + "h5/changeClass?userId=" + AccountManager.getUserId());
    }

    /** 在浏览器中打开；没有能打开网页的应用时什么也不做 */
    private static void openWeb(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // throws when no app handles a view intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
