/*
 * Stand-in for the cc.quicklogin one-tap login SDK, which no registry serves: its carrier login page. Without a SIM card the SDK
 * never opens it; the app only checks whether a page is this one.
 */
package cc.quicklogin.sdk.open;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
