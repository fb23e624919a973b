/*
 * Stand-in for the JVerification SDK (China Telecom page), which no registry serves: its carrier login page. Without a SIM card the SDK
 * never opens it; the app only checks whether a page is this one.
 */
package cn.jiguang.verifysdk;

import android.app.Activity;

public class CtLoginActivity extends Activity {
}
