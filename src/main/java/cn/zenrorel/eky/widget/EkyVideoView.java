/*
 * Plays one video from a URL inside an inflated layout, with a cover image, a play/pause button, a
 * seek bar, time labels and controls that hide on their own. Playback state lives in three flags:
 * isPlayer, isPauseByUser and isStop. startToPlay, pause, pauseByUser and stop change these flags
 * and start or stop a one-second Timer. Each timer tick moves the seek bar and posts a message to
 * _handler. The handler then hides idle controls, shows the loading spinner while the position
 * stalls, and refreshes the current-time label. The seek bar stays disabled until onPrepared has
 * given _videoTime, because every progress-to-time conversion scales by that duration.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.core.utils.LoadVideoImageTask;
import cn.zenrorel.eky.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

public class EkyVideoView extends FrameLayout {

    /**
     * Inflates the layout, looks up the child views, and wires the click, seek and MediaPlayer
     * listeners. Controls start visible and the seek bar starts disabled until the video is
     * prepared.
     */
    public EkyVideoView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_eky_video, this, true);

        _videoContainer = findViewById(R.id.video_container);
        mVideoView = findViewById(R.id.video_view);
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


        findViewById(R.id.operation_wrap).setOnClickListener(v -> {
            onOperationClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _videoContainer.setOnClickListener(v -> {
            onVideoContainerClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _back.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(b) {
                    mVideoView.pause();
                    // MAX_PROGRESS is a float, so this is fractional division. For example,
                    // progress 500 on a 60000 ms video gives 500 / 1000 * 60000 = 30000 ms. The
                    // label previews this time while the video stays paused until the touch ends.
                    int cur = (int) (seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                    _currentTime.setText(Tools.getTimeString(cur));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                int cur = (int) (seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                mVideoView.seekTo(cur);
                // Playback resumes from the new position. The spinner stays up until the handler
                // sees the position move between two ticks.
                startToPlay();
                _loading.setVisibility(VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        mVideoView.setOnCompletionListener(new VideoCompletelistener());
        mVideoView.setOnErrorListener(new VideoErrorListener());
        mVideoView.setOnInfoListener(new VideoOnInfolistener());
        mVideoView.setOnPreparedListener(new VideoPreparedListener());

        visiableUiControl(true);
        _seekBar.setEnabled(false);
        oldProgress = 0;
        // The no-argument Handler binds to the looper of the thread that builds this view. Timer
        // ticks post here, so the view updates below run on that thread rather than on the timer
        // thread.
        _handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // _uiVisiableTime is the moment the controls were last shown, or 0 while they are
                // hidden. Controls hide on the first tick more than 10 s after that moment.
                if(_uiVisiableTime > 0 && System.currentTimeMillis() - _uiVisiableTime > 10 * 1000){
                    visiableUiControl(false);
                }

                if (mVideoView != null && mVideoView.isPlaying()) {
                    int curTime = mVideoView.getCurrentPosition();
                    // The same position on two ticks a second apart, such as 5000 then 5000, means
                    // playback has stalled, so the spinner is shown. A moved position hides the
                    // cover and spinner and marks the video as playing.
                    if(oldProgress == curTime){
                        _loading.setVisibility(View.VISIBLE);
                    }else{
                        _coverImage.setVisibility(View.GONE);
                        _loading.setVisibility(View.GONE);
                        isPlayer=true;
                        isStop=false;
                        updateVideoStatus();
                    }
                    oldProgress = curTime;

                }

                _currentTime.setText(Tools.getTimeString(mVideoView.getCurrentPosition()));
            }
        };
    }

    /**
     * Does the same wiring as the one-argument constructor. This is the constructor used when the
     * view is inflated from XML with attributes.
     */
    public EkyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_eky_video, this, true);

        _videoContainer = findViewById(R.id.video_container);
        mVideoView = findViewById(R.id.video_view);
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


        findViewById(R.id.operation_wrap).setOnClickListener(v -> {
            onOperationClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _videoContainer.setOnClickListener(v -> {
            onVideoContainerClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _back.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(b) {
                    mVideoView.pause();
                    int cur = (int) (seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                    _currentTime.setText(Tools.getTimeString(cur));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                int cur = (int) (seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                mVideoView.seekTo(cur);
                startToPlay();
                _loading.setVisibility(VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        mVideoView.setOnCompletionListener(new VideoCompletelistener());
        mVideoView.setOnErrorListener(new VideoErrorListener());
        mVideoView.setOnInfoListener(new VideoOnInfolistener());
        mVideoView.setOnPreparedListener(new VideoPreparedListener());

        visiableUiControl(true);
        _seekBar.setEnabled(false);
        oldProgress = 0;
        _handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if(_uiVisiableTime > 0 && System.currentTimeMillis() - _uiVisiableTime > 10 * 1000){
                    visiableUiControl(false);
                }

                if (mVideoView != null && mVideoView.isPlaying()) {
                    int curTime = mVideoView.getCurrentPosition();
                    if(oldProgress == curTime){
                        _loading.setVisibility(View.VISIBLE);
                    }else{
                        _coverImage.setVisibility(View.GONE);
                        _loading.setVisibility(View.GONE);
                        isPlayer=true;
                        isStop=false;
                        updateVideoStatus();
                    }
                    oldProgress = curTime;

                }

                _currentTime.setText(Tools.getTimeString(mVideoView.getCurrentPosition()));
            }
        };
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a 0 minimum takes the size from EXACTLY or AT_MOST specs and gives 0
        // for UNSPECIFIED. The view therefore fills whatever space its parent offers.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setUrl(String url){
        mUrl = url;
        mVideoView.setVideoURI(Uri.parse(mUrl));
        // Sets a frame taken from the video itself as the cover. It shares _coverImage with
        // setCoverUrl, so whichever load finishes last is what shows.
        initImage();
    }

    public void setCoverUrl(String url){
        _coverUrl = url;
        // A null or empty URL leaves the current cover unchanged. The Glide load bypasses the disk
        // cache.
        if(!TextUtils.isEmpty(url)){
            Glide.with(getContext()).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(_coverImage);
        }
    }

    /**
     * Shows the stop icon only while playing and not stopped. The play icon covers paused, stopped
     * and not-yet-started states.
     */
    public void updateVideoStatus() {
        if(isPlayer && !isStop){
            _operation.setImageResource(R.drawable.ic_video_stop_1);
        }else{
            _operation.setImageResource(R.drawable.ic_video_play_1);
        }
    }

    public void playOrStop(){
        // Toggles on isPlayer alone. A pause from this button sets isPauseByUser, so resume() will
        // not restart it.
        if (isPlayer) {
            pauseByUser();
        } else {
            startToPlay();
        }
        updateVideoStatus();
    }

    void startTimer(){
        Log.v(TAG, "startTimer");
        // Cancels any earlier timer first, so repeated starts never leave two tasks updating the
        // bar.
        if (_timer != null) {
            _timer.cancel();
            _timer.purge();
        }

        _timer = new Timer();
        _progressTask = new TimerTask() {
            @Override
            public void run() {
                if (mVideoView != null) {
                    // Until onPrepared sets the duration, ticks do nothing, which also avoids
                    // dividing by zero.
                    if (_videoTime == 0)
                        return;
                    // Turns position into bar progress. For example, 30000 ms of a 60000 ms video
                    // gives 30000 * 1000 / 60000 = 500.
                    int progress = (int) (mVideoView.getCurrentPosition() * MAX_PROGRESS / _videoTime);
                    _seekBar.setProgress(progress);
                    _handler.obtainMessage().sendToTarget();
                }
            }
        };
        // The first tick comes after 1 s, then one tick every second.
        _timer.schedule(_progressTask, 1000, 1000);
    }

    void stopTimer(){
        Log.v(TAG, "stopTimer");
        if(_progressTask != null){
            _progressTask.cancel();
            _progressTask = null;
        }

        if(_timer != null){
            _timer.cancel();
            _timer.purge();
            _timer = null;
        }
    }

    /**
     * Shows or hides the play button, bottom bar and back button together, and also records the
     * visibility state in _uiVisiableTime. _more stays hidden in both cases.
     */
    void visiableUiControl(boolean en){
        if(en){
            _uiVisiableTime = System.currentTimeMillis();
            _operation.setVisibility(View.VISIBLE);
            _buttomWrap.setVisibility(View.VISIBLE);
            _back.setVisibility(View.VISIBLE);
            _more.setVisibility(View.GONE);
        }else{
            _uiVisiableTime = 0;
            _operation.setVisibility(View.GONE);
            _buttomWrap.setVisibility(View.GONE);
            _back.setVisibility(View.GONE);
            _more.setVisibility(View.GONE);
        }
    }

    public void changeScreenType(boolean isFullScreen){
        if(isFullScreen){
            _requestedOrientation.setImageResource(R.drawable.ic_video_full_screen_1);
        }else{
            _requestedOrientation.setImageResource(R.drawable.ic_video_not_full_1);
        }
    }

    void onOperationClicked(){
        // Restarts the 10 s auto-hide window so the controls stay up after a tap on the button.
        _uiVisiableTime = System.currentTimeMillis();
        playOrStop();
    }

    void onVideoContainerClicked(){
        // Toggles the controls, using a non-zero _uiVisiableTime to mean "currently shown".
        if(_uiVisiableTime > 0){
            visiableUiControl(false);
        }else{
            visiableUiControl(true);
        }
    }

    public void resume() {
        // Restarts only when the last pause did not come from the user. A plain pause() leaves
        // isPauseByUser unchanged, so playback stopped by pause() comes back here.
        if(!isPauseByUser){
            mVideoView.start();
            isPlayer = true;
            startTimer();
        }
    }

    /**
     * Differs from pause() only in setting isPauseByUser, which stops resume() from restarting
     * playback.
     */
    public void pauseByUser() {
        if (mVideoView != null) {
            isPlayer = false;
            isPauseByUser = true;
            pause();
        }
        stopTimer();
    }

    public void pause() {
        if(mVideoView != null){
            _loading.setVisibility(View.GONE);
            mVideoView.pause();
            isPlayer = false;
        }
        stopTimer();
    }

    /**
     * Rewinds to 0 and disables the seek bar. The bar is enabled again in onPrepared or when
     * playback starts again once prepared.
     */
    public void stop() {
        _loading.setVisibility(View.GONE);
        Log.d(TAG, "AudioRender: stop play");
        if (mVideoView != null) {
            isPlayer = false;
            isStop = true;
        }

        _seekBar.setProgress(0);
        _seekBar.setEnabled(false);
        _currentTime.setText(Tools.getTimeString(0));
        mVideoView.seekTo(0);
        isStop = true;
        updateVideoStatus();
        stopTimer();
    }

    /**
     * Clears isPauseByUser so a later resume() is allowed. The result is always true.
     */
    private boolean startToPlay(){
        isPlayer = true;
        isPauseByUser = false;

        if(isStop){
            // After a stop, the bar is enabled again only if a duration is already known. Before
            // onPrepared it stays disabled.
            _seekBar.setEnabled(_videoTime > 0);
            mVideoView.start();
        }else{
            mVideoView.start();
        }

        isStop = false;
        startTimer();
        updateVideoStatus();
        return true;
    }

    /**
     * Play-through to the end resets to the stopped state at position 0.
     */
    private class VideoCompletelistener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.d(TAG, "onCompleted.");
            stop();
        }
    }

    private class VideoErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Resets to the stopped state. Returning false reports the error as not handled by
            // this listener.
            stop();
            return false;
        }
    }

    private class VideoOnInfolistener implements MediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if( what == MediaPlayer.MEDIA_INFO_BUFFERING_START){//开始缓冲
                Log.d(TAG, "onInfo. loading");
            }else{
                Log.d(TAG, "onInfo. start");
            }
            // Returning true marks every info event as handled. The buffering case only logs.
            return true;
        }
    }

    private class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.d(TAG, "onPrepared. time = " + mVideoView.getDuration());

            // The duration here is the scale for all seek bar conversions and for the total-time
            // label.
            _videoTime = mVideoView.getDuration();
            _totalTime.setText(Tools.getTimeString(_videoTime));
            _seekBar.setEnabled(true);
        }
    }

    private void initImage() {
        new LoadVideoImageTask(bitmap -> {
            if (_coverImage != null) {
                _coverImage.setImageBitmap(bitmap);
            }
        }).execute(mUrl);
    }

    /**
     * Seek bar progress is treated as thousandths of the duration. It is a float so the
     * conversions above do not truncate to zero.
     */
    private static final float MAX_PROGRESS = 1000;
    public static final String TAG = "NativeVideo";

    private String mUrl = "";
    private String _coverUrl = "";
    /**
     * Set true when playback is started or resumed, and also by the handler when the position
     * advances. Set false on every pause or stop.
     */
    boolean isPlayer = false;
    boolean isPauseByUser = false;
    /**
     * Starts true, so the first startToPlay takes the branch that enables the seek bar once a
     * duration is known.
     */
    boolean isStop = true;

    long _videoTime = 0;
    long _uiVisiableTime = 0;

    RelativeLayout _videoContainer;
    VideoView mVideoView;            //播放视频视图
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

    /**
     * The position read on the previous handler tick, used to detect stalls.
     */
    private int oldProgress;

    Handler _handler;
    Timer _timer;
    TimerTask _progressTask;
}
