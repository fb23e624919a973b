// Stand-in for com.bokecc.sdk.mobile.live.DWLiveLoginListener of the CC live SDK (vendor AAR, not
// served).
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

public abstract class DWLiveLoginListener {
    public abstract void onLogin(TemplateInfo templateInfo);

    public abstract void onException(DWLiveException e);
}
