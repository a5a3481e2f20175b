/*
 * Hosts a tappable video player for a post: the view inflates its own layout, lazily builds a
 * SurfaceView and then an AliVcMediaPlayer, and drives the play/pause overlay from a few boolean
 * flags. Taps go through onOperationClicked to either replay or playOrStop; the first tap only
 * builds the surface, and later taps create, resume or pause the player. While playing, a
 * java.util.Timer ticks once a second on a background thread and posts an empty message to a
 * Handler, which refreshes the elapsed-time label on the thread that built the view. Player
 * callbacks feed back into the same flags, spinner and labels.
 */
package cn.zenrorel.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.utils.Tools;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Timer;
import java.util.TimerTask;

public class CustomPostVideoView extends FrameLayout {
    /**
     * Inflates the layout into this view, binds child views and wires click listeners. The Handler
     * and surface callback are also created here, so both exist before initSurface registers the
     * callback or startTimer posts to the handler.
     */
    public CustomPostVideoView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_post_video, this, true);

        _videoContainer = findViewById(R.id.video_container);
        frameContainer = findViewById(R.id.GLViewContainer);
        _coverImage = findViewById(R.id.cover_image);
        _operation = findViewById(R.id.operation);
        _operationPlay = findViewById(R.id.operation_play);
        _playState = findViewById(R.id.operation_play_state);
        _loading = findViewById(R.id.loading_progress);
        _currentTime = findViewById(R.id.current_time);
        _totalTime = findViewById(R.id.total_time);
        _buttomWrap = findViewById(R.id.buttom_wrap);
        _mute = findViewById(R.id.mute);
        _requestedOrientation = findViewById(R.id.requested_orientation);
        // The overlay and its label both route to onOperationClicked, so either acts as the
        // play/pause button.
        _operation.setOnClickListener(v -> {
            onOperationClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _operationPlay.setOnClickListener(v -> {
            onOperationClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _mute.setOnClickListener(v -> {
            setMute();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A tap on the video area first toggles the controls and then also plays, pauses or
        // replays.
        _videoContainer.setOnClickListener(v -> {
            onVideoContainerClicked();
            onOperationClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        visiableUiControl(true);

        // A Handler built with no Looper argument binds to the constructing thread's Looper, so
        // the TextView update below runs there rather than on the Timer thread that sends the
        // message.
        _handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Hides controls once more than ten seconds have passed since the last operation
                // tap; for example, a tap at 5000 ms followed by a tick at 15001 ms gives 10001 >
                // 10000 and hides them.
                if (_uiVisiableTime > 0 && (System.currentTimeMillis() - _uiVisiableTime) > 10 * 1000) {
                    visiableUiControl(false);
                }
                if (mPlayer != null) {
                    _currentTime.setText(Tools.getTimeString(mPlayer.getCurrentPosition()));
                }
            }
        };
        // Connects the player's output to the surface's life cycle: the surface is handed to the
        // player when created, and released when it is destroyed.
        mSurfaceHolderCB = new SurfaceHolder.Callback() {
            // 1. SurfaceView创建
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
                holder.setKeepScreenOn(true);
                Log.d(TAG, "AlivcPlayer onSurfaceCreated.");
                // On the first surface creation the player is usually still null, because
                // initSurface runs before startToPlay; in that case the player gets the
                // SurfaceView through its constructor instead.
                if (mPlayer != null) {
                    mPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
                }
                Log.d(TAG, "AlivcPlayeron SurfaceCreated over.");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "onSurfaceChanged is valid ? " + holder.getSurface().isValid());
                if (mPlayer != null) {
                    mPlayer.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "onSurfaceDestroy.");
                if (mPlayer != null) {
                    mPlayer.releaseVideoSurface();
                }
            }
        };
    }
    /**
     * Constructor used for XML inflation; it repeats the one-argument setup, so any change to the
     * wiring has to be made in both constructors.
     */
    public CustomPostVideoView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_post_video, this, true);
        _videoContainer = findViewById(R.id.video_container);
        frameContainer = findViewById(R.id.GLViewContainer);
        _coverImage = findViewById(R.id.cover_image);
        _operation = findViewById(R.id.operation);
        _operationPlay = findViewById(R.id.operation_play);
        _playState = findViewById(R.id.operation_play_state);
        _loading = findViewById(R.id.loading_progress);
        _currentTime = findViewById(R.id.current_time);
        _totalTime = findViewById(R.id.total_time);
        _buttomWrap = findViewById(R.id.buttom_wrap);
        _mute = findViewById(R.id.mute);
        _requestedOrientation = findViewById(R.id.requested_orientation);
        _operation.setOnClickListener(v -> {
            onOperationClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _operationPlay.setOnClickListener(v -> {
            onOperationClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _mute.setOnClickListener(v -> {
            setMute();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _videoContainer.setOnClickListener(v -> {
            onVideoContainerClicked();
            onOperationClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        visiableUiControl(true);
        _handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if (_uiVisiableTime > 0 && (System.currentTimeMillis() - _uiVisiableTime) > 10 * 1000) {
                    visiableUiControl(false);
                }
                if (mPlayer != null) {
                    _currentTime.setText(Tools.getTimeString(mPlayer.getCurrentPosition()));
                }
            }
        };
        mSurfaceHolderCB = new SurfaceHolder.Callback() {
            // 1. SurfaceView创建
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
                holder.setKeepScreenOn(true);
                Log.d(TAG, "AlivcPlayer onSurfaceCreated.");
                if (mPlayer != null) {
                    mPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
                }
                Log.d(TAG, "AlivcPlayeron SurfaceCreated over.");
            }
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "onSurfaceChanged is valid ? " + holder.getSurface().isValid());
                if (mPlayer != null) {
                    mPlayer.setSurfaceChanged();
                }
            }
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "onSurfaceDestroy.");
                if (mPlayer != null) {
                    mPlayer.releaseVideoSurface();
                }
            }
        };
    }

    public static final String TAG = "NativeVideo";
    private static final float MAX_PROGRESS = 1000;
    public interface VideoStatusListener{
        void onComplete();
    }
    /**
     * Receives only onComplete, fired from the completion callback before the view marks itself
     * stopped.
     */
    VideoStatusListener mListener;
    public void setVideoStatusListener(VideoStatusListener listener){
        mListener = listener;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize with a zero default returns the parent's spec size for EXACTLY and
        // AT_MOST and zero for UNSPECIFIED, so the view fills whatever space the parent offers; an
        // AT_MOST 1080 width measures as 1080.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
    boolean _isLive;
    public void setIsLive(boolean isLive) {
        _isLive = isLive;
        // Passing false does not make the labels visible again after an earlier true.
        if (_isLive) {
            _currentTime.setVisibility(View.INVISIBLE);
            _totalTime.setVisibility(View.INVISIBLE);
        }
    }



    private String _msURI = ""; // 播放地址
    private String _coverUrl = ""; // 封面图
    AliVcMediaPlayer mPlayer = null;
    SurfaceHolder mSurfaceHolder = null;
    SurfaceView mSurfaceView = null;
    TimerTask _progressTask;
    Timer _timer;
    /**
     * These flags, together with whether mPlayer is null, decide which branch playOrStop and
     * resume take and which icon updateVideoStatus shows.
     */
    boolean isStopPlayer = false;
    boolean isPausePlayer = false;
    /**
     * Set only through pauseByUser, so resume can tell a deliberate pause from one made by
     * pause().
     */
    boolean isPausedByUser = false; // 是否用户点击了暂停按钮
    boolean isComplete = false;
    boolean isMute = false;// 是否静音
    /**
     * Duration from the player, set in onPrepared; while it is zero the timer task skips every
     * tick.
     */
    long _videoTime = 0;
    public void setMsURI(String url) {
        _msURI = url;
    }
    public void setCoverUrl(String coverUrl){
        _coverUrl = coverUrl;
        // A null or empty URL leaves the current cover image untouched; DiskCacheStrategy.NONE
        // keeps Glide from writing the cover to its disk cache.
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(getContext()).load(coverUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(_coverImage);
        }
    }
    public void changeScreenType(boolean isFullScreen) {
    }
    RelativeLayout _videoContainer;
    FrameLayout frameContainer;
    ImageView _coverImage;
    View _operation;
    TextView _operationPlay;
    ImageView _playState;
    ProgressBar _loading;
    TextView _currentTime;
    TextView _totalTime;
    View _buttomWrap;
    ImageView _mute;
    ImageView _requestedOrientation;
    /**
     * Wall-clock time in milliseconds of the last operation tap; zero means no tap yet, which
     * disables the ten-second auto-hide check.
     */
    long _uiVisiableTime = 0;
    void visiableUiControl(boolean isVisiable) {
    }
    public void updateVideoStatus() {
        // The overlay shows "播放" while stopped, paused or with no player yet, and is hidden with
        // "暂停" otherwise.
        if (isStopPlayer || isPausePlayer || mPlayer == null) {
            _operationPlay.setText("播放");
            _playState.setImageResource(R.drawable.ic_post_video_play);
            _operation.setVisibility(View.VISIBLE);
        } else {
            _operationPlay.setText("暂停");
            _playState.setImageResource(R.drawable.ic_post_video_stop);
            _operation.setVisibility(View.GONE);
        }
    }
    void onOperationClicked() {
        _uiVisiableTime = System.currentTimeMillis();
        // isComplete is set by stop(), so after a finished video or an error the next tap reloads
        // the URL instead of toggling pause.
        if (isComplete) {
            replay();
        } else {
            playOrStop();
        }
    }
    void onVideoContainerClicked() {
        // The container listener calls this before onOperationClicked updates the timestamp, so it
        // sees the value from the previous tap.
        if (_uiVisiableTime > 0) {
            visiableUiControl(false);
        } else {
            visiableUiControl(true);
        }
    }

    public void replay() {
        playUrl(_msURI);
    }
    /**
     * Four-way choice by state. No surface yet: only create it, with no playback. Surface but no
     * player: create and start it. Paused but not stopped: resume. Playing: pause as a user pause.
     * With isStopPlayer set, no branch runs and only the icon is refreshed.
     */
    public void playOrStop() {
        if (mSurfaceView == null) {
            initSurface();
        } else if (mPlayer == null && !isPausePlayer && !isStopPlayer) {
            startToPlay();
        } else if (isPausePlayer && !isStopPlayer) {
            startToPlay();
        } else if (mPlayer != null && !isPausePlayer && !isStopPlayer) {
            pauseByUser();
        }
        updateVideoStatus();
    }
    public void setMute() {
        // Without a player there is nothing to mute, so the icon and isMute stay as they are.
        if (mPlayer == null) {
            return;
        }
        _mute.setImageResource(R.drawable.ic_video_mute);
        // Toggles isMute and the player's mute mode together, and swaps the icon to match the new
        // state.
        if (isMute) {
            _mute.setImageResource(R.drawable.ic_video_mute);
            mPlayer.setMuteMode(false);
            isMute = false;
        } else {
            _mute.setImageResource(R.drawable.ic_post_video_no_mute);
            mPlayer.setMuteMode(true);
            isMute = true;
        }
    }
    void startTimer() {
        Log.v(TAG, "startTimer");
        // Cancels any running timer first so that only one progress timer ever posts to the
        // handler.
        if (_timer != null) {
            _timer.cancel();
            _timer.purge();
        }
        _timer = new Timer();
        _progressTask = new TimerTask() {
            @Override
            public void run() {
                AliVcMediaPlayer player = mPlayer;
                if (player != null) {
                    long position = 0;
                    long duration = 0;
                    // Skips ticks until onPrepared has stored a duration, so the time label is not
                    // updated before the video is ready.
                    if (_videoTime == 0) {
                        return;
                    }
                    position = player.getCurrentPosition();
                    duration = _videoTime;
                    // Sends an empty message; the handler's dispatchMessage override does the UI
                    // work on its own thread.
                    _handler.obtainMessage().sendToTarget();
                }
            }
        };
        // First tick after one second, then every second until stopTimer or another startTimer
        // cancels it.
        _timer.schedule(_progressTask, 1000, 1000);
    }
    Handler _handler;
    /**
     * Nulls both references after cancelling, since a cancelled Timer cannot be scheduled again
     * and startTimer must build a new one.
     */
    void stopTimer() {
        Log.v(TAG, "stopTimer");
        if (_progressTask != null) {
            _progressTask.cancel();
            _progressTask = null;
        }
        if (_timer != null) {
            _timer.cancel();
            _timer.purge();
            _timer = null;
        }
    }
    /**
     * Replaces any earlier content of the container with a fresh SurfaceView and registers the
     * surface callback; playback does not start here, which is why callers must tap again or call
     * startToPlay.
     */
    public boolean initSurface() {
        frameContainer.setBackgroundColor(Color.rgb(0, 0, 0));
        mSurfaceView = new SurfaceView(getContext());
        frameContainer.removeAllViews();
        frameContainer.addView(mSurfaceView);
        mSurfaceView.setZOrderOnTop(false);
        // 监听视频画面回调
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceHolderCB);
        return true;
    }                                                            
    /**
     * When there is no surface yet, this only builds it and returns, leaving the URL stored for
     * the next playOrStop or replay.
     */
    public void playUrl(String url) {
        _msURI = url;
        if (mSurfaceView == null) {
            initSurface();
            return;
        }
        // Marks the current playback as user-paused and stops the timer before the player is
        // stopped and re-prepared with the new URL.
        pauseByUser();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.prepareAndPlay(_msURI);
        }
        // The spinner stays visible until onPrepared, onError or an onInfo code 102 hides it.
        _loading.setVisibility(View.VISIBLE);
        startToPlay();
    }
    /**
     * Creates the player lazily on first use and registers every listener before prepareAndPlay,
     * so the prepared and error callbacks for that first load are received; later calls just
     * resume with play(). Both paths clear the pause and stop flags, restart the timer and refresh
     * the overlay.
     */
    private boolean startToPlay() {
        Log.d(TAG, "start play.");
        isComplete = false;
        if (mPlayer == null) {
            // Static initialization with the context, done just before the first AliVcMediaPlayer
            // is built here.
            AliVcMediaPlayer.init(getContext());
            mPlayer = new AliVcMediaPlayer(getContext(), mSurfaceView);
            // 注册回调
            mPlayer.setPreparedListener(new VideoPreparedListener());
            mPlayer.setErrorListener(new VideoErrorListener());
            mPlayer.setInfoListener(new VideoInfolistener());
            mPlayer.setSeekCompleteListener(new VideoSeekCompletelistener());
            mPlayer.setCompletedListener(new VideoCompletelistener());
            mPlayer.setVideoSizeChangeListener(new VideoSizeChangelistener());
            mPlayer.setBufferingUpdateListener(new VideoBufferUpdatelistener());
            mPlayer.setStoppedListener(new VideoStoppedListener());
            mPlayer.setDefaultDecoder(1);

            _loading.setVisibility(View.VISIBLE);
            mPlayer.prepareAndPlay(_msURI);
        } else {
            mPlayer.play();
        }
        if (mPlayer != null) {
            isPausePlayer = false;
            isPausedByUser = false;
            isStopPlayer = false;
        }
        startTimer();
        updateVideoStatus();
        return true;
    }
    /**
     * Resumes only when a player exists, the pause did not come from the user, isPausePlayer is
     * set and isStopPlayer is not; for example, after pause() from outside, resume restarts
     * playback, but after pauseByUser it does nothing.
     */
    public void resume() {
      if (mPlayer != null) {
        // 如果不是用户暂停的，才进行恢复操作
          if (!isPausedByUser) {
              if (!isPausePlayer) {
                  return;
              } else if (isStopPlayer) {
                  return;
              }
              startToPlay();
          }
      }
    }
    /**
     * Same as pause() but also sets isPausedByUser, which blocks resume until the user starts
     * playback again.
     */
    public void pauseByUser() {
        if (mPlayer != null) {
            isPausedByUser = true;
            pause();
        }
        stopTimer();
    }
    /**
     * Pauses the player and stops the progress timer; with no player only the timer is stopped.
     */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            isPausePlayer = true;
        }
        stopTimer();
    }

    /**
     * After this mPlayer is null, so the next startToPlay creates and prepares a new player; the
     * SurfaceView is kept.
     */
    public void destroy() {
        Log.d(TAG, "AudioRender: stop play");
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
            mPlayer = null;
        }
        stopTimer();
    }

    /**
     * Only changes flags and stops the timer; setting isComplete routes the next tap to replay.
     */
    public void stop() {
        Log.d(TAG, "AudioRender: stop play");
        isPausePlayer = true;
        isComplete = true;
        stopTimer();
    }
    private SurfaceHolder.Callback mSurfaceHolderCB ;
    /**
     * 功能：接收状态消息回调接口
     */
    private class VideoInfolistener implements MediaPlayer.MediaPlayerInfoListener {

        @Override
        public void onInfo(int what, int extra) {
            Log.d(TAG, "onInfo what = " + what + " extra = " + extra);
            // Code 101 stops the timer and shows the spinner, code 102 restarts the timer and
            // hides it, and code 3 only logs two player properties; other codes are ignored.
            switch (what) {
                case 101:
                    stopTimer();
                    _loading.setVisibility(View.VISIBLE);
                    break;
                case 102:
                    startTimer();
                    _loading.setVisibility(View.GONE);
                    break;
                case 3:
                    if (mPlayer != null) {
                        Log.d(TAG, "on Info first render start : "
                                + ((long) mPlayer.getPropertyDouble(18004, -1) - (long) mPlayer.getPropertyDouble(18003, -1)));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 功能：接收错误消息回调接口
     */
    private class VideoErrorListener implements MediaPlayer.MediaPlayerErrorListener {
        @Override
        public void onError(int what, String description) {
            Log.e(TAG, "onError what = " + what + " description = " + description);
            // Marks the view as stopped and complete, so the overlay reappears with the play icon
            // and a tap reloads the URL.
            stop();
            _loading.setVisibility(View.GONE);
            updateVideoStatus();
        }
    }

    /**
     * 功能：接收缓冲进度回调接口
     */
    private class VideoBufferUpdatelistener implements MediaPlayer.MediaPlayerBufferingUpdateListener {

        @Override
        public void onBufferingUpdateListener(int percent) {
            Log.d(TAG, "onBufferingUpdateListener percent = " + percent);
        }
    }


    /**
     * 功能：接收视频大小变化回调接口
     */
    private class VideoSizeChangelistener implements MediaPlayer.MediaPlayerVideoSizeChangeListener {

        @Override
        public void onVideoSizeChange(int width, int height) {
            Log.d(TAG, "onVideoSizeChange width = " + width + " height = " + height);
        }
    }

    /**
     * 功能：接收播放完成回调接口
     */
    private class VideoCompletelistener implements MediaPlayer.MediaPlayerCompletedListener {

        @Override
        public void onCompleted() {
            Log.d(TAG, "onCompleted.");
            // The listener is called first, then the view marks itself complete and resets the
            // elapsed label to zero so the next tap replays from the start.
            if(mListener != null){
                mListener.onComplete();
            }
            stop();
            _currentTime.setText(Tools.getTimeString(0));
            updateVideoStatus();
        }
    }

    /**
     * 功能：接收seek完成回调接口
     */
    private class VideoSeekCompletelistener implements MediaPlayer.MediaPlayerSeekCompleteListener {
        @Override
        public void onSeekCompleted() {
            Log.d(TAG, "onSeekCompleted.");
            _loading.setVisibility(View.GONE);
            // Restarts the progress timer, which code 101 of onInfo may have stopped.
            startTimer();
        }
    }

    /**
     * 功能：接收prepare完成回调接口
     */
    private class VideoPreparedListener implements MediaPlayer.MediaPlayerPreparedListener {
        @Override
        public void onPrepared() {
            Log.d(TAG, "onPrepared. time = " + mPlayer.getDuration());
            _coverImage.setVisibility(View.GONE);
            // Storing the duration here is what lets the timer task start posting progress
            // updates.
            _videoTime = mPlayer.getDuration();
            _totalTime.setText(Tools.getTimeString(_videoTime));
            _loading.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：接收stop完成回调接口
     */
    private class VideoStoppedListener implements MediaPlayer.MediaPlayerStoppedListener {

        @Override
        public void onStopped() {
            Log.d(TAG, "onVideoStopped.");
        }
    }
}
