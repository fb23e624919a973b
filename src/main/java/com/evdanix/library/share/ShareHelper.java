/*
 * Shows a dialog listing the names of the config's items; tapping one sends the config's image
 * file to that item's platform through one-key share. Before sending, the customize callback
 * forces the image share type, then passes the platform and params to the config's ShareListener,
 * which may change them.
 */
package com.evdanix.library.share;

import android.app.AlertDialog;
import android.content.Context;

import com.evdanix.library.share.selfshare.ShareConfig;
import com.evdanix.library.share.selfshare.ShareItemBean;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 图片分享面板：列出配置的平台，选中后把图片交给该平台的一键分享，分享前回调 ShareListener
 */
public class ShareHelper {

    public static void openShare(final Context context, final ShareConfig config) {
        // The items list must be non-null. Its order sets the dialog's order, and the tapped index
        // which is looked up in the same list.
        final String[] names = new String[config.getItems().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = config.getItems().get(i).name;
        }
        new AlertDialog.Builder(context)
                .setItems(names, (dialog, which) -> share(context, config, config.getItems().get(which)))
                .show();
    }

    private static void share(Context context, final ShareConfig config, ShareItemBean item) {
        OnekeyShare share = new OnekeyShare();
        share.disableSSOWhenAuthorize();
        // Naming a platform makes one-key share go straight to it instead of showing its own
        // platform grid.
        share.setPlatform(item.platformName);
        share.setImagePath(config.getImagePath());
        share.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams params) {
                // The type is set before the listener runs, so the listener can still change it.
                params.setShareType(Platform.SHARE_IMAGE);
                if (config.getShareListener() != null) {
                    config.getShareListener().onShare(platform, params);
                }
            }
        });
        share.show(context);
    }
}
