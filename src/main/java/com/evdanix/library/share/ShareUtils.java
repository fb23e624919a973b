/*
 * Sends a title, text, link and image to one-key share, which shows its platform panel. Every
 * share overload goes through build, which sets the title, text and link (the link serving as both
 * title link and content link). The overloads then add an image URL, an optional result callback
 * and an optional per-platform customize callback before showing the panel. showShare and the
 * five-argument share are shorter forms with no result callback.
 */
package com.evdanix.library.share;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 论坛分享：标题、内容、链接与图片交给一键分享
 */
public class ShareUtils {

    /** 分享的结果 */
    public interface ShareCallback {
        /**
         * Called with the SDK's platform, action code and result map when a share completes.
         */
        void shareSdkBackOnComplete(Platform platform, int action, HashMap<String, Object> result);

        /**
         * Receives no details about the error.
         */
        void shareSdkBackOnError();
    }

    public static void share(Context context, String title, String text, String url, String imageUrl) {
        // The nulls mean no result callback and no customize callback.
        share(context, title, text, url, imageUrl, null, null);
    }

    public static void share(Context context, String title, String text, String url, String imageUrl,
                             ShareCallback callback, ShareContentCustomizeCallback customizeCallback) {
        OnekeyShare share = build(title, text, url, customizeCallback);
        share.setImageUrl(imageUrl);
        attachCallback(share, callback);
        share.show(context);
    }

    /** 图片是本应用的资源 */
    public static void share(Context context, String title, String text, String url, int imageRes,
                             ShareCallback callback, ShareContentCustomizeCallback customizeCallback) {
        OnekeyShare share = build(title, text, url, customizeCallback);
        share.setImageUrl("res:///" + imageRes);
        attachCallback(share, callback);
        share.show(context);
    }

    public static void showShare(Context context, String title, String text, String url, String imageUrl,
                                 ShareContentCustomizeCallback customizeCallback) {
        share(context, title, text, url, imageUrl, null, customizeCallback);
    }

    private static void attachCallback(OnekeyShare share, final ShareCallback callback) {
        // Without a callback, no listener is set on the share.
        if (callback == null) {
            return;
        }
        share.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                callback.shareSdkBackOnComplete(platform, action, result);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                callback.shareSdkBackOnError();
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
    }

    private static OnekeyShare build(String title, String text, String url, ShareContentCustomizeCallback customizeCallback) {
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setTitle(title);
        share.setTitleUrl(url);
        share.setText(text);
        share.setUrl(url);
        // A null customize callback is not set, so the SDK's own content is used for every
        // platform.
        if (customizeCallback != null) {
            share.setShareContentCustomizeCallback(customizeCallback);
        }
        return share;
    }
}
