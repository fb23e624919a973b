// Stand-in for the MSA OAID SDK (com.bun.miitmdid), a vendor AAR with native code that no registry serves.
// No device identifier service exists here: InitSdk reports an unsupported device (code 1008612) and tells the listener so.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return 1008612;
    }
}
