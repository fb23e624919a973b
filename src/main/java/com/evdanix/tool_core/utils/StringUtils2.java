/*
 * Static helpers for null-safe string and collection checks, regex validation of phone numbers,
 * emails and passwords, masking, URL and RSA encoding, resource and dp-to-pixel lookups, screen
 * and keyboard handling, and network and installed-package queries. Many public methods are
 * aliases that forward to one core method, so a behaviour change belongs in that core method
 * (isEmpty, isListNotEmpty, isPhone, createBackground, dp2px, isNetworkConnected and so on).
 * Helpers that need resources or system services but take no Context get the application context
 * through ctx(), so AppContextHelper must be ready before they run.
 */
package com.evdanix.tool_core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evdanix.tool_core.helper.AppContextHelper;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * 字符串、集合、尺寸、网络等常用判断与转换
 */
public class StringUtils2 {

    /**
     * Eleven digits starting with 1, and the anchors require the whole string to match:
     * "12345678901" passes, while "+12345678901" and "1234567890" fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Optional leading minus, then digits only: "-42" passes, while "4.2" and "" fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+$");
    /** 字母与数字组合 */
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]+$");
    /**
     * Used with find(), so one listed mark anywhere in the text, ASCII or full-width, is enough;
     * underscore, hyphen and space are not in the set.
     */
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");

    // ---------- 字符串 ----------

    public static boolean isEmpty(CharSequence str) {
        // Null and zero length count as empty, but whitespace-only text does not; hasText handles
        // that case.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isStringNotEmpty(CharSequence str) {
        return isNotEmpty(str);
    }

    public static boolean checkString(CharSequence str) {
        return isNotEmpty(str);
    }

    /** 去掉空白后仍有内容 */
    public static boolean hasText(CharSequence str) {
        // trim() drops leading and trailing whitespace, so "  " gives false and " a " gives true.
        return str != null && str.toString().trim().length() > 0;
    }

    /** 其中任一项去掉空白后仍有内容 */
    public static boolean hasText(String[] strs) {
        // Returns on the first entry that has text; null entries count as having none.
        for (String str : strs) {
            if (hasText(str)) return true;
        }
        return false;
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    public static boolean isEqual(String a, String b) {
        // Null-safe equals: two nulls are equal, and a null and a non-null are not.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    public static boolean hasSpecialChar(String str) {
        // True if at least one SPECIAL character occurs; null gives false.
        return str != null && SPECIAL.matcher(str).find();
    }

    // ---------- 集合 ----------

    public static boolean isListNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmptyList(Collection<?> list) {
        return isListNotEmpty(list);
    }

    public static boolean hasItems(Collection<?> list) {
        return isListNotEmpty(list);
    }

    public static boolean checkList(Collection<?> list) {
        return isListNotEmpty(list);
    }

    // ---------- 校验 ----------

    public static boolean isPhone(String phone) {
        // The input is trimmed first, so " 12345678901 " is accepted.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isPhone(phone);
    }

    public static boolean isPhoneValid(String phone) {
        return isPhone(phone);
    }

    public static boolean isMobile(String phone) {
        return isPhone(phone);
    }

    public static boolean isEmail(String email) {
        // Trimmed before matching, as with isPhone; null gives false.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** 密码须同时含字母和数字，长度由调用方检查 */
    public static boolean isValidPassword(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    public static boolean isPasswordValid(String pwd) {
        return isValidPassword(pwd);
    }

    /** 网页里只放行 http(s) 与应用自己的跳转（duiabang:、包名:），javascript:/file:/data:/intent: 等其它 scheme 都挡住 */
    public static boolean isUrlAllowed(String url) {
        if (!hasText(url)) return false;
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("duiabang:")
                || lower.startsWith(ctx().getPackageName().toLowerCase() + ":");
    }

    // ---------- 格式化 ----------

    /** 138****8000 */
    public static String maskPhone(String phone) {
        // Null becomes ""; strings shorter than 11 characters come back unchanged.
        if (phone == null || phone.length() < 11) return phone == null ? "" : phone;
        // Keeps the first three and last four characters: "12345678901" becomes "123****8901".
        // Longer input still shows only four stars in the middle.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String formatPhone(String phone) {
        return maskPhone(phone);
    }

    /** 手机号打码，其它账号（邮箱等）只留首尾 */
    public static String formatAccount(String account) {
        if (account == null) return "";
        if (isPhone(account)) return maskPhone(account);
        int at = account.indexOf('@');
        if (at > 1) return account.charAt(0) + "***" + account.substring(at);
        return account;
    }

    /** URL 编码，charset 为空时用 UTF-8 */
    public static String encode(String str, String charset) {
        if (str == null) return "";
        try {
            // URLEncoder turns spaces into '+'. An unsupported charset name throws, and the catch
            // then returns the input unencoded.
            return URLEncoder.encode(str, isEmpty(charset) ? "UTF-8" : charset);
        } catch (Exception e) {
            return str;
        }
    }

    public static String encodeUrl(String url) {
        if (url == null) return "";
        // Replaces only spaces, each with %20; ':' and '/' stay as they are, whereas encode would
        // escape them.
        return url.replace(" ", "%20");
    }

    /** 用给定的公钥（X.509, Base64）做 RSA 加密并 Base64 输出；没有公钥时原样返回 */
    public static String RSAEncrypt(String text, String publicKey) {
        if (text == null) return "";
        if (isEmpty(publicKey)) return text;
        // With PKCS#1 v1.5 padding, one block holds at most the key length in bytes minus 11, e.g.
        // 117 UTF-8 bytes for a 1024-bit key. Longer text, a malformed key or any other failure
        // lands in the catch and yields "".
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImageUrl(String path) {
        return UrlUtils.getImageUrl(path);
    }

    // ---------- 资源 ----------

    private static Context ctx() {
        // Application context from AppContextHelper; every helper here that has no Context
        // parameter but needs one depends on it.
        return AppContextHelper.getContext();
    }

    public static int getColor(int colorRes) {
        // Resources.getColor without a theme; the id must name a colour resource, or the lookup
        // throws.
        return ctx().getResources().getColor(colorRes);
    }

    public static int getResColor(int colorRes) {
        return getColor(colorRes);
    }

    public static String getResString(int strRes) {
        return ctx().getString(strRes);
    }

    public static String getStringById(int strRes) {
        return getResString(strRes);
    }

    /** 圆角背景：radius(dp)、描边宽(dp)、填充色与描边色的资源 id */
    public static GradientDrawable createBackground(int radiusDp, int strokeDp, int solidColorRes, int strokeColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Radius and stroke width arrive in dp and are converted with dp2px.
        drawable.setCornerRadius(dp2px(radiusDp));
        drawable.setColor(getColor(solidColorRes));
        // A stroke is drawn only for a positive width, so strokeColorRes is not resolved when
        // strokeDp is 0.
        if (strokeDp > 0) drawable.setStroke(dp2px(strokeDp), getColor(strokeColorRes));
        return drawable;
    }

    public static GradientDrawable getRoundBackground(int radiusDp, int strokeDp, int solidColorRes, int strokeColorRes) {
        return createBackground(radiusDp, strokeDp, solidColorRes, strokeColorRes);
    }

    public static GradientDrawable getRoundBackground(int radiusDp, int solidColorRes) {
        // Passes a stroke width of 0, so only the fill colour is used.
        return createBackground(radiusDp, 0, solidColorRes, solidColorRes);
    }

    public static GradientDrawable getBackgroundDrawable(int radiusDp, int strokeDp, int solidColorRes, int strokeColorRes) {
        return createBackground(radiusDp, strokeDp, solidColorRes, strokeColorRes);
    }

    public static Drawable getShapeDrawable(int radiusDp, int strokeDp, int solidColorRes, int strokeColorRes) {
        return createBackground(radiusDp, strokeDp, solidColorRes, strokeColorRes);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive size returns the input unscaled; the true flag asks for
        // filtered scaling.
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // ---------- 尺寸 ----------

    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * ctx().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return ctx().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ctx().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWindowHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Before the first layout pass the decor view has height 0, so the display height is used
        // instead.
        return decor.getHeight() > 0 ? decor.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name and returns 0 when that
        // resource is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isTablet() {
        // The large and xlarge screen-size buckets count as a tablet.
        return (ctx().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad() {
        // Uses the smallest width, so 600 dp or more counts regardless of orientation.
        return ctx().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    // ---------- 键盘 ----------

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // Without a focused view, the decor view's window token is used so the request still
        // targets this window.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context) {
        // Contexts that are not an Activity are ignored, since hiding the keyboard needs a window.
        if (context instanceof Activity) hideKeyboard((Activity) context);
    }

    // ---------- 网络与设备 ----------

    public static boolean isNetworkConnected() {
        // Same test as NetworkUtils.isNetworkAvailable, run against the application context.
        ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean hasNetwork() {
        return isNetworkConnected();
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service or a null id becomes "". Any exception, including a
            // SecurityException when the phone-state permission is missing, also gives "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isIntentAvailable(Intent intent) {
        // True when at least one activity can handle the intent with the default category; null
        // gives false.
        return intent != null && !ctx().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinInstalled() {
        // Checks one fixed package name through isInstalled.
        return isInstalled(ctx(), "com.tencent.mm");
    }

    public static boolean isWechatInstalled() {
        return isWeixinInstalled();
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isQQInstalled(Context context) {
        return isQqInstalled(context);
    }
}
