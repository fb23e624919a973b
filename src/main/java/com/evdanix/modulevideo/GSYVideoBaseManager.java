/*
 * Wraps one ExoPlayer at a time and turns its events into GSYMediaPlayerListener calls for the
 * widget held in listener. prepare releases any previous engine and builds a new one, so each
 * playback method first checks for a null engine and does nothing, or returns 0, before prepare
 * and after releaseMediaPlayer. The prepared and buffering flags shape the events: onPrepared is
 * reported once per prepare, and buffering start and end are reported only after that first ready
 * state. The listener can be swapped between events, for example when a player switches to or from
 * fullscreen, and later events then go to the new one.
 */
package com.evdanix.modulevideo;

import android.content.Context;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.evdanix.modulevideo.listener.GSYMediaPlayerListener;
import com.evdanix.videoplaybase.model.VideoOptionModel;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Owns one media engine (ExoPlayer) and hands its events to the player widget that plays
 * (listener) and to the one that played before it (lastListener).
 * Error codes given to onError: -10000 when the source can't be read (network, url), -10001
 * for any other failure. onInfo: 701 buffering starts, 702 buffering ends.
 */
public class GSYVideoBaseManager implements Player.Listener {

    /**
     * Source failures such as a network error or a bad url map to ERROR_SOURCE; onPlayerError
     * passes the engine's own error type as the extra value.
     */
    public static final int ERROR_SOURCE = -10000;
    public static final int ERROR_OTHER = -10001;
    /**
     * These are passed as onInfo's what; GSYBaseVideoPlayer.onInfo compares against them to enter
     * and leave its buffering state.
     */
    public static final int BUFFERING_START = 701;
    public static final int BUFFERING_END = 702;

    protected Context context;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected SimpleExoPlayer mediaPlayer;
    protected GSYMediaPlayerListener listener;
    protected GSYMediaPlayerListener lastListener;
    protected List<VideoOptionModel> optionModelList;
    /**
     * GSYVideoManager.tmpInstance copies playTag, playPosition and optionModelList from the main
     * manager into a new one.
     */
    protected String playTag = "";
    protected int playPosition = -1;
    /**
     * True once the engine first reached STATE_READY after the latest prepare; it limits
     * onPrepared to one call and keeps the initial loading from being reported as buffering.
     */
    private boolean prepared;
    /**
     * Set when buffering starts after preparation, so the next ready state reports BUFFERING_END
     * exactly once.
     */
    private boolean buffering;
    /**
     * The byte count and time of the previous getNetSpeedText call; both are zero until the first
     * call.
     */
    private long lastTotalRxBytes;
    private long lastSpeedTime;

    public void initContext(Context context) {
        // Only the application context is kept, so this shared manager does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * Releases the engine in use and prepares the url with a new one; it does not start playing
     * (start-on-prepared is off): the widget starts it on onPrepared. cacheWithPlay and
     * cachePath are kept by the widget; this engine reads the url as it is.
     */
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed,
                        boolean cache, File cachePath, String overrideExtension) {
        // The previous engine is released first, so one manager never runs two engines; without a
        // context from initContext the method stops here and leaves no engine.
        releaseMediaPlayer();
        if (context == null) return;
        // Reset before the new engine is built, so its first ready state reports onPrepared and
        // its initial loading is not reported as buffering.
        prepared = false;
        buffering = false;
        mediaPlayer = new SimpleExoPlayer.Builder(context).build();
        // Registered before prepare so no state change of the new engine is missed;
        // releaseMediaPlayer removes it again.
        mediaPlayer.addListener(this);
        mediaPlayer.setRepeatMode(loop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        // A speed of zero or less is ignored and the engine keeps its normal rate; setSpeed
        // follows the same rule.
        if (speed > 0) mediaPlayer.setPlaybackParameters(new PlaybackParameters(speed));
        // Cross-protocol redirects are allowed, so a url that redirects between http and https
        // still loads; mapHeadData, when given, is sent as default request headers.
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        if (mapHeadData != null) http.setDefaultRequestProperties(mapHeadData);
        // DefaultDataSourceFactory wraps the http factory so file, asset and content uris can be
        // read as well as http ones.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, http);
        // A null url becomes an empty string before parsing, so Uri.parse never receives null.
        mediaPlayer.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(url == null ? "" : url))));
        mediaPlayer.setPlayWhenReady(false);
        // prepare is asynchronous; the result comes later as onPlaybackStateChanged(STATE_READY)
        // or as onPlayerError.
        mediaPlayer.prepare();
    }

    public void start() {
        // start and pause only switch play-when-ready, so the engine keeps its position and its
        // buffer.
        if (mediaPlayer != null) mediaPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.setPlayWhenReady(false);
    }

    public void stop() {
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void seekTo(long time) {
        if (mediaPlayer != null) mediaPlayer.seekTo(time);
    }

    /** The same seek for a position given in int milliseconds. */
    public void seekTo(int time) {
        seekTo((long) time);
    }

    public long getCurrentPosition() {
        // Returns 0 when there is no engine; positions are in milliseconds.
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        if (mediaPlayer == null) return 0;
        // The engine reports a negative duration (C.TIME_UNSET) while the length is unknown; it is
        // clamped to 0 so callers can test for a value above 0 before dividing by it.
        long duration = mediaPlayer.getDuration();
        return duration < 0 ? 0 : duration;
    }

    public int getBufferedPercentage() {
        return mediaPlayer == null ? 0 : mediaPlayer.getBufferedPercentage();
    }

    public void setSpeed(float speed) {
        if (mediaPlayer != null && speed > 0) mediaPlayer.setPlaybackParameters(new PlaybackParameters(speed));
    }

    public void setDisplay(Surface surface) {
        if (mediaPlayer == null) return;
        // A null surface detaches the picture from the engine, which is what the widget does when
        // its TextureView is destroyed.
        if (surface == null) mediaPlayer.clearVideoSurface();
        else mediaPlayer.setVideoSurface(surface);
    }

    /** Mutes or unmutes the engine in use. */
    public void setNeedMute(boolean needMute) {
        if (mediaPlayer != null) mediaPlayer.setVolume(needMute ? 0f : 1f);
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // The listener is removed before release so no event from the released engine reaches
            // a widget; prepared is reset even when there was no engine.
            mediaPlayer.removeListener(this);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    /** Download speed of the device since the last call, as "12 KB/s". */
    public String getNetSpeedText() {
        long now = System.currentTimeMillis();
        long rx = TrafficStats.getTotalRxBytes();
        long speed = 0;
        // Example: 2,048,000 more bytes over 2000 ms gives 2,048,000 × 1000 / 2000 / 1024 = 1000
        // KB/s. The first call, when lastSpeedTime is 0, and a device without traffic stats, which
        // report a negative count, both give 0 KB/s.
        if (rx > 0 && lastSpeedTime > 0 && now > lastSpeedTime) {
            speed = (rx - lastTotalRxBytes) * 1000 / (now - lastSpeedTime) / 1024;
        }
        // A negative count is stored as 0, and the negative difference that can follow is clamped
        // to 0 KB/s on return.
        lastTotalRxBytes = Math.max(rx, 0);
        lastSpeedTime = now;
        return Math.max(speed, 0) + " KB/s";
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // After loading, STATE_READY gives onPrepared once; after a rebuffer it first gives
        // BUFFERING_END.
        if (state == Player.STATE_READY) {
            if (buffering) {
                buffering = false;
                if (listener != null) listener.onInfo(BUFFERING_END, 0);
            }
            if (!prepared) {
                prepared = true;
                if (listener != null) listener.onPrepared();
            }
        } else if (state == Player.STATE_BUFFERING && prepared) {
            buffering = true;
            if (listener != null) listener.onInfo(BUFFERING_START, 0);
        } else if (state == Player.STATE_ENDED) {
            if (listener != null) listener.onAutoCompletion();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (listener != null) {
            // Only the engine's error type goes out, as the extra value; the message and cause
            // stay here.
            listener.onError(error.type == ExoPlaybackException.TYPE_SOURCE ? ERROR_SOURCE : ERROR_OTHER, error.type);
        }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Only seek discontinuities report onSeekComplete; jumps caused by looping or for other
        // reasons are ignored.
        if (reason == Player.DISCONTINUITY_REASON_SEEK && listener != null) listener.onSeekComplete();
    }

    @Override
    public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
        // The widget learns only that the size changed, not the new width and height.
        if (listener != null) listener.onVideoSizeChanged();
    }
}
