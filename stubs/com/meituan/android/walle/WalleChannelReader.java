// Stand-in for Meituan Walle's channel reader (com.meituan.android.walle, not served). The real one reads
// the channel written into the APK's signing block; an app not packed by Walle has none, so this gives null.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}
