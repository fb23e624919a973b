/*
 * Plays a bundled raw video once, full screen, and then routes to the guide screen. onCreate
 * prepares a MediaPlayer synchronously from the raw resource and shows the video's first frame as
 * the SurfaceView background until rendering starts. Playback starts only when the surface exists:
 * resumeVideo runs from both onResume and surfaceCreated and checks surfaceReady. A 4.9 s
 * CountDownTimer shows the seconds left on the skip label and enables skipping when it ends.
 * Completion, a click on that label or a load failure all lead to gotoGuide, which releases the
 * player, stores isPlay=true under WelcomeVideo and navigates; onDestroy writes the same flag.
 */
package com.evdanix.ssx.app_ssx.ui.welcome;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

import java.io.IOException;

/**
 * 欢迎视频页，播放结束或跳过后进入引导页
 */
@Route(path = "/ssx/welcome/SSXWelcomeVideoActivity")
public class SSXWelcomeVideoActivity extends BaseActivity implements SurfaceHolder.Callback {
    //播放器
    private MediaPlayer mediaPlayer;
    private SurfaceView videoView;
    private SurfaceHolder surfaceHolder;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; resumeVideo starts the player only
     * while it is true.
     */
    private boolean surfaceReady=false;
    /**
     * Set by the countdown's onFinish, not by playback; until then, clicks on the skip label are
     * ignored.
     */
    private Boolean videoFinished =false;
    private SharedPreferences sp;//偏好设置
    private TextView tvjum;
    /**
     * Stays null if preparing the player fails, because onCreate returns before creating it.
     */
    private CountDownTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.ssx_welcome_video_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssx_welcome_video_activity);

        tvjum= (TextView) findViewById(R.id.welcome_video_tvjum);

        videoView = (SurfaceView) findViewById(R.id.welcome_video);
        surfaceHolder  = videoView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setKeepScreenOn(true);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            //need to switch to background thread in real case
            //实例化MediaMetadataRetriever，内置类，抽象了不同的格式获取视频信息
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            //将视频的url或者本地路径传入，一般将得到的第一针的图片加载到封面
            metadataRetriever.setDataSource(SSXWelcomeVideoActivity.this, Uri.parse("android.resource://" + this.getPackageName() + "/"+R.raw.welcome_video));//视频路径也可以用本地路径，得到封面图
            //得到图片传到mediaPlayer的播放窗口
            videoView.setBackground(new BitmapDrawable(metadataRetriever.getFrameAtTime(0)));
            // The retriever is only needed for the cover frame, so it is released before the
            // player is set up.
            metadataRetriever.release();
            // The raw resource is handed to the player as a descriptor plus start offset and
            // length; the descriptor is closed once setDataSource has taken it.
            android.content.res.AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.welcome_video);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            //ScaleToCrop-view与视频窗口一致，按视频宽高比切割掉视频超出的部分
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            //是否循环播放
            mediaPlayer.setLooping(false);
            // prepare() blocks until the player is ready. On IOException, gotoGuide runs before
            // the listeners and timer exist, which is why gotoGuide checks timer for null.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            gotoGuide();
            return;
        }
        //视频播放信息监听-准备播放
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                //视频开始渲染第一帧
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    //视圈背景设置为透明
                    videoView.setBackgroundColor(Color.TRANSPARENT);
                    // Crop scaling is applied again here, in onPrepared and on size changes, so
                    // each of these events leaves the same mode in place.
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                }
                return true;
            }
        });
        //视频seek监听
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // After the seek made in surfaceCreated, the cover or paused frame is cleared 200
                // ms later so the redrawn video shows through.
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                    }
                },200);
            }
        });
        //视频尺寸Change监听
        mediaPlayer.setOnVideoSizeChangedListener((mp,width,height) -> onVideoSizeChanged(mp,width,height));
        //视频准备监听
        mediaPlayer.setOnPreparedListener(mp -> onPrepared(mp));
        //视频播放完成监听
        mediaPlayer.setOnCompletionListener((mp) -> onCompletion(mp));

        // The label shows millisUntilFinished/1000+1, so the first tick at about 4900 ms reads
        // "5s" and the count drops by one each second.
        timer =new CountDownTimer(4900,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvjum.setText(millisUntilFinished/1000+1+"s");
            }

            @Override
            public void onFinish() {
                // The label becomes the skip text with its own background, and from then on clicks
                // lead to the guide.
                tvjum.setText("跳过");
                tvjum.setBackgroundResource(R.drawable.bg_welcome_jum);
                videoFinished=true;
            }
        };
        timer.start();

        tvjum.setOnClickListener(v->onSkipClicked(v));
    }

    /**==============================播放控制=================================**/
    private void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }
    private void onPrepared(MediaPlayer mp) {
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }

    private void onCompletion(MediaPlayer mp) {
        gotoGuide();
    }
    private void onSkipClicked(View v) {
        // Clicks before the countdown ends do nothing.
        if (videoFinished){
            timer.cancel();
            gotoGuide();
        }
    }

    private void gotoGuide(){
        // The player is released before navigating; apply() writes the flag to preferences
        // asynchronously.
        releasePlayer();
        sp = getSharedPreferences("WelcomeVideo", MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("isPlay", true);
        editor.apply();
        if(timer!=null){
            timer.cancel();
        }
        // finish() later triggers onDestroy, where releasePlayer returns early because mediaPlayer
        // is already null.
        ARouter.getInstance().build("/ssx/welcome/SSXGuideUserInfoActivity").navigation();
        finish();
    }

    private void resumeVideo() {
        // Without a surface there is nothing to draw into, so playback waits for surfaceCreated.
        if (mediaPlayer == null || !surfaceReady) {
            return;
        }
        mediaPlayer.start();
    }

    private void pauseVideo() {
        if (mediaPlayer == null) {
            return;
        }
        // Only a playing video is paused; its frame at the current position is then set as the
        // background so a picture stays in place.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(SSXWelcomeVideoActivity.this, Uri.parse("android.resource://" + this.getPackageName() + "/"+R.raw.welcome_video));//视频路径也可以用本地路径，得到封面图
            videoView.setBackground(new BitmapDrawable(metadataRetriever.getFrameAtTime(mediaPlayer.getCurrentPosition())));
            try {
                metadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void releasePlayer() {
        // mediaPlayer is nulled after release, so the second call from onDestroy returns here.
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }
    /**==============================播放控制=================================**/


    /**==============================生命周期及其他=================================**/
    @Override
    protected void onResume() {
        super.onResume();
        resumeVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        if(timer!=null){
            timer.cancel();
        }
        // The flag is written however the activity ends, including leaving mid-video before
        // gotoGuide runs.
        sp = getSharedPreferences("WelcomeVideo", MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("isPlay", true);
        editor.apply();
    }

    /**==============================生命周期及其他=================================**/


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (videoView == null) {
            return;
        }
        // Only this view's own holder changes the ready state.
        if (holder == videoView.getHolder()) {
            surfaceReady = true;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Seeking to the current position redraws the frame on the new surface;
                    // SEEK_CLOSEST lands on that exact frame rather than a nearby sync frame.
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition(), MediaPlayer.SEEK_CLOSEST);//更新surface上的图像，seekTo方法在8.0之后增加了mode参数
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());//更新surface上的图像
                }
            }
            // This covers an onResume that ran before the surface existed: playback starts here
            // instead.
            resumeVideo();

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (videoView == null) {
            return;
        }
        if (holder == videoView.getHolder()) {
            // A later onResume will not start playback until the surface is created again.
            surfaceReady = false;
        }
    }
}
