package duia.living.sdk.core.share;

import android.content.Context;
import android.content.Intent;

import com.evdanix.library.share.ShareManager;
import com.evdanix.library.share.selfshare.ShareContentBuilder;

/**
 * Shares a live room to the platform that the room's share menu chose; the room puts the content
 * in the broadcast (shareTitle, shareContent, shareUrl, shareIcon).
 */
public class LivingShareContentUtils {

    public static void onLivingShare(Context context, Intent intent, String platformName) {
        ShareManager.shareTo(platformName, new ShareContentBuilder()
                .setTitle(intent.getStringExtra("shareTitle"))
                .setContent(intent.getStringExtra("shareContent"))
                .setUrl(intent.getStringExtra("shareUrl"))
                .setImageUrl(intent.getStringExtra("shareIcon")));
    }
}
