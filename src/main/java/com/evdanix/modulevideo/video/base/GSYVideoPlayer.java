/*
 * Turns raw touches on the player view into gestures. onTouchEvent passes every event to a
 * GestureDetector for taps and long presses, records where the finger went down, and sends each
 * move's offset from that point to touchSurfaceMove. touchSurfaceMove picks one drag mode at the
 * first move past a threshold and keeps it until the finger lifts. The mode flags, the starting
 * position, volume or brightness, and the computed seek target are fields shared by the move and
 * up handlers, so touchSurfaceUp acts on state set earlier in the same touch and clears the flags
 * at its end. The three feedback dialogs are built lazily from layouts the subclass supplies and
 * are reused across gestures.
 */
package com.evdanix.modulevideo.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.modulevideo.R;
import com.evdanix.modulevideo.utils.CommonUtil;

/**
 * The player's touch: a tap shows or hides the controls, a long press calls touchLongPress, a
 * sideways drag seeks (showProgressDialog), an upright drag on the left sets the brightness
 * (showBrightnessDialog) and on the right the volume (showVolumeDialog); touchSurfaceUp ends it.
 * While the screen is locked only the tap works.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    /**
     * Distance in pixels from the down point before any drag mode is chosen. The sideways test
     * uses >= and runs first, so a diagonal move past the threshold on both axes becomes a seek.
     */
    private static final int THRESHOLD = 80;

    protected GestureDetector gestureDetector;
    protected float mDownX;
    protected float mDownY;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected int mDownPosition;
    protected int mSeekTimePosition;
    protected int mGestureDownVolume;
    /**
     * Below zero means no base brightness is known, and showBrightnessDialog then starts from 0.5.
     * A window left at the system brightness reports a negative screenBrightness, so reading it
     * here gives the same fallback.
     */
    protected float mBrightnessData = -1;

    protected Dialog mProgressDialog;
    protected Dialog mVolumeDialog;
    protected Dialog mBrightnessDialog;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // onTouchEvent uses this detector on every event, so init must have run before any touch
        // arrives.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press only reaches the hook while unlocked and playing; in other states
                // it is dropped.
                if (!mLockCurScreen && mCurrentState == CURRENT_STATE_PLAYING) touchLongPress(e);
            }
        });
    }

    /** The player on screen: the fullscreen copy while there is one, else this one. */
    public GSYVideoPlayer getCurrentPlayer() {
        return mFullPlayer instanceof GSYVideoPlayer ? (GSYVideoPlayer) mFullPlayer : this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, even while locked, which is how a tap still toggles the
        // lock.
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                // Each new touch starts with no mode, so the next drag can choose a different
                // gesture.
                mChangePosition = mChangeVolume = mBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored while locked, or when touch gestures are turned off for the
                // current mode; inline and fullscreen have separate switches.
                if (!mLockCurScreen && (mIfCurrentIsFullscreen ? mIsTouchWigetFull : mIsTouchWiget)) {
                    touchSurfaceMove(x - mDownX, y - mDownY, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchSurfaceUp();
                break;
            default:
                break;
        }
        // Consuming every action, including the down, keeps the following moves and the up coming
        // to this view.
        return true;
    }

    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        // The mode is chosen only once per touch; later moves just update the chosen one.
        if (!mChangePosition && !mChangeVolume && !mBrightness) {
            if (Math.abs(deltaX) >= THRESHOLD) {
                // With an error state or no known duration no mode is set, so later moves of the
                // same touch test the thresholds again.
                if (mCurrentState == CURRENT_STATE_ERROR || getDuration() <= 0) return;
                mChangePosition = true;
                mDownPosition = getCurrentPositionWhenPlaying();
                // The progress timer stays stopped during the drag and is restarted in
                // touchSurfaceUp after the seek.
                cancelProgressTimer();
            } else if (Math.abs(deltaY) > THRESHOLD) {
                // The down point picks the half: the left half sets brightness, the right half
                // sets volume.
                if (mDownX < getWidth() * 0.5f) {
                    mBrightness = true;
                    Activity activity = CommonUtil.scanForActivity(getContext());
                    if (activity != null) mBrightnessData = activity.getWindow().getAttributes().screenBrightness;
                } else {
                    mChangeVolume = true;
                    mGestureDownVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                }
            }
        }
        // Clamped to at least 1 so the divisions below cannot divide by zero before layout.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        if (mChangePosition) {
            int duration = (int) getDuration();
            // A drag across the full width moves by duration / mSeekRatio. For example, width
            // 1000, duration 600000, ratio 1 and deltaX 250 give the down position plus 150000;
            // the next line keeps the result within 0..duration.
            mSeekTimePosition = (int) (mDownPosition + deltaX * duration / width / mSeekRatio);
            mSeekTimePosition = Math.max(0, Math.min(mSeekTimePosition, duration));
            showProgressDialog(deltaX, CommonUtil.stringForTime(mSeekTimePosition), mSeekTimePosition,
                    CommonUtil.stringForTime(duration), duration);
        } else if (mChangeVolume) {
            AudioManager audioManager = getAudioManager();
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Screen y grows downward, so dragging up raises the volume, and a third of the height
            // spans the whole range. For example, max 15, height 900, start 5 and deltaY -300 give
            // 5 + 15 = 20, which is set as 15.
            int volume = (int) (mGestureDownVolume - deltaY * 3 * max / height);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(volume, max)), 0);
            // Computed from the starting volume rather than read back from the stream. The same
            // numbers give 33 + 100 = 133, shown as 100. Math.max(max, 1) guards a stream whose
            // maximum is zero.
            int percent = (int) (mGestureDownVolume * 100f / Math.max(max, 1) - deltaY * 3 * 100 / height);
            showVolumeDialog(-deltaY, Math.max(0, Math.min(percent, 100)));
        } else if (mBrightness) {
            // The change as a fraction of full brightness: deltaY -300 on a 900-pixel view gives
            // +1.0.
            showBrightnessDialog(-deltaY * 3 / height);
        }
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void touchLongPress(MotionEvent e) {
    }

    /** The finger left the picture: a sideways drag seeks where it ended. */
    protected void touchSurfaceUp() {
        // All three dialogs close whichever mode was active, including none.
        dismissProgressDialog();
        dismissVolumeDialog();
        dismissBrightnessDialog();
        // The seek is sent only when this player is the one the manager reports to, and only while
        // playing or paused; otherwise the drag only closes the dialog.
        if (mChangePosition && isCurrentMediaListener()
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            getGSYVideoManager().seekTo(mSeekTimePosition);
            int duration = (int) getDuration();
            // The bar is set in percent: 150000 of 600000 gives 25.
            setProgressAndTime(duration > 0 ? mSeekTimePosition * 100 / duration : 0, 0, mSeekTimePosition, duration, true);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onTouchScreenSeekPosition(mOriginUrl, mTitle, this);
            startProgressTimer();
        } else if (mBrightness && mVideoAllCallBack != null) {
            mVideoAllCallBack.onTouchScreenSeekLight(mOriginUrl, mTitle, this);
        } else if (mChangeVolume && mVideoAllCallBack != null) {
            mVideoAllCallBack.onTouchScreenSeekVolume(mOriginUrl, mTitle, this);
        }
        // Cleared here as well as on the next down.
        mChangePosition = mChangeVolume = mBrightness = false;
    }

    /** A tap: while locked it shows or hides the lock, else the controls. */
    protected void onClickUiToggle(MotionEvent e) {
        if (mLockCurScreen) {
            // While locked a tap only flips the lock control between shown and gone.
            setViewShowState(mLockScreen, mLockScreen != null && mLockScreen.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
            else mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
        }
        // Whether the bottom bar is visible decides between hiding and showing the controls.
        // States not listed below leave the UI unchanged.
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (shown) changeUiToPlayingClear();
            else changeUiToPlayingShow();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (shown) changeUiToPauseClear();
            else changeUiToPauseShow();
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (shown) changeUiToCompleteClear();
            else changeUiToCompleteShow();
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            if (shown) changeUiToPrepareingClear();
            else changeUiToPreparingShow();
        } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (shown) changeUiToPlayingBufferingClear();
            else changeUiToPlayingBufferingShow();
        }
    }

    private AudioManager getAudioManager() {
        // The audio service comes from the application context, not from the view's context.
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    // ---- the drag dialogs: layouts of the subclass (progress: tv_current, tv_duration,
    // duration_progressbar; volume: volume_progressbar) ----

    protected abstract int getProgressDialogLayoutId();

    protected abstract int getVolumeLayoutId();

    protected abstract int getBrightnessLayoutId();

    /** The TextView of the brightness layout that shows the percent. */
    protected abstract int getBrightnessTextId();

    /**
     * The dialog window is neither focusable nor touch-modal, so touches outside it still reach
     * the player underneath and the drag goes on; the dim behind it is cleared.
     */
    private Dialog createDialog(int layoutId) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
        }
        return dialog;
    }

    /** Shows where a sideways drag would seek to. */
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // Created on first use and kept, so later drags reuse the same dialog.
        if (mProgressDialog == null) mProgressDialog = createDialog(getProgressDialogLayoutId());
        TextView current = mProgressDialog.findViewById(R.id.tv_current);
        TextView total = mProgressDialog.findViewById(R.id.tv_duration);
        ProgressBar bar = mProgressDialog.findViewById(R.id.duration_progressbar);
        if (current != null) current.setText(seekTime);
        // Each view is looked up by id and skipped when the layout lacks it.
        if (total != null) total.setText(" / " + totalTime);
        // Percent of the total; skipped when the total is zero to avoid dividing by it.
        if (bar != null && totalTimeDuration > 0) bar.setProgress(seekTimePosition * 100 / totalTimeDuration);
        if (!mProgressDialog.isShowing()) mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        // Safe to call before any drag: a dialog never created is just left alone.
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    /** Shows the volume, in percent. */
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null) mVolumeDialog = createDialog(getVolumeLayoutId());
        ProgressBar bar = mVolumeDialog.findViewById(R.id.volume_progressbar);
        // volumePercent is already clamped to 0..100 by the caller.
        if (bar != null) bar.setProgress(volumePercent);
        if (!mVolumeDialog.isShowing()) mVolumeDialog.show();
    }

    protected void dismissVolumeDialog() {
        if (mVolumeDialog != null) mVolumeDialog.dismiss();
    }

    /** Sets the window's brightness by percent (of 1) and shows it. */
    protected void showBrightnessDialog(float percent) {
        Activity activity = CommonUtil.scanForActivity(getContext());
        // Without an Activity there is no window to change, so neither the brightness nor the
        // dialog is touched.
        if (activity == null) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The offset is applied to the value read when the drag began, not to the current one, so
        // repeated moves do not build on each other.
        float base = mBrightnessData < 0 ? 0.5f : mBrightnessData;
        // Clamped to 0.01..1. For example, base 0.5 plus 0.7 gives 1.0, and base 0.5 minus 0.7
        // gives 0.01.
        lp.screenBrightness = Math.max(0.01f, Math.min(base + percent, 1f));
        activity.getWindow().setAttributes(lp);
        if (mBrightnessDialog == null) mBrightnessDialog = createDialog(getBrightnessLayoutId());
        View text = mBrightnessDialog.findViewById(getBrightnessTextId());
        // Shows the value actually set: 0.8 becomes "80%".
        if (text instanceof TextView) ((TextView) text).setText((int) (lp.screenBrightness * 100) + "%");
        if (!mBrightnessDialog.isShowing()) mBrightnessDialog.show();
    }

    protected void dismissBrightnessDialog() {
        if (mBrightnessDialog != null) mBrightnessDialog.dismiss();
    }

    /**
     * onClickUiToggle calls this and the other Clear hooks when the bottom bar is visible in the
     * matching state.
     */
    protected abstract void changeUiToPrepareingClear();

    protected abstract void changeUiToPlayingClear();

    protected abstract void changeUiToPauseClear();

    protected abstract void changeUiToPlayingBufferingClear();

    protected abstract void changeUiToCompleteClear();
}
