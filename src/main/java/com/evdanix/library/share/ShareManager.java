/*
 * Offers two share paths. share(Context, ShareContentBuilder) shows a dialog of the builder's
 * platforms on an activity; on a tap, shareTo fills ShareSDK params from the builder, lets the
 * builder's callback adjust them and shares directly to that platform, showing the result as a
 * toast. share(Context, ShareContent) instead hands the content to one-key share, which shows its
 * own panel.
 */
package com.evdanix.library.share;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdanix.library.share.selfshare.ShareContentBuilder;
import com.evdanix.library.share.selfshare.SharePlatformItem;
import com.evdanix.tool_core.helper.ToastHelper;

import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享面板：列出可选平台，选中后按平台调整参数并交给 ShareSDK 分享；ShareContent 交给一键分享
 */
public class ShareManager {

    public static void share(Context context, final ShareContentBuilder builder) {
        // 广播里拿到的是 Application，面板开在最上层的页面上
        Activity activity = context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity();
        final List<SharePlatformItem> platforms = builder.getPlatforms();
        // With no activity, or a null or empty platform list, the method returns without showing
        // anything or telling the caller.
        if (activity == null || platforms == null || platforms.isEmpty()) return;
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).name;
        }
        // The lambda captures the same final list, so which maps to the entry whose name was
        // tapped.
        AlertDialog.Builder panel = new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> shareTo(platforms.get(which).platformName, builder));
        // A logo of 0 means none; 0 is never a valid resource id, so no icon is set.
        if (builder.getLogo() != 0) panel.setIcon(builder.getLogo());
        panel.show();
    }

    public static void share(Context context, ShareContent content) {
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        share.setTitle(content.title);
        // The content's URL serves as both the title link and the content link.
        share.setTitleUrl(content.url);
        share.setText(content.text);
        share.setUrl(content.url);
        share.setImageUrl(content.imageUrl);
        share.setShareContentCustomizeCallback(content.customizeCallback);
        share.show(context);
    }

    public static void shareTo(String platformName, ShareContentBuilder builder) {
        Platform platform = ShareSDK.getPlatform(platformName);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(builder.getTitle());
        params.setTitleUrl(builder.getUrl());
        params.setText(builder.getContent());
        params.setUrl(builder.getUrl());
        params.setImageUrl(builder.getImageUrl());
        params.setImagePath(builder.getImagePath());
        // The callback runs after the defaults are set and before sharing, so it can override any
        // of them for a given platform.
        if (builder.getCallback() != null) {
            builder.getCallback().onShare(platform, params);
        }
        // The listener is set on the platform object each time. Success, failure and cancel each
        // produce a short toast.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastHelper.showShort("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastHelper.showShort("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastHelper.showShort("取消分享");
            }
        });
        platform.share(params);
    }
}
