package com.evdanix.push.alliance.utils;

import java.util.Map;
import java.util.Set;

public class SignUtils {

    /**
     * oppo透传推送计算签名
     * @param params 请求参数
     * @param masterSecret 用于计算签名的主密钥
     * @return 返回生成的签名
     */
    public static String signBySHA256(Map<String, String> params, String masterSecret) {
        // Null or empty params give null rather than a hash.
        if (params == null || params.size() == 0) {
            return null;
        }
        StringBuilder orgin = new StringBuilder();
        Set<String> set = params.keySet();

        // Pairs join as key=value& in the map's iteration order, so the map type fixes the order.
        // The last '&' is cut below.
        for (String key : set) {
            orgin.append(key).append("=");
            orgin.append(params.get(key)).append("&");
        }
        orgin = new StringBuilder(orgin.substring(0, orgin.length() - 1));
        return SHAEncode.encodeSHA256(orgin.toString());
    }

    /**
     * 计算 oppo 透传服务 鉴权签名
     *
     * @param appKey application ID， 开发者默认在OPPO推送开通应用后注册的appId
     * @param timestamp 时间戳，格式为毫秒信息
     * @param masterSecret 应用后注册的appSecret
     * @return sign
     */
    public static String oppoAuthSign(String appKey, String timestamp, String masterSecret) {
        // Plain concatenation with no separators: appKey "k" and timestamp "123" hash "k123"
        // followed by the secret.
        return SHAEncode.encodeSHA256(appKey + timestamp + masterSecret);
    }

}
