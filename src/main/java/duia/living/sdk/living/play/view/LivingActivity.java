package duia.living.sdk.living.play.view;

import android.app.Activity;

/**
 * The living SDK's live room (the SDK itself is missing): APPLivingVodHelper.jumpLivingSDK starts it
 * with the class's APPLivingVodBean fields; the courses module checks for it on top.
 */
public class LivingActivity extends Activity {
}
