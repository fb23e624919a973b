/*
 * Stand-in for the China Mobile com.cmic.gen.sdk login SDK, which no registry serves: its carrier login page. Without a SIM card the SDK
 * never opens it; the app only checks whether a page is this one.
 */
package com.cmic.gen.sdk.view;

import android.app.Activity;

public class GenLoginAuthActivity extends Activity {
}
