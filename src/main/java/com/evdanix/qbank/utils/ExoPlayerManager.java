/*
 * Plays one media URL at a time through a single static SimpleExoPlayer and reports loading,
 * progress, completion and errors to listeners supplied by the caller. play() stops the current
 * item when the URL changes and stores the new listeners. It then either resumes the known URL or
 * prepares the new one and attaches an analytics listener. That listener starts playback and a 500
 * ms progress timer on the first ready state; at the end it reports final progress and calls
 * stop(). The player is created in getInstance(), so that call must come before play() or
 * prepare(); after release(), the next getInstance() builds a new player.
 */
package com.evdanix.qbank.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.module_frame.living.APPReflect;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ExoPlayerManager {

    private static ExoPlayerManager instance;

    private ExoPlayerManager() {
    }

    /**
     * Lazily creates the singleton and, as a separate step, the static player, so a player cleared
     * by release() is rebuilt here; a build exception is only printed and leaves player null.
     */
    public static ExoPlayerManager getInstance() {
        if (instance == null) {
            instance = new ExoPlayerManager();
        }
        if (player == null) {
            try {
                player = new SimpleExoPlayer.Builder(AppContextHolder.getContext()).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    private Disposable progressDisposable;

    private DefaultDataSourceFactory dataSourceFactory;

    /**
     * Static, so it outlives any one call; the other methods check it for null because release()
     * clears it.
     */
    private static SimpleExoPlayer player;

    /**
     * URL last handed to prepare(). stop(), release() and a pause during loading set it to "", so
     * the next play() of any URL prepares it again.
     */
    private String currentUrl;
    private ProgressListener progressListener;
    private LoadingListener loadingListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    /**
     * True from prepare until the first ready state, a pause, stop() or release(); while it is
     * set, play() with the same URL returns early, so a repeated tap does not reload.
     */
    private boolean preparing;
    /**
     * -1 means playback has not started since the last prepare, pause or stop; the listener starts
     * playback and the timer only on a ready state seen while it is -1.
     */
    private int lastPlayerState = -1;

    /**
     * An empty URL returns before stop() or any listener change. For a different URL, stop() runs
     * before the new listeners are stored, so its onCompletion goes to the previous caller's
     * listener. For example, a first play("a") prepares "a" with loading true; a second play("a")
     * while loading only swaps listeners; after ready, it resumes and reports loading false.
     */
    public void play(String url
            , ProgressListener progressListener
            , ExoPlayerManager.LoadingListener loadingListener
            , ExoPlayerManager.CompletionListener completionListener
            , ExoPlayerManager.ErrorListener errorListener) {
        APPReflect.closeLivingAndRecord();
        if (dataSourceFactory == null) {
            dataSourceFactory = new DefaultDataSourceFactory(AppContextHolder.getContext(),
                    Util.getUserAgent(AppContextHolder.getContext(), AppContextHolder.getContext().getPackageName()));
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.equals(currentUrl)) {   //如果不是正在播放的，重开
            stop();
        }
        this.progressListener = progressListener;
        this.loadingListener = loadingListener;
        this.completionListener = completionListener;
        this.errorListener = errorListener;
        if (preparing && url.equals(currentUrl)) { //当前视频正在加载中
            return;
        }
        preparing = false;
        if (url.equals(currentUrl)) { //点击的是已经在播放的
            startPlayback();
            if (this.loadingListener != null) this.loadingListener.onLoading(player, preparing);
        } else {
            preparing = true;
            if (this.loadingListener != null) this.loadingListener.onLoading(player, true);
            prepare(url);
            // This branch is reached only after the different-URL stop() above, which removes this
            // listener, so re-adding does not stack copies.
            player.addAnalyticsListener(playerListener);
        }
    }

    private AnalyticsListener playerListener = new AnalyticsListener() {
        // Acts only while playWhenReady is true. A false value, including one caused by pause()
        // itself, calls pause() and resets lastPlayerState, so the next ready state restarts
        // playback and the timer.
        @Override
        public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
            if (playWhenReady) {    //确保视频确实是在播放的情况
                if (playbackState == Player.STATE_READY && lastPlayerState == -1) {
                    Log.e("onPlayerStateChanged", "onPlayerStateChanged-----" + playbackState);
                    preparing = false;
                    startPlayback();
                    if (loadingListener != null) loadingListener.onLoading(player, preparing);   //隐藏
                    startProgressTimer();
                }
                if (playbackState == Player.STATE_ENDED) {
                    if (progressDisposable != null) progressDisposable.dispose();
                    if (progressListener != null) {
                        // Reports 1000 permille and the whole duration in seconds (for example,
                        // 120000 ms gives 120), then resets the display to 0, 0 before stop().
                        progressListener.onProgress(1000, Long.valueOf(player.getDuration() / 1000).intValue());  //播放完成，修正显示
                        progressListener.onProgress(0,0);   //播放完成回归初始
                    }
                    stop();
                }
                lastPlayerState = playbackState;
                Log.e("onPlayerStateChanged", "lastVideoState---" + lastPlayerState);
            } else {    //有可能未开始播放，点击了暂停
                pause();
                lastPlayerState = -1;   //修正状态，确保点击播放时，能继续触发开始播放
                Log.e("onPlayerStateChanged", "lastVideoState---" + lastPlayerState);
            }
        }

        @Override
        public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
            // No IOException exists on this path, so the second argument is null.
            if (errorListener != null) errorListener.onError(player, null, error);
        }
    };

    /**
     * Starts at most one 500 ms interval, delivered on the main thread; ticks update progress only
     * while isPlaying() holds, and pause(), stop() and release() dispose it.
     */
    private void startProgressTimer() {
        if (progressDisposable == null || progressDisposable.isDisposed()) {
            progressDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (player != null && isPlaying()) {
                                updateProgress();
                            }
                        }
                    });
        }
    }

    private void updateProgress() {
        int currentProgress = Long.valueOf(player.getCurrentPosition()).intValue();
        int duration = Long.valueOf(player.getDuration()).intValue();
        if (duration > 0) {
            // For example, currentProgress 30000 with duration 120000 reports 250 permille and 30
            // seconds. The product 1000 * currentProgress is computed in long.
            int permille = (int) (1000L * currentProgress / duration);
            if (progressListener != null) {
                progressListener.onProgress(permille, currentProgress / 1000);
            }
        }
    }

    /**
     * Setting playWhenReady starts playback once the player is ready; state errors are only
     * printed.
     */
    private void startPlayback() {
        try {
            if (player != null) player.setPlayWhenReady(true);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles two independent cases: a player set to play is paused and its timer disposed, and a
     * player still loading forgets its URL, so the next play() of it prepares from the start.
     */
    public void pause() {
        try {
            if (player != null && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                if (progressDisposable != null) progressDisposable.dispose();
            }
            if (preparing && player != null) {  //处于加载中，重置状态
                preparing = false;
                currentUrl = "";
                if (progressDisposable != null) progressDisposable.dispose();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when player is null, and then the completion listener is not called either.
     */
    public void stop() {
        try {
            if (player != null) {
                player.stop();
                preparing = false;
                currentUrl = "";
                lastPlayerState = -1;
                player.removeAnalyticsListener(playerListener);
                if (completionListener != null) completionListener.onCompletion(player);
                if (progressDisposable != null) progressDisposable.dispose();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the URL before loading, so play() and isCurrentUrl() see it during preparation; it
     * needs a non-null player.
     */
    public void prepare(String url) {
        currentUrl = url;
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        player.setMediaItem(mediaItem);
        player.prepare();
        startPlayback();
    }

    public void seekToPermille(int permille) {
        try {
            if (player != null && this.isPlaying()) {
                // Only acts while playing. For example, 500 permille with 120000 seeks to 60000,
                // and the product is computed in long.
                player.seekTo(player.getDuration() * permille / 1000);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a non-empty URL equal to the current one while the player is set to play and
     * in the ready state; isCurrentUrl() drops the player condition.
     */
    public boolean isPlayingUrl(String url) {
        return !(TextUtils.isEmpty(url) || !url.equals(currentUrl)) && (player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY);
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    /**
     * Frees the player and nulls the static field; the instance and its listeners stay, and the
     * next getInstance() builds a new player.
     */
    public void release() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            preparing = false;
            currentUrl = "";
            if (progressDisposable != null) progressDisposable.dispose();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public boolean isCurrentUrl(String url) {
        return !(TextUtils.isEmpty(url) || !url.equals(currentUrl));
    }

    public interface CompletionListener {
        void onCompletion(SimpleExoPlayer player);
    }

    /**
     * permille runs from 0 to 1000, and currentSeconds is the position in whole seconds.
     */
    public interface ProgressListener {
        void onProgress(int permille, int currentSeconds);
    }

    /**
     * loading is true while a new URL prepares and false once playback starts.
     */
    public interface LoadingListener {
        void onLoading(SimpleExoPlayer player, boolean loading);
    }

    public interface ErrorListener {
        void onError(SimpleExoPlayer player, IOException e, ExoPlaybackException exoError);
    }
}
