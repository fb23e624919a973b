// Stand-in for com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener of the CC live SDK
// (vendor AAR, not served).
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

public abstract class DWLiveReplayLoginListener {
    public abstract void onLogin(TemplateInfo templateInfo);

    public abstract void onException(DWLiveException e);
}
