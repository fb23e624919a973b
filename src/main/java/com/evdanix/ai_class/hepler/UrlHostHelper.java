package com.evdanix.ai_class.hepler;

import android.content.Context;

import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.evdanix.tool_core.helper.UrlConfig;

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
}
