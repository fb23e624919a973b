/*
 * Gathers player options through chained setters, each of which returns the builder, and applies
 * them to one GSYBaseVideoPlayer in build(). build() ends with setUp, which stores the url, cache
 * flag, cache path and title and puts the player in its normal state without starting playback.
 * The defaults match the player's own: touch on, rotate with the system, full animation, seek
 * ratio 1, 2500 ms before the controls hide, and no seek on start. Because build() writes these
 * options whether or not a setter was called, one builder can be applied to the same player again
 * for each lecture.
 */
package com.evdanix.modulevideo.builder;

import com.evdanix.modulevideo.listener.VideoAllCallBack;
import com.evdanix.modulevideo.video.base.GSYBaseVideoPlayer;

import java.io.File;
import java.util.Map;

/**
 * Collects how a player is to play and hands it to one player with build().
 */
public class GSYVideoOptionBuilder {
    protected String mUrl;
    protected String mVideoTitle;
    protected VideoAllCallBack mVideoAllCallBack;
    protected boolean mRotateWithSystem = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;
    protected float mSeekRatio = 1f;
    protected boolean mCacheWithPlay;
    protected File mCachePath;
    /**
     * Milliseconds the controls stay before the player's dismiss timer hides them.
     */
    protected int mDismissControlTime = 2500;
    /**
     * Both -1 and 0 mean start at the beginning, because the player seeks only for values above 0.
     */
    protected long mSeekOnStart = -1;
    protected boolean mLooping;
    /**
     * Null keeps the player's current headers, because the player's setMapHeadData ignores null.
     */
    protected Map<String, String> mMapHeadData;
    protected boolean mIsTouchWiget = true;
    // Full-screen and thumbnail settings: the page's activity turns and hides the bars itself
    // (BaseAdActivity rotates by hideActionBarWhenFull/hideStatusBarWhenFull); kept with the options.
    protected boolean mFullHideActionBar;
    protected boolean mFullHideStatusBar;
    protected boolean mRotateViewAuto = true;
    protected boolean mOnlyRotateLand;
    protected boolean mLockLand;
    protected android.view.View mThumbImageView;

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
        return this;
    }

    public GSYVideoOptionBuilder setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        mCacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setCachePath(File cachePath) {
        mCachePath = cachePath;
        return this;
    }

    public GSYVideoOptionBuilder setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
        return this;
    }

    /** Where to start, in milliseconds. */
    public GSYVideoOptionBuilder setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
        return this;
    }

    public GSYVideoOptionBuilder setLooping(boolean looping) {
        mLooping = looping;
        return this;
    }

    public GSYVideoOptionBuilder setMapHeadData(Map<String, String> mapHeadData) {
        mMapHeadData = mapHeadData;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setFullHideActionBar(boolean fullHideActionBar) {
        mFullHideActionBar = fullHideActionBar;
        return this;
    }

    public GSYVideoOptionBuilder setFullHideStatusBar(boolean fullHideStatusBar) {
        mFullHideStatusBar = fullHideStatusBar;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
        return this;
    }

    public GSYVideoOptionBuilder setOnlyRotateLand(boolean onlyRotateLand) {
        mOnlyRotateLand = onlyRotateLand;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        mLockLand = lockLand;
        return this;
    }

    /** The picture before the video plays; the course players show the course image in their state view instead. */
    public GSYVideoOptionBuilder setThumbImageView(android.view.View thumbImageView) {
        mThumbImageView = thumbImageView;
        return this;
    }

    /** A builder without a callback keeps the one the player has (a page builds the same player again per lecture). */
    public void build(GSYBaseVideoPlayer player) {
        // Every option after this one is written unconditionally, so a builder left at its
        // defaults overwrites what the player had; for example, a looping player built again with
        // a fresh builder stops looping.
        if (mVideoAllCallBack != null) player.setVideoAllCallBack(mVideoAllCallBack);
        player.setIsTouchWiget(mIsTouchWiget);
        player.setRotateWithSystem(mRotateWithSystem);
        player.setShowFullAnimation(mShowFullAnimation);
        player.setNeedLockFull(mNeedLockFull);
        player.setSeekRatio(mSeekRatio);
        player.setDismissControlTime(mDismissControlTime);
        player.setSeekOnStart(mSeekOnStart);
        player.setLooping(mLooping);
        player.setMapHeadData(mMapHeadData);
        // setUp runs last, after the options above are in place; it resets the progress only for a
        // new url and leaves the player in the normal state until startPlayLogic or the start
        // button plays it.
        player.setUp(mUrl, mCacheWithPlay, mCachePath, mVideoTitle);
    }
}
