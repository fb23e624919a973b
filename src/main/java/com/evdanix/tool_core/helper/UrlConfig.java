/*
 * Maps the current AppEnvironment to base addresses for each backend service. Most getters follow
 * one pattern: they compare AppEnvironment.getEnvironment() with the codes 193010, 127474, 258546
 * and sometimes 324082 to pick an environment address. They then return that address or a fixed
 * production address, depending on AppEnvironment.getVersionName(). A few getters skip the
 * version-name check and return the environment choice directly. buildImageUrl turns a relative
 * image path into an absolute, partly percent-encoded address. Nothing is cached; every call reads
 * AppEnvironment again, so a change of environment takes effect on the next call.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.frame.AppEnvironment;
import com.evdanix.tool_core.utils.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * url 管理
 * 环境代码: 193010 = rd, 127474 = test, 258546 = 正式
 */

public class UrlConfig {
    /**
     * 上课接口根地址
     */
    public static String getKetangApiUrl() {
        // url is the fixed production address, and kt starts empty and stays empty when the
        // environment matches none of the three codes.
        String url = "https://ketang.api.eduhub.example/";
        String kt = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            kt = "http://ketang.api.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            kt = "http://ketang.api.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            kt = "https://ketang.api.eduhub.example/";
        }
        // With a non-empty version name the || short-circuits and kt is returned, so an unmatched
        // environment yields an empty string. Only when isEmpty reports true is contains("debug")
        // evaluated, and url is returned unless it matches. This gate recurs in most getters
        // below.
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return kt;
        }
        return url;
    }

    /**
     * This follows the same gate as getKetangApiUrl, but code 324082 maps to a fixed
     * private-network IP and port, and the production address is written into the final return
     * instead of a variable.
     */
    public static String getClassBbsUrl() {
        String kt = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            kt = "http://classbbs.api.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            kt = "http://classbbs.api.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            kt = "https://classbbs.api.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 324082) {
            kt = "http://192.168.11.5:8091/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return kt;
        }
        return "https://classbbs.api.eduhub.example/";
    }

    /**
     * Here code 127474 points at an "so" host rather than a "test" host, and 324082 points at the
     * same private-network IP as getClassBbsUrl, without the path segment the other hosts carry.
     */
    public static String getBangApiUrl() {
        String url = "https://bang.api.eduhub.example/duibaApp/";
        String bang = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            bang = "http://bang.api.rd.eduhub.example/duibaApp/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            bang = "http://bang.api.so.eduhub.example/duibaApp/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            bang = "https://bang.api.eduhub.example/duibaApp/";
        } else if (AppEnvironment.getEnvironment() == 324082) {
            bang = "http://192.168.11.5:8091/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return bang;
        }
        return url;
    }
    /**
     * There is no version-name check here. Code 127474 gives the test image host; 193010, 258546
     * and 324082 keep the production image host; any other code switches to the general production
     * API host.
     */
    public static String getTuUrl(){
        String url = "https://tu.eduhub.example/";
        if (AppEnvironment.getEnvironment() == 127474) {
            url = "http://tu.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() != 193010 && AppEnvironment.getEnvironment() != 258546
                && AppEnvironment.getEnvironment() != 324082) {
            url = "https://api.eduhub.example/";
        }
        return url;
    }

    /**
     * Returns "" for null, while absolute http or https URLs skip the host step and go straight to
     * encoding.
     */
    public static String buildImageUrl(String url) {
        if (url == null) return "";
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // A leading slash is ensured so that the path joins the host cleanly, e.g. "img/a.png"
            // becomes "/img/a.png".
            if (!url.startsWith("/")) {
                url = "/" + url;
            }
            // The host choice ignores the version name, and every code except 127474 and 193010
            // gets the production image host.
            if (AppEnvironment.getEnvironment() == 127474) {
                url = "http://tu.test.eduhub.example" + url;
            } else if (AppEnvironment.getEnvironment() == 193010) {
                url = "http://tu.rd.eduhub.example" + url;
            } else if (AppEnvironment.getEnvironment() == 258546) {
                url = "https://tu.eduhub.example" + url;
            } else {
                //正式地址
                url = "https://tu.eduhub.example" + url;
            }
        }
        String encodeUrl = url;
        try {
            // URLEncoder does form encoding, turning spaces into +, which is then rewritten to
            // %20. For example, ":/a b" encodes to "%3A%2Fa+b", becomes "%3A%2Fa%20b", and after
            // the restores below ends as ":/a%20b".
            encodeUrl = URLEncoder.encode(url, "utf-8");
            encodeUrl = encodeUrl.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            encodeUrl = url;
        }
        // Restoring ":" and "/" keeps the scheme and path separators usable; characters that are
        // not restored, such as # or non-ASCII letters, stay percent-encoded in UTF-8.
        encodeUrl = encodeUrl.replaceAll("%3A", ":").replaceAll("%2F", "/");
        // A query and escapes already in the URL stay as given.
        encodeUrl = encodeUrl.replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%");
        return encodeUrl;
    }

    /**
     * This follows the shared gate, and code 324082 reuses the test host.
     */
    public static String getUcApiUrl() {
        String url = "https://ucapi.eduhub.example/";//正式地址
        String uc = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            uc = "http://ucapi.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            uc = "http://ucapi.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            uc = "https://ucapi.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 324082) {
            uc = "http://ucapi.test.eduhub.example/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return uc;
        }
        return url;
    }

    /**
     * Fixed production address that ignores the environment; getSsoRootUrl falls back to it.
     */
    public static String getDefaultKetangUrl() {
        return "https://ketang.api.eduhub.example/";
    }

    /**
     * In this getter, code 324082 maps to a fixed private-network IP.
     */
    public static String getApiUrl() {
        String url = "https://api.eduhub.example/";//正式地址
        String api = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            api = "http://api.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            api = "http://api.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            api = "https://api.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 324082) {
            api = "http://172.16.160.175/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return api;
        }
        return url;
    }

    /**
     * Here code 324082 shares the production host with 258546.
     */
    public static String getAiUrl() {
        String url = "https://ai.api.eduhub.example/";//正式地址
        String ai = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            ai = "http://ai.api.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            ai = "http://ai.api.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546
                || AppEnvironment.getEnvironment() == 324082) {
            ai = "https://ai.api.eduhub.example/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return ai;
        }
        return url;
    }

    /**
     * Only 193010, 127474 and 258546 are matched, so 324082 or any other code yields an empty
     * string whenever the version name is non-empty.
     */
    public static String getPayWxUrl() {
        String url = "https://pay.eduhub.example/wxEduApp/";//正式地址
        String pay = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            pay = "http://pay.rd.eduhub.example/wxEduApp/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            pay = "http://pay.test.eduhub.example/wxEduApp/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            pay = "https://pay.eduhub.example/wxEduApp/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return pay;
        }
        return url;
    }

    /**
     * These addresses carry no trailing slash, and code 324082 maps to the test image host.
     */
    public static String getTuBaseUrl() {
        String url = "https://tu.eduhub.example";//正式地址
        String tu = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            tu = "http://tu.rd.eduhub.example";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            tu = "http://tu.test.eduhub.example";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            tu = "https://tu.eduhub.example";
        } else if (AppEnvironment.getEnvironment() == 324082) {
            tu = "http://tu.test.eduhub.example";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return tu;
        }
        return url;
    }

    /**
     * There is no version-name check: the environment alone decides, 324082 shares the production
     * address, and an unmatched code gives an empty string.
     */
    public static String getShareOpenInfoUrl() {
        String shareOpen = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            shareOpen = "https://share.rd.eduhub.example/openinfo/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            shareOpen = "https://share.test.eduhub.example/openinfo/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            shareOpen = "https://share.eduhub.example/openinfo/";
        } else if (AppEnvironment.getEnvironment() == 324082) {
            shareOpen = "https://share.eduhub.example/openinfo/";
        }
        return shareOpen;
    }

    /**
     * Returns the same third-party API host for every environment.
     */
    public static String getWeixinApiUrl() {
        return "https://api.weixin.qq.com/";//正式地址
    }

    /**
     * 获取sso的url
     */
    public static String getSsoUrl() {
        // Code 324082 is not matched here, so it gives an empty string when the version name is
        // non-empty.
        String url = "https://sso.eduhub.example/";//正式地址
        String sso = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            sso = "http://sso.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            sso = "http://sso.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            sso = "https://sso.eduhub.example/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return sso;
        }
        return url;
    }

    /**
     * 获取sso后台管理系统的根地址
     */
    public static String getSsoBackUrl() {
        // The rd address uses https while the test address uses http; the version-name gate
        // decides as above.
        String url = "https://sso.back.eduhub.example/";//正式地址
        String sso = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            sso = "https://sso.back.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            sso = "http://sso.back.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            sso = "https://sso.back.eduhub.example/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return sso;
        }
        return url;
    }


    /**
     * Returns true only when the version-name gate passes and the code is 193010 or 127474; builds
     * that fail the gate report false whatever the code.
     */
    public static boolean isTestEnvironment() {
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return AppEnvironment.getEnvironment() == 193010 ||
                    AppEnvironment.getEnvironment() == 127474;
        } else {
            return false;
        }

    }

    /**
     * 获取支付的url
     */
    public static String getPayUrl() {
        // This is the shared gate in negated form: the production address is returned up front
        // exactly when the gate would fail, so the branches below run only when it passes. Unlike
        // most getters, an unmatched code falls back to the production address rather than an
        // empty string.
        if (StringUtils2.isEmpty(AppEnvironment.getVersionName())
                && !AppEnvironment.getVersionName().contains("debug")) {
            return "https://pay.eduhub.example/";
        }
        if (AppEnvironment.getEnvironment() == 127474) {
            return "http://pay.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            return "https://pay.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 193010) {
            return "http://pay.rd.eduhub.example/";
        } else {
            return "https://pay.eduhub.example/";
        }

    }

    /**
     * 获取上课的url
     */
    public static String getKetangServerUrl() {
        // For every code and version name, this gives the same addresses as getKetangApiUrl and
        // getKetangApiBaseUrl.
        String url = "https://ketang.api.eduhub.example/";
        String kt = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            kt = "http://ketang.api.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            kt = "http://ketang.api.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            kt = "https://ketang.api.eduhub.example/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return kt;
        }
        return url;
    }

    /**
     * 获取招聘的url
     */
    public static String getZhaopinUrl() {
        String url = "https://zhaopin.eduhub.example/";
        String kt = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            kt = "https://zhaopin.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            kt = "http://zhaopin.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            kt = "https://zhaopin.eduhub.example/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return kt;
        }
        return url;
    }

    /**
     * 获取根路径的sso url
     */
    public static String getSsoRootUrl() {
        // The environment is checked first, and the version name is consulted only for other
        // codes. Code 127474 uses an "sso1" test host, and the matched addresses have no trailing
        // slash. For any other code, a build failing the gate gets the default ketang address, and
        // one passing it gets an empty string.
        if (AppEnvironment.getEnvironment() == 127474) {
            return "http://sso1.test.eduhub.example";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            return "https://sso.eduhub.example";
        } else if (AppEnvironment.getEnvironment() == 193010) {
            return "http://sso.rd.eduhub.example";
        } else {
            if (StringUtils2.isEmpty(AppEnvironment.getVersionName())
                    && !AppEnvironment.getVersionName().contains("debug")) {
                return getDefaultKetangUrl();
            }
            return "";
        }

    }

    /**
     * 二维码路径
     */
    public static String getMucQrcodeUrl() {
        // The addresses include the qrcode path and carry no trailing slash.
        String url = "https://muc.eduhub.example/qrcode";
        String kt = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            kt = "http://muc.rd.eduhub.example/qrcode";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            kt = "http://muc.test.eduhub.example/qrcode";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            kt = "https://muc.eduhub.example/qrcode";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return kt;
        }
        return url;
    }

    /**
     * ai-routing 接口地址
     */
    public static String getAiRoutingUrl() {
        // There is no version-name check and no production fallback: every code other than 193010,
        // 127474 and 258546, including 324082, yields an empty string.
        String url = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            url = "http://ai-routing.api.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            url = "http://ai-routing.api.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            url = "https://ai-routing.api.eduhub.example/";
        }
        return url;
    }

    /**
     * 获取限时秒购的url
     */
    public static String getLimitBuyUrl() {
        String url = "https://limit-buy.eduhub.example/";
        String kt = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            kt = "http://limit-buy.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            kt = "http://limit-buy.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            kt = "https://limit-buy.eduhub.example/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return kt;
        }
        return url;
    }

    /**
     * 获取积分支付h5
     */
    public static String getIntegralUrl() {
        // The production address is written into the final return, and an unmatched code gives an
        // empty string when the version name is non-empty.
        String url = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            url = "http://integral.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            url = "http://integral.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            url = "https://integral.eduhub.example/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return url;
        }
        return "https://integral.eduhub.example/";
    }
    /**
     * 获取红包领取的url
     */
    public static String getRedPacketUrl() {
        String url = "https://redpacket.eduhub.example/";
        String mlist = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            mlist = "http://redpacket.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            mlist = "http://redpacket.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            mlist = "https://redpacket.eduhub.example/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return mlist;
        }
        return url;
    }

    /**
     * 获取提现的url
     */
    public static String getWalletUrl(){
        // All three matched environments use https here, each with an app path.
        String url = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            url = "https://wallet.rd.eduhub.example/app/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            url = "https://wallet.test.eduhub.example/app/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            url = "https://wallet.eduhub.example/app/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return url;
        }
        return "https://wallet.eduhub.example/app/";
    }
    /**
     * 获取banner广告的url
     */
    public static String getMlistBannerUrl() {
        // Each address ends in the appbanner path, and all three matched environments use https.
        String url = "https://mlist.eduhub.example/appbanner";
        String mlist = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            mlist = "https://mlist.rd.eduhub.example/appbanner";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            mlist = "https://mlist.test.eduhub.example/appbanner";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            mlist = "https://mlist.eduhub.example/appbanner";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return mlist;
        }
        return url;
    }
    /**
     * These are host-only addresses without a trailing slash; getShareOpenInfoUrl builds on the
     * same hosts without any version-name check.
     */
    public static String getShareUrl(){
        String url = "https://share.eduhub.example";
        String mlist = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            mlist = "https://share.rd.eduhub.example";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            mlist = "https://share.test.eduhub.example";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            mlist = "https://share.eduhub.example";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return mlist;
        }
        return url;
    }
    public static String getKetangApiBaseUrl() {
        String url = "https://ketang.api.eduhub.example/";
        String ket = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            ket = "http://ketang.api.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            ket = "http://ketang.api.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            ket = "https://ketang.api.eduhub.example/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return ket;
        }
        return url;
    }

    /**
     * The rd address uses https while the test address uses http.
     */
    public static String getRpUrl() {
        String url = "https://rp.eduhub.example/";

        String ket = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            ket = "https://rp.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            ket = "http://rp.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            ket = "https://rp.eduhub.example/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return ket;
        }
        return url;
    }


    /**
     * All three matched codes use https.
     */
    public static String getMpApiUrl() {
        String url = "https://mp.api.eduhub.example/";

        String ket = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            ket = "https://mp.api.rd.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            ket = "https://mp.api.test.eduhub.example/";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            ket = "https://mp.api.eduhub.example/";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return ket;
        }
        return url;
    }
    /**
     * This follows the same gate and returns hosts without a trailing slash, using http only for
     * code 127474.
     */
    public static String getParamUrl() {
        String url = "https://param.eduhub.example";

        String ket = "";
        if (AppEnvironment.getEnvironment() == 193010) {
            ket = "https://param.rd.eduhub.example";
        } else if (AppEnvironment.getEnvironment() == 127474) {
            ket = "http://param.test.eduhub.example";
        } else if (AppEnvironment.getEnvironment() == 258546) {
            ket = "https://param.eduhub.example";
        }
        if (!StringUtils2.isEmpty(AppEnvironment.getVersionName()) || AppEnvironment.getVersionName().contains("debug")) {
            return ket;
        }
        return url;
    }
}
