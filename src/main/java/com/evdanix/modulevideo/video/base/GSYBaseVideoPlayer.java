/*
 * A FrameLayout that owns a TextureView and plays one url through the shared GSYVideoManager,
 * registering itself as the manager's listener in prepareVideo. The usual path is setUp, which
 * stores the url and shows the normal state, then startPlayLogic and prepareVideo, which take over
 * the engine and prepare it, then the engine's onPrepared leading to startAfterPrepared. After
 * that, engine events and button clicks move mCurrentState through setStateAndUi, which pairs each
 * state with its timers and its changeUiTo... call. Many engine calls first check
 * isCurrentMediaListener, so a widget that lost the engine to another widget, or to its own
 * fullscreen copy, leaves it alone.
 */
package com.evdanix.modulevideo.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdanix.modulevideo.GSYVideoBaseManager;
import com.evdanix.modulevideo.GSYVideoManager;
import com.evdanix.modulevideo.R;
import com.evdanix.modulevideo.listener.GSYMediaPlayerListener;
import com.evdanix.modulevideo.listener.VideoAllCallBack;
import com.evdanix.modulevideo.utils.CommonUtil;
import com.evdanix.modulevideo.utils.Debuger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The player widget: plays one url through GSYVideoManager and shows it by state
 * (mCurrentState, see the CURRENT_STATE_ values), leaving how each state looks to the
 * changeUiTo... methods of a subclass. It can swap itself for a fullscreen copy of its own class
 * (startWindowFullscreen), turning the screen to landscape until it leaves; cloneParams carries
 * the state over.
 * The layout of getLayoutId may hold: surface_container (the picture), layout_top, layout_bottom,
 * lock_screen, loading, title, progress (SeekBar), current, total, start.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener,
        GSYMediaPlayerListener, TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected Context mContext;
    /**
     * Stays -1 until the first setStateAndUi; clickStartIcon treats any negative state like normal
     * and starts playing.
     */
    protected int mCurrentState = -1;
    /**
     * The state to return to when buffering ends; -1 when no buffering is in progress.
     */
    protected int mBackUpPlayingBufferState = -1;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected boolean mLooping;
    protected float mSpeed = 1f;
    protected boolean mCache;
    protected File mCachePath;
    /**
     * -1 and 0 mean no seek. A positive value is sought once by startAfterPrepared and then set to
     * 0, so a replay starts at the beginning.
     */
    protected long mSeekOnStart = -1;
    /**
     * Saved by onVideoPause and used by onVideoResume. It is also what
     * getCurrentPositionWhenPlaying returns when this widget does not hold the engine, and
     * cloneParams carries it between the normal player and its fullscreen copy.
     */
    protected long mCurrentPosition;
    /**
     * Set by onVideoPause during preparing, so startAfterPrepared stops in the pause state instead
     * of starting playback.
     */
    protected boolean mPauseBeforePrepared;
    protected boolean mNeedShowWifiTip = true;
    /** Off: a prepared engine waits for startAfterPrepared() (an opening ad plays first). */
    protected boolean mStartAfterPrepared = true;
    /** The engine here takes no audio focus, so this flag has nothing to release on a loss. */
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mRotateWithSystem = true;
    protected boolean mShowFullAnimation = true;
    protected float mSeekRatio = 1f;
    protected int mDismissControlTime = 2500;
    protected boolean mIfCurrentIsFullscreen;
    /** The page's orientation before fullscreen turned it to landscape, given back on leaving. */
    protected int mOrientationBeforeFull;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    /**
     * True while the user drags the SeekBar, so the progress timer does not move the thumb under
     * the finger.
     */
    protected boolean mTouchingProgressBar;
    protected VideoAllCallBack mVideoAllCallBack;

    protected Surface mSurface;
    protected TextureView mTextureView;
    protected Bitmap mFullPauseBitmap;

    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected View mLockScreen;
    protected View mLoadingProgressBar;
    protected View mStartButton;
    protected TextView mTitleTextView;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;

    /** The fullscreen copy while one is shown, and on that copy the player it stands for. */
    protected GSYBaseVideoPlayer mFullPlayer;
    protected GSYBaseVideoPlayer mSmallPlayer;

    /**
     * Main-looper handler for both timers; each start removes its task before posting it, so
     * starting a timer twice never runs two copies.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself every 300 ms in any state until cancelProgressTimer removes
            // it; it updates the bar and times only while playing or paused.
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress();
            }
            mHandler.postDelayed(this, 300);
        }
    };

    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            // Each start fires once; in the normal, error and complete states the controls stay
            // visible.
            if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                hideAllWidget();
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Constructor for the fullscreen copy; the flag is set before init, so code that runs during
     * inflation can already see it.
     */
    public GSYBaseVideoPlayer(Context context, boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        // Each view id is optional: a missing one leaves its field null, and the code checks these
        // fields for null before using them.
        View.inflate(context, getLayoutId(), this);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mLockScreen = findViewById(R.id.lock_screen);
        mLoadingProgressBar = findViewById(R.id.loading);
        mStartButton = findViewById(R.id.start);
        mTitleTextView = findViewById(R.id.title);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mLockScreen != null) mLockScreen.setOnClickListener(this);
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click on the lock toggles it and shows that in its selected state; turning it on
        // hides the controls at once.
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mLockScreen) {
            mLockCurScreen = !mLockCurScreen;
            v.setSelected(mLockCurScreen);
            if (mLockCurScreen) hideAllWidget();
        }
    }

    public void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public GSYVideoBaseManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** True while the manager plays for this widget. */
    protected boolean isCurrentMediaListener() {
        // The manager reports to one listener at a time, and prepareVideo and the fullscreen
        // switch move it, so this test is how a widget knows it still owns the engine.
        return getGSYVideoManager().listener() == this;
    }

    // ---- setting up and playing ----

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        // Progress and times are reset only for a different url, so calling setUp again with the
        // same url, as build() does, keeps the position shown.
        if (!TextUtils.equals(url, mOriginUrl)) resetProgressAndTime();
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        if (mTitleTextView != null) mTitleTextView.setText(title);
        // A new url while this widget plays stops the engine; the widget then goes to the normal state.
        if (isCurrentMediaListener() && mCurrentState == CURRENT_STATE_PLAYING) getGSYVideoManager().releaseMediaPlayer();
        // Whatever the previous state, the widget now shows the normal state with both timers
        // stopped.
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Prepares the video and starts it once it is prepared. */
    public void startPlayLogic() {
        // startPlayLogic always sets this back to true, so a caller that wants the engine held
        // after prepare must call setStartAfterPrepared(false) and then prepareVideo itself.
        mStartAfterPrepared = true;
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoBaseManager manager = getGSYVideoManager();
        GSYMediaPlayerListener playing = manager.listener();
        // The widget that held the engine gets onCompletion first, so it returns to the normal
        // state before this one takes over.
        if (playing != null && playing != this) playing.onCompletion();
        manager.setListener(this);
        // The manager builds its engine from this context, so it must be set before prepare, which
        // does nothing without one.
        manager.initContext(getContext().getApplicationContext());
        mPauseBeforePrepared = false;
        // A fresh TextureView is added; its surface reaches the engine in
        // onSurfaceTextureAvailable only because this widget became the listener above.
        addTextureView();
        manager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null);
        // onPrepared ignores every state except preparing, so this state is what lets the engine's
        // ready event start playback.
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
    }

    /** Starts the prepared engine, at mSeekOnStart once, unless a pause came while preparing. */
    public void startAfterPrepared() {
        GSYVideoBaseManager manager = getGSYVideoManager();
        manager.setSpeed(mSpeed);
        // Example: a lesson saved at 90,000 ms seeks there on the first start, and the field
        // becomes 0, so starting again after completion plays from 0.
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        // A pause made during preparing is honoured here: the engine was prepared without
        // play-when-ready, so it stays paused and the widget shows pause.
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            setStateAndUi(CURRENT_STATE_PAUSE);
            return;
        }
        manager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** Play from normal, error or end; pause while playing; go on while paused. */
    public void clickStartIcon() {
        // This branch covers states where nothing is loaded or playback has ended. Preparing and
        // buffering match none of the branches, so a click in those states does nothing.
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState < 0) {
            if (mVideoAllCallBack != null) {
                // An error state reports onClickStartError instead of onClickStartIcon; in both
                // cases playback starts over with a new prepare.
                if (mCurrentState == CURRENT_STATE_ERROR) mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
                else mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                else mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                else mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
            }
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void setStateAndUi(int state) {
        // The state is stored before the switch, so the changeUiTo... methods and the timer tasks
        // see the new value.
        mCurrentState = state;
        Debuger.printfLog("setStateAndUi " + state);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                // Preparing clears the old progress and times and starts the dismiss timer.
                resetProgressAndTime();
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                // Playing and pause both run the progress timer, so the bar and times follow a
                // seek made while paused.
                startProgressTimer();
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                startProgressTimer();
                changeUiToPauseShow();
                break;
            // Buffering leaves the timers as they are; onInfo restores the saved state when
            // buffering ends.
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                // The timer is stopped first, so no later update can move the full bar back.
                if (mProgressBar != null) mProgressBar.setProgress(100);
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                changeUiToError();
                break;
            default:
                break;
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void onVideoPause() {
        // During preparing there is no engine position to save; the flag makes startAfterPrepared
        // stop in pause.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
            return;
        }
        GSYVideoBaseManager manager = getGSYVideoManager();
        if (isCurrentMediaListener() && mCurrentState == CURRENT_STATE_PLAYING) {
            // Position and last frame are saved before pausing: onVideoResume seeks back to the
            // position, and cloneParams carries the frame in mFullPauseBitmap between the normal
            // player and its fullscreen copy.
            mCurrentPosition = manager.getCurrentPosition();
            if (mTextureView != null && mTextureView.isAvailable()) mFullPauseBitmap = mTextureView.getBitmap();
            manager.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * Read by onVideoResume(); onVideoResume(boolean) sets it for one call and then puts it back
     * to true.
     */
    private boolean resumeSeek = true;

    /** Goes on after onVideoPause, from the paused position. */
    public void onVideoResume() {
        if (mCurrentState != CURRENT_STATE_PAUSE || !isCurrentMediaListener()) return;
        GSYVideoBaseManager manager = getGSYVideoManager();
        // A saved position of 0, meaning nothing was saved or it was reset after completion, means
        // no seek.
        if (resumeSeek && mCurrentPosition > 0) manager.seekTo(mCurrentPosition);
        // Cleared after use so a later resume does not jump back to an old position.
        mCurrentPosition = 0;
        manager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** onVideoResume, seeking back to the paused position only when seek is true. */
    public void onVideoResume(boolean seek) {
        resumeSeek = seek;
        onVideoResume();
        resumeSeek = true;
    }

    public void seekTo(long position) {
        if (isCurrentMediaListener()) getGSYVideoManager().seekTo(position);
    }

    public void release() {
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        // Only the widget that holds the engine releases it, and releaseAllVideos first calls its
        // onCompletion, so it ends in the normal state.
        if (isCurrentMediaListener()) GSYVideoManager.releaseAllVideos();
    }

    public float getSpeed() {
        return mSpeed;
    }

    /** Speed of playback; soundTouch keeps the pitch (the engine always does). */
    public void setSpeed(float speed, boolean soundTouch) {
        mSpeed = speed;
        // Stored even when another widget holds the engine, so the next prepare starts at this
        // speed.
        if (isCurrentMediaListener()) getGSYVideoManager().setSpeed(speed);
    }

    public void setSpeed(float speed) {
        setSpeed(speed, false);
    }

    public int getCurrentPositionWhenPlaying() {
        if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            return (int) getGSYVideoManager().getCurrentPosition();
        }
        // When this widget does not hold the engine, or is neither playing nor paused, the
        // position saved at the last pause is returned, or 0 if there is none.
        return (int) mCurrentPosition;
    }

    public long getDuration() {
        // 0 while another widget holds the engine; the manager itself also returns 0 until the
        // length is known.
        return isCurrentMediaListener() ? getGSYVideoManager().getDuration() : 0;
    }

    public String getNetSpeedText() {
        return getGSYVideoManager().getNetSpeedText();
    }

    /** Whether a remote url should ask before playing over a mobile network. */
    protected boolean isShowNetConfirm() {
        // Only urls beginning with "http", and so https ones too, count as remote; a local file
        // path never asks.
        return mOriginUrl != null && mOriginUrl.startsWith("http") && mNeedShowWifiTip;
    }

    // ---- engine events ----

    @Override
    public void onPrepared() {
        // A ready event that arrives in any other state, for example after setUp reset the widget
        // to normal, starts nothing.
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        if (mStartAfterPrepared) startAfterPrepared();
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        // Reset so that a later resume or position query does not report the old time.
        mCurrentPosition = 0;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
    }

    @Override
    public void onCompletion() {
        // Here onCompletion means this widget lost the engine, either to prepareVideo in another
        // widget or through releaseAllVideos, unlike onAutoCompletion, which comes at the end of
        // the video.
        setStateAndUi(CURRENT_STATE_NORMAL);
        mCurrentPosition = 0;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onComplete(mOriginUrl, mTitle, this);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // An update of 0 leaves the buffered bar as it was.
        if (mProgressBar != null && percent > 0) mProgressBar.setSecondaryProgress(percent);
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        // The extra arguments are the title, then what and extra from the manager (ERROR_SOURCE or
        // ERROR_OTHER, and the engine's error type), then this widget.
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, what, extra, this);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == GSYVideoBaseManager.BUFFERING_START) {
            // Example: buffering while playing saves 2 and shows state 3, and the end event sets 2
            // again. Buffering in any other state saves that state but changes nothing on screen,
            // and the end event then only clears the saved value.
            mBackUpPlayingBufferState = mCurrentState;
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == GSYVideoBaseManager.BUFFERING_END && mBackUpPlayingBufferState != -1) {
            if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) setStateAndUi(mBackUpPlayingBufferState);
            mBackUpPlayingBufferState = -1;
        }
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void onBackFullscreen() {
        // On the fullscreen copy this leaves fullscreen; on a normal player mSmallPlayer is null,
        // so clearFullscreenLayout does nothing.
        clearFullscreenLayout();
    }

    // ---- picture ----

    protected void addTextureView() {
        if (mTextureViewContainer == null) return;
        // The old view is removed first, and the new one goes in at index 0, below any other child
        // of surface_container.
        if (mTextureView != null) mTextureViewContainer.removeView(mTextureView);
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // If this widget is not the listener yet, the surface is kept in mSurface but not handed
        // to the engine here.
        mSurface = new Surface(surface);
        if (isCurrentMediaListener()) getGSYVideoManager().setDisplay(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The engine is detached before the Surface is released; returning true lets the
        // TextureView release its SurfaceTexture.
        if (isCurrentMediaListener()) getGSYVideoManager().setDisplay(null);
        if (mSurface != null) mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // ---- progress and control timers ----

    protected void startProgressTimer() {
        // The first update runs on the next pass of the main loop and then every 300 ms.
        mHandler.removeCallbacks(progressTask);
        mHandler.post(progressTask);
    }

    protected void cancelProgressTimer() {
        mHandler.removeCallbacks(progressTask);
    }

    protected void startDismissControlViewTimer() {
        mHandler.removeCallbacks(dismissControlTask);
        // Each call restarts the countdown, so the controls hide mDismissControlTime ms after the
        // latest call, 2500 ms by default.
        mHandler.postDelayed(dismissControlTask, mDismissControlTime);
    }

    protected void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(dismissControlTask);
    }

    protected void setTextAndProgress() {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        // Example: 45,000 ms into a 180,000 ms video gives 45000 × 100 / 180000 = 25. The long
        // arithmetic avoids overflow on long videos, and an unknown duration of 0 gives 0.
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        setProgressAndTime(progress, getGSYVideoManager().getBufferedPercentage(), (int) position, (int) duration, false);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (mProgressBar != null && (!mTouchingProgressBar || forceChange)) {
            // Unless forceChange is set, a progress of 0 and a buffered value of 0 leave the bar
            // unchanged; the current time is always written, and the total only once it is known.
            if (progress != 0 || forceChange) mProgressBar.setProgress(progress);
            if (secProgress > 0) mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        if (mTotalTimeTextView != null && totalTime > 0) mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
    }

    protected void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            else mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
        }
        if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            // Example: the thumb at 40 on a 600,000 ms video seeks to 40 × 600000 / 100 = 240,000
            // ms. The seek happens only while this widget holds the engine and is playing or
            // paused; in other states only the callback fires.
            getGSYVideoManager().seekTo(seekBar.getProgress() * getDuration() / 100);
        }
        // The dismiss timer that dragging stopped starts again here.
        startDismissControlViewTimer();
    }

    // ---- fullscreen ----

    /**
     * Puts a fullscreen copy of this player (its own class, made with the (Context, Boolean)
     * constructor) over the activity's content and lets it play on.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        // The context must lead to an Activity; the copy is laid over that activity's content
        // view.
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full;
        try {
            // getConstructor finds only public constructors declared on the runtime class itself,
            // so each concrete subclass must declare its own public (Context, boolean)
            // constructor.
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class, boolean.class);
            full = constructor.newInstance(context, true);
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, boolean) constructor", e);
        }
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // cloneParams runs after the copy is built and inflated, so it overwrites the copy's
        // defaults, including mCurrentState and the callback.
        cloneParams(this, full);
        full.mIfCurrentIsFullscreen = true;
        full.mSmallPlayer = this;
        // The page's orientation is saved on the copy, because the copy is the one that restores
        // it in clearFullscreenLayout.
        full.mOrientationBeforeFull = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mFullPlayer = full;
        GSYVideoBaseManager manager = getGSYVideoManager();
        // From here the manager reports to the copy; this player is kept as lastListener until
        // resolveNormalVideoShow clears it.
        manager.setLastListener(this);
        manager.setListener(full);
        // The copy gets its own TextureView, whose surface goes to the engine because the copy is
        // now the listener; reapplying the state starts the copy's timers and controls.
        full.addTextureView();
        full.setStateAndUi(mCurrentState);
        // The callback receives the copy as its player argument, not this player.
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        return full;
    }

    /** Leaves fullscreen: removes the copy and the player it stood for plays on. */
    public void clearFullscreenLayout() {
        GSYBaseVideoPlayer small = mSmallPlayer;
        if (small == null) return;
        // Runs on the copy: it restores the orientation it saved when fullscreen began.
        CommonUtil.scanForActivity(getContext()).setRequestedOrientation(mOrientationBeforeFull);
        // The normal player must be a GSYVideoPlayer for this cast; resolveNormalVideoShow runs on
        // it, with this copy as oldF and the copy's parent, the content view, as vp.
        small.resolveNormalVideoShow(this, (ViewGroup) getParent(), (GSYVideoPlayer) small);
    }

    /** Brings gsyVideoPlayer back in place of the fullscreen view oldF, removed from vp. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) vp.removeView(oldF);
        if (oldF instanceof GSYBaseVideoPlayer) {
            GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) oldF;
            full.cancelProgressTimer();
            full.cancelDismissControlViewTimer();
            // The copy's state, position and pause frame flow back through cloneParams, so a seek
            // or pause made in fullscreen carries over.
            cloneParams(full, gsyVideoPlayer);
        }
        // Cleared on the normal player, which is this instance when clearFullscreenLayout made the
        // call.
        mFullPlayer = null;
        GSYVideoBaseManager manager = getGSYVideoManager();
        manager.setListener(gsyVideoPlayer);
        manager.setLastListener(null);
        gsyVideoPlayer.mIfCurrentIsFullscreen = false;
        gsyVideoPlayer.addTextureView();
        // Reapplying the state redraws the normal player's controls for whatever state came back
        // from the copy.
        gsyVideoPlayer.setStateAndUi(gsyVideoPlayer.mCurrentState);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, gsyVideoPlayer);
    }

    /** Copies what the player plays and how, from one instance to the other. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mCurrentState = from.mCurrentState;
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        // The header map, the cache File and the callback are assigned by reference, so both
        // players share the same objects.
        to.mMapHeadData = from.mMapHeadData;
        to.mLooping = from.mLooping;
        to.mSpeed = from.mSpeed;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        // mSeekOnStart and mCurrentPosition come along, so a seek still waiting to happen and a
        // saved pause position survive the switch.
        to.mSeekOnStart = from.mSeekOnStart;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mNeedShowWifiTip = from.mNeedShowWifiTip;
        to.mRotateWithSystem = from.mRotateWithSystem;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mSeekRatio = from.mSeekRatio;
        to.mDismissControlTime = from.mDismissControlTime;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mFullPauseBitmap = from.mFullPauseBitmap;
        if (to.mTitleTextView != null) to.mTitleTextView.setText(from.mTitle);
    }

    // ---- settings the option builder hands in ----

    public void setMapHeadData(Map<String, String> mapHeadData) {
        // Null leaves the current map, which starts as an empty HashMap, so this setter never sets
        // mMapHeadData to null.
        if (mapHeadData != null) mMapHeadData = mapHeadData;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    // ---- how each state looks (the subclass) ----

    protected abstract void hideAllWidget();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();
}
