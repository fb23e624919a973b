/* Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served): called members only. */
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class PushSwitchStatus implements Serializable {
}
