package com.evdanix.ai_class.hepler;

import com.evdanix.tool_core.helper.UrlConfig;

/**
 * 上课模块用到的各环境地址
 */
public class UrlHostHelper {

    /** 听课记录同步所在的 api 根地址（随当前环境） */
    public static String apiURL() {
        return UrlConfig.getApiUrl();
    }
}
