// Stand-in for com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay of the CC live SDK (vendor AAR,
// not served): plays a downloaded replay; with no CC player here, start() reports that the replay in
// the given folder can't be played.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.exception.DWLiveException;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLiveLocalReplay {

    private static final DWLiveLocalReplay INSTANCE = new DWLiveLocalReplay();
    private DWLiveLocalReplayListener listener;
    private String dir;

    public static DWLiveLocalReplay getInstance() {
        return INSTANCE;
    }

    public void setReplayParams(DWLiveLocalReplayListener listener, DWReplayPlayer player, DocView docView, String dir) {
        this.listener = listener;
        this.dir = dir;
    }

    public void start() {
        if (listener != null) {
            listener.onException(new DWLiveException("no CC player for the replay in " + dir));
        }
    }

    public void onDestroy() {
        listener = null;
    }
}
