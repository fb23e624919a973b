package com.evdanix.ssx.app_ssx;

import com.evdanix.ssx.lib_common.ui.base.BaseApplication;

/**
 * The SSX app's Application: all of its start-up lies in BaseApplication.
 */
public class SsxApplication extends BaseApplication {
}
