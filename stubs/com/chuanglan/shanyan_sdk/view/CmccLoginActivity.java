/*
 * Stand-in for the Shanyan SDK (China Mobile page), which no registry serves: its carrier login page. Without a SIM card the SDK
 * never opens it; the app only checks whether a page is this one.
 */
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

public class CmccLoginActivity extends Activity {
}
