// Stand-in for com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener of the CC live SDK
// (vendor AAR, not served): the offline replay's callbacks that the app's offline player implements.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.exception.DWLiveException;

public interface DWLiveLocalReplayListener {
    void onException(DWLiveException e);
}
