// Stand-in for com.bokecc.sdk.mobile.live.replay.DWReplayPlayer of the CC live SDK (vendor AAR over
// ijkplayer, not served): no replay stream ever reaches it, so it prepares nothing and calls none
// of its listeners.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DWReplayPlayer {

    public DWReplayPlayer(Context context) {
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
    }

    public void updateSurface(Surface surface) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
