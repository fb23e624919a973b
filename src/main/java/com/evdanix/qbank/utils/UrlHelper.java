package com.evdanix.qbank.utils;

import android.text.TextUtils;

import com.evdanix.qbank.api.AppInfo;

import java.net.URLEncoder;

public class UrlHelper {

    /**
     * Empty input gives "". Any URL containing "http" or "Http" anywhere is taken as absolute.
     * Otherwise the host is prefixed with exactly one slash between.
     */
    public static String buildUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.contains("http") || url.contains("Http")) {
            return encodeUrl(url);
        }

        String host = getHost();

        StringBuffer builder = new StringBuffer();
        builder.append(host);
        if (!url.startsWith("/")) {
            builder.append("/");
        }
        builder.append(url);
        return encodeUrl(builder.toString());
    }

    private static String encodeUrl(String url) {
        String consultationUrl = "";
        try {
            // URLEncoder encodes form style, so "+" becomes %20 and ':' and '/' are restored. For
            // example, "/a b.png" becomes host + "/a%20b.png". '?', '=', '&' and '%' are restored
            // too, so a query and escapes already in the URL stay as given. Any failure returns "".
            consultationUrl = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
            consultationUrl = consultationUrl.replaceAll("%3A", ":").replaceAll("%2F", "/");
            consultationUrl = consultationUrl.replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%");
        } catch (Exception e) {

        }
        return consultationUrl;
    }

    public static String getHost() {
        String host = "";
        // Any unrecognised server name falls through to the release host.
        switch (AppInfo.INSTANCE.getNetServer()) {
            default:
            case "release":
                host = "http://tu.site.example";
                break;
            case "test":
                host = "http://tu.test.site.example";
                break;
            case "rdtest":
                host = "http://tu.rd.site.example";
                break;
        }
        return host;
    }
}
