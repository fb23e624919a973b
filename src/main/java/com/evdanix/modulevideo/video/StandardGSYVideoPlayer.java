/*
 * Gives each player state its look on top of GSYVideoPlayer. The ...Show states share showBars,
 * which shows both bars and shows either the start button or the loading spinner, never both. The
 * ...Clear states hide everything except, while buffering, the spinner. The lock button appears
 * only in fullscreen with mNeedLockFull set, and startWindowFullscreen needs a public (Context,
 * boolean) constructor on the concrete class to build its fullscreen copy.
 */
package com.evdanix.modulevideo.video;

import android.content.Context;
import android.util.AttributeSet;

import com.evdanix.modulevideo.video.base.GSYVideoPlayer;

/**
 * The player with its controls: the top and bottom bars, the loading view, the start button and
 * the lock, shown or hidden by state. A ...Show state shows the bars, a ...Clear state hides them.
 */
public abstract class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used for the fullscreen copy; the base constructor sets fullFlag before init inflates the
     * layout.
     */
    public StandardGSYVideoPlayer(Context context, boolean fullFlag) {
        super(context, fullFlag);
    }

    /** The start button is selected (shows pause) while playing. */
    protected void updateStartImage() {
        // A selected start button shows the pause look, and it is selected only in the playing
        // state; showBars calls this on every show state.
        if (mStartButton != null) mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
    }

    /** Shows the last picture while paused. */
    protected void updatePauseCover() {
        // A frame is taken here only while mFullPauseBitmap is null; onVideoPause in the base
        // class replaces it on each pause of a playing video.
        if (mFullPauseBitmap == null && mTextureView != null && mTextureView.isAvailable()) {
            mFullPauseBitmap = mTextureView.getBitmap();
        }
    }

    @Override
    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    /**
     * loading is VISIBLE or INVISIBLE and sets the spinner; the start button gets the opposite, so
     * it is hidden while preparing or buffering.
     */
    private void showBars(int loading) {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, loading == VISIBLE ? INVISIBLE : VISIBLE);
        setViewShowState(mLoadingProgressBar, loading);
        // GONE rather than INVISIBLE, so the lock takes no space outside fullscreen.
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToNormal() {
        showBars(INVISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        showBars(VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        showBars(INVISIBLE);
        // Playing restarts the dismiss timer here, so its bars hide mDismissControlTime ms later;
        // preparing gets the same timer from setStateAndUi.
        startDismissControlViewTimer();
    }

    @Override
    protected void changeUiToPauseShow() {
        showBars(INVISIBLE);
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        showBars(VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        showBars(INVISIBLE);
    }

    @Override
    protected void changeUiToError() {
        showBars(INVISIBLE);
    }

    protected void changeUiToClear() {
        hideAllWidget();
        setViewShowState(mLoadingProgressBar, INVISIBLE);
    }

    @Override
    protected void changeUiToPrepareingClear() {
        changeUiToClear();
    }

    @Override
    protected void changeUiToPlayingClear() {
        changeUiToClear();
    }

    @Override
    protected void changeUiToPauseClear() {
        changeUiToClear();
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        // Unlike changeUiToClear, the spinner stays visible while the bars are hidden.
        hideAllWidget();
        setViewShowState(mLoadingProgressBar, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteClear() {
        changeUiToClear();
    }
}
