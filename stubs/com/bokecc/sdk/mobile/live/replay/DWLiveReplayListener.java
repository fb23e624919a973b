// Stand-in for com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener of the CC live SDK (vendor
// AAR, not served): the replay's callbacks that the app's online player implements.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.exception.DWLiveException;

public interface DWLiveReplayListener {
    void onException(DWLiveException e);
}
