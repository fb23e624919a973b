package duia.living.sdk.record.play.view;

import android.app.Activity;

/**
 * The living SDK's playback room (the SDK itself is missing): the courses module finishes it before
 * jumping to a live class.
 */
public class RecordActivity extends Activity {
}
