/*
 * Wraps a media player in a view that adds a cover image, a play/pause button, a seek bar, time
 * labels and on-screen controls that hide themselves. Playback starts lazily: the first play
 * request adds a SurfaceView, its surfaceCreated callback builds and prepares the player, and the
 * player's listeners then drive the UI by hiding the cover and spinner once prepared, showing the
 * spinner while buffering and resetting the seek bar on completion. While playing, a Timer thread
 * samples the position once a second into the seek bar and pings a main-thread Handler, which
 * updates the elapsed-time label and hides the controls after ten seconds. The flags
 * isPausePlayer, isPausedByUser, isStopPlayer and isComplete are shared by all these paths and
 * decide what a tap or a resume() call does.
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
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.utils.Tools;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

public class CustomVideoView extends FrameLayout {
    public final static String TAG       = "NativeVideo";
    /**
     * Seek bar progress is the position scaled to a fraction of this value. Being a float, it
     * keeps both conversions in floating point, so 50000 / 200000 becomes 250 rather than 0.
     */
    private static final float MAX_PROGRESS = 1000;
    private String _msURI    = "";
    private String _coverUrl = "";
    AliVcMediaPlayer mPlayer        = null;
    SurfaceHolder mSurfaceHolder = null;
    SurfaceView mSurfaceView   = null;
    boolean                    isStopPlayer    = false;
    boolean                    isPausePlayer   = false;
    boolean isPausedByUser = false;
    boolean isComplete = false;
    /**
     * Duration reported in onPrepared. It stays 0 until then, and the timer task skips its update
     * while it is 0, which avoids a division by zero.
     */
    long                       _videoTime      = 0;
    /**
     * Holds 0 while the controls are hidden, otherwise the time they were last shown or tapped. It
     * is both the visibility toggle for container taps and the start of the ten-second auto-hide
     * countdown.
     */
    long _uiVisiableTime = 0;

    RelativeLayout _videoContainer;
    FrameLayout frameContainer;
    ImageView _coverImage;
    ImageView _back;
    ImageView _more;
    ImageView _operation;
    SeekBar _seekBar;
    ProgressBar _loading;
    TextView _currentTime;
    TextView _totalTime;
    View _buttomWrap;
    ImageView _requestedOrientation;

    Handler _handler;
    Timer _timer;

    TimerTask _progressTask;

    boolean _isLive;

    VideoStatusListener mListener;

    private SurfaceHolder.Callback mSurfaceHolderCB;

    public void setVideoStatusListener(VideoStatusListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * This only hides the position widgets; passing false later does not make them visible again.
     */
    public void setIsLive(boolean isLive) {
        this._isLive = isLive;
        if (this._isLive) {
            _currentTime.setVisibility(INVISIBLE);
            _seekBar.setVisibility(INVISIBLE);
            _totalTime.setVisibility(INVISIBLE);
        }
    }

    public void setMsURI(String uri) {
        this._msURI = uri;
    }

    /**
     * An empty or null URL leaves the current cover untouched. The image is not written to Glide's
     * disk cache.
     */
    public void setCoverUrl(String coverUrl) {
        this._coverUrl = coverUrl;
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(getContext())
                    .load(coverUrl)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(_coverImage);
        }
    }

    /**
     * The button shows the play icon whenever nothing is playing, including before the first
     * player exists, and the stop icon otherwise.
     */
    public void updateVideoStatus() {
        if (isStopPlayer || isPausePlayer || mPlayer == null) {
            _operation.setImageResource(R.drawable.ic_video_play);
        } else {
            _operation.setImageResource(R.drawable.ic_video_stop);
        }
    }

    /**
     * A three-way toggle. With no player yet it only creates the surface, and playback starts when
     * surfaceCreated calls startToPlay. A paused player resumes, and a playing one is paused as a
     * user pause, so resume() will not restart it.
     */
    public void playOrStop() {
        if (mPlayer == null) {
            this.initSurface();
        } else if (isPausePlayer && !isStopPlayer) {
            startToPlay();
        } else if (mPlayer != null && !isPausePlayer && !isStopPlayer) {
            pauseByUser();
        }
        updateVideoStatus();
    }

    /**
     * Clears the completion flag first, so the next button tap toggles play and pause again
     * instead of replaying.
     */
    public void replay() {
        isComplete = false;
        playUrl(_msURI);
    }

    /**
     * Any previous timer is cancelled before a new one is made, so repeated calls from seek or
     * buffering events never leave two tasks updating the bar.
     */
    void startTimer() {
        Log.v(TAG, "startTimer");
        if (_timer != null) {
            _timer.cancel();
            _timer.purge();
        }
        _timer = new Timer();
        _progressTask = new TimerTask() {
            @Override
            public void run() {
                // Copied to a local so a concurrent destroy() that clears the field cannot turn
                // the null check into a crash on the next line.
                AliVcMediaPlayer player = mPlayer;
                if (null == player)
                    return;

                if (_videoTime == 0) {
                    return;
                }
                // Example: a position of 50000 with _videoTime 200000 gives 50000 * 1000 / 200000
                // = 250 on the bar.
                int position = (int) (player.getCurrentPosition() * MAX_PROGRESS / _videoTime);
                _seekBar.setProgress(position);
                // The task runs on the Timer's own thread, so the label update and auto-hide check
                // are sent to _handler on the thread that built it.
                _handler.obtainMessage().sendToTarget();
            }
        };
        // The first tick comes one second after start, then one every second.
        _timer.schedule(_progressTask, 1000, 1000);
    }

    /**
     * Safe to call when no timer is running; every pause, stop, destroy and user drag goes through
     * here.
     */
    void stopTimer() {

        Log.v(TAG, "stopTimer");
        // 销毁timer线程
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
     * Showing the controls restarts the ten-second countdown. Hiding them sets the timestamp to 0,
     * which the handler and onVideoContainerClicked read as hidden.
     */
    void visiableUiControl(boolean visiable) {
        if (visiable) {
            _uiVisiableTime = System.currentTimeMillis();
            _operation.setVisibility(VISIBLE);
            _buttomWrap.setVisibility(VISIBLE);
            _back.setVisibility(VISIBLE);
            _more.setVisibility(VISIBLE);
        } else {
            _uiVisiableTime = 0;
            _operation.setVisibility(GONE);
            _buttomWrap.setVisibility(GONE);
            _back.setVisibility(GONE);
            _more.setVisibility(GONE);
        }
    }

    /**
     * Only the button icon changes here. Any rotation or layout change for full screen must be
     * done by the caller.
     */
    public void changeScreenType(boolean isFullScreen) {
        if (isFullScreen) {
            _requestedOrientation.setImageResource(R.drawable.ic_video_full_screen);
        } else {
            _requestedOrientation.setImageResource(R.drawable.ic_video_not_full);
        }
    }

    public CustomVideoView(Context context) {
        super(context);

        // The layout is inflated straight into this FrameLayout, so the findViewById calls below
        // search this view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_video, this, true);

        _videoContainer = findViewById(R.id.video_container);
        frameContainer = findViewById(R.id.GLViewContainer);
        _coverImage = findViewById(R.id.cover_image);
        _back = findViewById(R.id.video_back);
        _more = findViewById(R.id.video_more);
        _operation = findViewById(R.id.operation);
        _seekBar = findViewById(R.id.seek_bar);
        _loading = findViewById(R.id.loading_progress);
        _currentTime = findViewById(R.id.current_time);
        _totalTime = findViewById(R.id.total_time);
        _buttomWrap = findViewById(R.id.buttom_wrap);
        _requestedOrientation = findViewById(R.id.requested_orientation);

        _operation.setOnClickListener(v -> {
            onOperationClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _videoContainer.setOnClickListener(v -> {
            onVideoContainerClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user count. The timer stops so its once-a-second updates do
                // not pull the thumb back, and the label previews the target time.
                if (fromUser) {
                    stopTimer();
                    // Example: progress 250 with _videoTime 200000 gives 250 / 1000 * 200000 =
                    // 50000.
                    int position = (int) (seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                    _currentTime.setText(Tools.getTimeString(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                int position = (int) (seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                // The seek bar is enabled only in onPrepared, but destroy() may have released the
                // player before a drag ends. The spinner stays up until onSeekCompleted hides it
                // and restarts the timer.
                if (mPlayer != null) {
                    mPlayer.seekTo(position);
                    _loading.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // The controls start visible with the countdown running. The seek bar stays disabled until
        // onPrepared knows the duration.
        visiableUiControl(true);
        _seekBar.setEnabled(false);

        // Created on the constructing thread, so it handles the timer's messages there. Only the
        // timer sends messages, so auto-hide is checked only while playback is ticking.
        _handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // 控制 10 秒自动隐藏 ui
                if (_uiVisiableTime > 0) {
                    if (System.currentTimeMillis() - _uiVisiableTime > 10 * 1000) {
                        visiableUiControl(false);
                    }
                }
                if (mPlayer != null) {
                    _currentTime.setText(Tools.getTimeString(mPlayer.getCurrentPosition()));
                }
            }
        };

        // The callback is held here and registered by initSurface on each new SurfaceView. Every
        // surface the view creates reports through it.
        mSurfaceHolderCB = new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
                holder.setKeepScreenOn(true);
                Log.d(TAG, "AlivcPlayer onSurfaceCreated.");
                // A surface recreated for a player that already exists, for example after the view
                // is reattached, is bound to that player again. The very first surface is what
                // starts playback.
                if (mPlayer != null) {
                    mPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
                } else {
                    startToPlay();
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
                // The player lets go of the surface before it becomes invalid. surfaceCreated
                // binds a new one later.
                if (mPlayer != null) {
                    mPlayer.releaseVideoSurface();
                }
            }
        };
    }

    /**
     * The layout constructor repeats the setup of the single-argument one: it inflates and looks
     * up the same views, installs the same listeners, handler and surface callback, and starts
     * with the controls shown and the seek bar disabled.
     */
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_video, this, true);

        _videoContainer = findViewById(R.id.video_container);
        frameContainer = findViewById(R.id.GLViewContainer);
        _coverImage = findViewById(R.id.cover_image);
        _back = findViewById(R.id.video_back);
        _more = findViewById(R.id.video_more);
        _operation = findViewById(R.id.operation);
        _seekBar = findViewById(R.id.seek_bar);
        _loading = findViewById(R.id.loading_progress);
        _currentTime = findViewById(R.id.current_time);
        _totalTime = findViewById(R.id.total_time);
        _buttomWrap = findViewById(R.id.buttom_wrap);
        _requestedOrientation = findViewById(R.id.requested_orientation);

        _operation.setOnClickListener(v -> {
            onOperationClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _videoContainer.setOnClickListener(v -> {
            onVideoContainerClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    stopTimer();
                    // The fraction of the bar is mapped back to a position that is shown while
                    // dragging; the player is not moved until the drag ends.
                    int position = (int) (seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                    _currentTime.setText(Tools.getTimeString(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag released after destroy() cleared the player only records the analytics
                // event. When a player exists, the spinner stays up until onSeekCompleted runs.
                int position = (int) (seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                if (mPlayer != null) {
                    mPlayer.seekTo(position);
                    _loading.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        visiableUiControl(true);
        _seekBar.setEnabled(false);

        // Same auto-hide and elapsed-time update as the other constructor, run for each message
        // the timer sends.
        _handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // 控制 10 秒自动隐藏 ui
                if (_uiVisiableTime > 0) {
                    if (System.currentTimeMillis() - _uiVisiableTime > 10 * 1000) {
                        visiableUiControl(false);
                    }
                }
                if (mPlayer != null) {
                    _currentTime.setText(Tools.getTimeString(mPlayer.getCurrentPosition()));
                }
            }
        };

        // Handles surface creation, resizing and teardown in the same way as the callback in the
        // other constructor.
        mSurfaceHolderCB = new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
                holder.setKeepScreenOn(true);
                Log.d(TAG, "AlivcPlayer onSurfaceCreated.");
                if (mPlayer != null) {
                    mPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
                } else {
                    startToPlay();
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
     * Any tap on the button counts as activity and restarts the auto-hide countdown. After
     * completion or an error, which both set isComplete, the tap replays instead of toggling.
     */
    void onOperationClicked() {
        _uiVisiableTime = System.currentTimeMillis();
        if (isComplete) {
            this.replay();
        } else {
            this.playOrStop();
        }
    }

    /**
     * Tapping the video toggles the controls, using a zero timestamp to mean they are hidden.
     */
    void onVideoContainerClicked() {
        if (_uiVisiableTime > 0) {
            visiableUiControl(false);
        } else {
            visiableUiControl(true);
        }
    }

    /**
     * Clearing the container keeps a single SurfaceView even when this runs again after destroy().
     * Playback begins only when the new surface calls surfaceCreated, not when this method
     * returns.
     */
    public boolean initSurface() {
        frameContainer.setBackgroundColor(Color.rgb(0, 0, 0));
        mSurfaceView = new SurfaceView(this.getContext());
        frameContainer.removeAllViews();
        frameContainer.addView(mSurfaceView);
        mSurfaceView.setZOrderOnTop(false);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceHolderCB);

        return true;
    }

    /**
     * Before any surface exists, the URL is stored and the surface is set up; surfaceCreated then
     * plays it. Otherwise the current playback is paused and stopped, the new URL is prepared on
     * the same player, and startToPlay clears the pause flags and restarts the timer.
     */
    public void playUrl(String url) {
        this._msURI = url;
        if (mSurfaceView == null) {
            this.initSurface();
        } else {
            this.pauseByUser();
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.prepareAndPlay(_msURI);
            }
            _loading.setVisibility(View.VISIBLE);
            this.startToPlay();
        }
    }

    /**
     * The first call builds the player against the current SurfaceView, so a surface must already
     * exist. It wires up every listener before prepareAndPlay and shows the spinner until
     * onPrepared hides it. Later calls just resume the existing player.
     */
    private boolean startToPlay() {
        Log.d(TAG, "start play.");

        if (mPlayer == null) {
            AliVcMediaPlayer.init(getContext());

            mPlayer = new AliVcMediaPlayer(getContext(), mSurfaceView);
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
        // The timer restarts on every start or resume because each pause path stops it.
        startTimer();
        updateVideoStatus();
        return true;
    }

    /**
     * Restarts only a player paused by pause() and not by the user. A host can pair pause() and
     * resume() around lifecycle events without undoing a user's explicit pause.
     */
    public void resume() {
        if (mPlayer != null && !isPausedByUser && isPausePlayer && !isStopPlayer) {
            startToPlay();
        }
    }

    /**
     * The user flag is set before pause() runs, and is set only when a player exists.
     */
    public void pauseByUser() {
        if (mPlayer != null) {
            isPausedByUser = true;
            this.pause();
        }
        this.stopTimer();
    }

    /**
     * Pauses without touching isPausedByUser, so a later resume() may restart playback. The timer
     * is stopped even when there is no player.
     */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            isPausePlayer = true;
        }
        this.stopTimer();
    }

    /**
     * The player is stopped, destroyed and dropped. The SurfaceView stays, and the next playOrStop
     * sees no player and calls initSurface again.
     */
    public void destroy() {
        Log.d(TAG, "AudioRender: stop play");
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
            mPlayer = null;
        }
        this.stopTimer();
    }

    /**
     * The player itself is not stopped here. The view is only marked paused and complete, so the
     * icon shows play and the next button tap goes to replay().
     */
    public void stop() {
        Log.d(TAG, "AudioRender: stop play");
        isPausePlayer = true;
        isComplete = true;
        this.stopTimer();
    }

    private class VideoSizeChangelistener implements MediaPlayer.MediaPlayerVideoSizeChangeListener {
        @Override
        public void onVideoSizeChange(int width, int height) {
            Log.d(TAG, "onVideoSizeChange width = " + width + " height = " + height);
        }
    }

    private class VideoErrorListener implements MediaPlayer.MediaPlayerErrorListener {
        @Override
        public void onError(int error, String msg) {
            Log.e(TAG, "onError error = " + error + " msg = " + msg);
            _loading.setVisibility(View.GONE);
            // An error is treated like a finished video, so the next button tap replays from the
            // stored URI.
            stop();
            updateVideoStatus();
        }
    }

    private class VideoInfolistener implements MediaPlayer.MediaPlayerInfoListener {
        @Override
        public void onInfo(int type, int extra) {
            Log.d(TAG, "onInfo what = " + type + " extra = " + extra);
            switch (type) {
                // first frame rendered
                case 3:
                    if (mPlayer != null) {
                        long softDecodeDuration = (long) mPlayer.getPropertyDouble(18004, -1)
                                - (long) mPlayer.getPropertyDouble(18003, -1);
                        Log.d(TAG, "on Info first render start : " + softDecodeDuration);
                    }
                    break;
                // buffering started
                case 101:
                    // The timer stops while buffering and restarts when buffering ends, so the bar
                    // holds still under the spinner.
                    stopTimer();
                    _loading.setVisibility(View.VISIBLE);
                    break;
                // buffering ended
                case 102:
                    startTimer();
                    _loading.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private class VideoSeekCompletelistener implements MediaPlayer.MediaPlayerSeekCompleteListener {
        @Override
        public void onSeekCompleted() {
            Log.d(TAG, "onSeekCompleted.");
            _loading.setVisibility(View.GONE);
            // This restarts the timer that onProgressChanged stopped when the user began dragging.
            startTimer();
        }
    }

    private class VideoCompletelistener implements MediaPlayer.MediaPlayerCompletedListener {
        @Override
        public void onCompleted() {
            Log.d(TAG, "onCompleted.");
            // The listener is told before the view resets its own state.
            if (mListener != null) {
                mListener.onComplete();
            }
            stop();
            // The bar returns to the start and stays disabled until the next onPrepared.
            _seekBar.setProgress(0);
            _seekBar.setEnabled(false);
            _currentTime.setText(Tools.getTimeString(0L));
            updateVideoStatus();
        }
    }

    private class VideoPreparedListener implements MediaPlayer.MediaPlayerPreparedListener {
        @Override
        public void onPrepared() {
            Log.d(TAG, "onPrepared. time = " + mPlayer.getDuration());
            _coverImage.setVisibility(View.GONE);
            // Once the duration is stored, the timer task and both seek-bar conversions can
            // compute positions; until then the timer skips its update and a seek maps to 0.
            _videoTime = (mPlayer.getDuration());
            _totalTime.setText(Tools.getTimeString(_videoTime));
            _loading.setVisibility(View.GONE);
            _seekBar.setEnabled(true);
        }
    }

    private class VideoBufferUpdatelistener implements MediaPlayer.MediaPlayerBufferingUpdateListener {
        @Override
        public void onBufferingUpdateListener(int percent) {
            Log.d(TAG, "onBufferingUpdateListener percent = " + percent);
        }
    }

    private class VideoStoppedListener implements MediaPlayer.MediaPlayerStoppedListener {
        @Override
        public void onStopped() {
            Log.d(TAG, "onVideoStopped.");
        }
    }

    /**
     * Lets the host react when playback reaches the end; the view calls it before resetting its
     * own controls.
     */
    public interface VideoStatusListener {
        void onComplete();
    }
}
