/*
 * Embeds an Aliyun AliPlayer in a frame with a cover image, a play/pause button, a seek bar, time
 * labels, a title, a favourite icon and an animated barrage line. A caller gives a source with
 * setDataSource or setUrl, and each of them calls initSurface to put a fresh SurfaceView in the
 * player frame. When that surface is created, startToPlay builds and prepares the player on first
 * use. The prepared listener then starts playback, records the duration and sets isCanPaly, which
 * gates the play button, playOrStop and the pause methods. The flags isPlayer, isPauseByUser and
 * isStop are shared by the click handlers, the player listeners and the surface callback, and
 * updateVideoStatus reads them to choose the button icon. Position info from the player drives the
 * current-time label and the seek bar, and destory releases the player so a later play builds a
 * new one.
 */
package cn.zenrorel.eky.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.core.utils.LoadVideoImageTask;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.IntroduceVideo;

import com.alivc.player.AliVcMediaPlayer;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.VidPlayerConfigGen;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

public class AliVideoView extends FrameLayout{
    public static final String TAG = "NativeVideo";

    /**
     * Scale between playback position and seek bar progress. For example, 30000 of a 120000
     * duration maps to 30000 * 1000 / 120000 = 250, and progress 250 maps back to 250 / 1000 *
     * 120000 = 30000.
     */
    private static final float MAX_PROGRESS = 1000;
    private String mUrl = "";
    private String _coverUrl = "";
    SurfaceView mSurfaceView;
    SurfaceHolder mSurfaceHolder;
    AliPlayer mPlayer;
    /**
     * Set by startToPlay and cleared by pause, pauseByUser and the error listener, so it reflects
     * whether playback was last asked to run.
     */
    boolean isPlayer = false;
    /**
     * Set only by pauseByUser and cleared by startToPlay; when a new surface is created, it
     * decides whether the player is only rebound to it or started again.
     */
    boolean isPauseByUser = false;
    boolean isStop = true;
    /**
     * False until the prepared listener runs; until then the play button, playOrStop, pause and
     * pauseByUser do nothing.
     */
    private boolean isCanPaly = false;

    /**
     * Duration from getDuration, in the same unit as seekTo positions and CurrentPosition values;
     * it stays 0 until the player is prepared.
     */
    long _videoTime = 0;
    Timer _timer;
    TimerTask _progressTask;
    /**
     * Moment the controls were last shown, or 0 while they are hidden; onVideoContainerClicked
     * uses it as the shown or hidden state.
     */
    long _uiVisiableTime = 0;

    /**
     * Only one of these two sources needs to be set; startToPlay reads them once, when it creates
     * the player.
     */
    VidAuth mVidAuth = null;
    UrlSource mUrlSource = null;

    RelativeLayout _videoContainer;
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
    FrameLayout frameContainer;
    TextView mTitle;
    ImageView _requestedFavIc;
    TextView _barrage;

    /**
     * Inflates the layout, binds the child views and wires the listeners; the seek bar stays
     * disabled until the prepared listener enables it.
     */
    public AliVideoView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_ali_video, this, true);

        _videoContainer = (RelativeLayout)findViewById(R.id.video_container);
        _coverImage = (ImageView)findViewById(R.id.cover_image);
        _back = (ImageView)findViewById(R.id.video_back);
        _more = (ImageView)findViewById(R.id.video_more);
        _operation = (ImageView)findViewById(R.id.operation);
        _seekBar = (SeekBar)findViewById(R.id.seek_bar);
        _loading = (ProgressBar)findViewById(R.id.loading_progress);
        _currentTime = (TextView)findViewById(R.id.current_time);
        _totalTime = (TextView)findViewById(R.id.total_time);
        _buttomWrap = findViewById(R.id.buttom_wrap);
        _requestedOrientation = (ImageView)findViewById(R.id.requested_orientation);

        frameContainer = (FrameLayout)findViewById(R.id.GLViewContainer);
        mTitle = (TextView)findViewById(R.id.title);
        _requestedFavIc = (ImageView)findViewById(R.id.requested_fav_ic);
        _barrage = (TextView)findViewById(R.id.barrage);

        // Taps on the button area are ignored until the player has been prepared.
        findViewById(R.id.operation_wrap).setOnClickListener((View view) -> {
            if (isCanPaly) {
                onOperationClicked();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        _videoContainer.setOnClickListener((view) -> {
            onVideoContainerClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // The back button only reports the tap to the analytics helper.
        _back.setOnClickListener((view)->{
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        _seekBar.setEnabled(false);
        _seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // onInfo also moves the bar through setProgress, and that calls this method with
                // fromUser false; without this check, every position update would pause playback.
                if(fromUser)
                {
                    mPlayer.pause();
                    // Because MAX_PROGRESS is a float, the division does not truncate. Progress
                    // 500 of a 200000 duration gives 500 / 1000 * 200000 = 100000, which is shown
                    // as the time while the user drags.
                    int seekTime = (int)(seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                    _currentTime.setText(Tools.getTimeString(seekTime));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Playback stays paused while dragging and only seeks on release; it restarts only if
                // it was playing. The spinner stays on until onSeekComplete or the next
                // CurrentPosition info hides it.
                int seekTime = (int)(seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                mPlayer.seekTo(seekTime);
                if (isPlayer) {
                    mPlayer.start();
                }
                _loading.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // Controls start out shown, and showing them stamps _uiVisiableTime, so the first tap on
        // the video hides them.
        visiableUiControl(true);
        _seekBar.setEnabled(false);
    }

    /**
     * Used when the view is inflated from XML; it does the same setup as the Context-only
     * constructor.
     */
    public AliVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_ali_video, this, true);

        _videoContainer = (RelativeLayout)findViewById(R.id.video_container);
        _coverImage = (ImageView)findViewById(R.id.cover_image);
        _back = (ImageView)findViewById(R.id.video_back);
        _more = (ImageView)findViewById(R.id.video_more);
        _operation = (ImageView)findViewById(R.id.operation);
        _seekBar = (SeekBar)findViewById(R.id.seek_bar);
        _loading = (ProgressBar)findViewById(R.id.loading_progress);
        _currentTime = (TextView)findViewById(R.id.current_time);
        _totalTime = (TextView)findViewById(R.id.total_time);
        _buttomWrap = findViewById(R.id.buttom_wrap);
        _requestedOrientation = (ImageView)findViewById(R.id.requested_orientation);

        frameContainer = (FrameLayout)findViewById(R.id.GLViewContainer);
        mTitle = (TextView)findViewById(R.id.title);
        _requestedFavIc = (ImageView)findViewById(R.id.requested_fav_ic);
        _barrage = (TextView)findViewById(R.id.barrage);

        findViewById(R.id.operation_wrap).setOnClickListener((View view) -> {
            if (isCanPaly) {
                onOperationClicked();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        _videoContainer.setOnClickListener((view) -> {
            onVideoContainerClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        _back.setOnClickListener((view)->{
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        _seekBar.setEnabled(false);
        _seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                {
                    mPlayer.pause();
                    int seekTime = (int)(seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                    _currentTime.setText(Tools.getTimeString(seekTime));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                int seekTime = (int)(seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                mPlayer.seekTo(seekTime);
                if (isPlayer) {
                    mPlayer.start();
                }
                _loading.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        visiableUiControl(true);
        _seekBar.setEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size from the children with what the parent offers: an EXACTLY or AT_MOST
        // spec yields its size, and an UNSPECIFIED spec yields 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    /**
     * Copies the play auth, the video id and the HLS URI token into the player's VidAuth. The
     * source only takes effect when startToPlay creates the player, so calling this while a player
     * exists leaves that player's source as it was.
     */
    public void setDataSource(IntroduceVideo.VidAuth vidAuth) {

        mVidAuth = new VidAuth();
        mVidAuth.setPlayAuth(vidAuth.playAuth);
        mVidAuth.setVid(vidAuth.cloudVideoId);
        VidPlayerConfigGen _playConfig = new VidPlayerConfigGen();
        _playConfig.setMtsHlsUriToken(vidAuth.mtsHlsUriToken);
        mVidAuth.setPlayConfig(_playConfig);
        initSurface();
    }

    /**
     * Wraps the URL in a UrlSource and rebuilds the surface; as with setDataSource, it is read
     * only when a new player is created.
     */
    public void setUrl(String url){
        mUrlSource = new UrlSource();
        mUrlSource.setUri(url);
        initSurface();
    }

    /**
     * The URL is stored even when it is empty, but only a non-empty one is loaded; Glide crops it
     * to fill the cover and skips the disk cache.
     */
    public void setCoverUrl(String url) {
        _coverUrl = url;
        if(!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(_coverImage);
        }
    }

    public void setBarrageText(String text){
        _barrage.setText(text);
    }

    /**
     * Shows the play icon when playback is not running or has been stopped, and the stop icon only
     * while isPlayer is true and isStop is false.
     */
    public void updateVideoStatus() {
        if (!isPlayer || isStop) {
            _operation.setImageResource(R.drawable.ic_video_play_1);
        }else{
            _operation.setImageResource(R.drawable.ic_video_stop_1);
        }
    }

    /**
     * Does nothing before preparation. With no player it rebuilds the surface, whose callback
     * creates one; when paused it resumes; when playing it pauses as a user pause.
     */
    public void playOrStop() {
        if (!isCanPaly) {
            return;
        }

        if (mPlayer == null) {
            initSurface();
        } else if (!isPlayer) {
            startToPlay(null);
        } else {
            pauseByUser();
        }
        updateVideoStatus();
    }

    public void setTitle(String title){
        mTitle.setText(title );
    }

    public void setFavImage(boolean isFav){
        if(isFav){
            _requestedFavIc.setImageResource(R.drawable.ic_video_shoucang);
        }else{
            _requestedFavIc.setImageResource(R.drawable.ic_video_unshoucang);
        }
    }

    /**
     * Cancels and nulls both the task and the timer, so a second call finds nothing to cancel.
     */
    void stopTimer()
    {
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
     * Shows or hides the play button, the bottom bar, the back button and the title; _more is set
     * to GONE in both branches.
     */
    void visiableUiControl(boolean isVisiabled)
    {
        if (isVisiabled) {
            _uiVisiableTime = System.currentTimeMillis();
            _operation.setVisibility(View.VISIBLE);
            _buttomWrap.setVisibility(View.VISIBLE);
            _back.setVisibility(View.VISIBLE);
            _more.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            _uiVisiableTime = 0;
            _operation.setVisibility(View.GONE);
            _buttomWrap.setVisibility(View.GONE);
            _back.setVisibility(View.GONE);
            _more.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
        }
    }

    public void changeScreenType(boolean isFull){
        if(isFull) {
            _requestedOrientation.setImageResource(R.drawable.ic_video_full_screen_1);
        }else{
            _requestedOrientation.setImageResource(R.drawable.ic_video_not_full_1);
        }
    }

    /**
     * Restamps the visible time before toggling playback.
     */
    void onOperationClicked() {

        _uiVisiableTime = System.currentTimeMillis();

        playOrStop();
    }

    /**
     * Toggles the controls: a non-zero stamp means they are shown, so they get hidden.
     */
    void onVideoContainerClicked() {
        if (_uiVisiableTime > 0) {
            visiableUiControl(false);
        } else {
            visiableUiControl(true);
        }
    }

    //开始播放
    private boolean startToPlay(SurfaceHolder surface)
    {
        // Every call shows the barrage line and starts its animation again. The first call builds
        // the player, applies the stored source, display and loop setting, prepares it and shows
        // the spinner until the prepared listener runs; later calls rebind the surface if one is
        // given and restart. It returns true in every case.
        Log.d(TAG, "start play.");
        _barrage.setVisibility(View.VISIBLE);
        floatAnim(_barrage , 0);

        if (mPlayer == null) {
            AliVcMediaPlayer.init(getContext());
            mPlayer = AliPlayerFactory.createAliPlayer(getContext());

            if (mVidAuth != null) {
                mPlayer.setDataSource(mVidAuth);
            }

           // When both sources are set, the URL source is applied after the VidAuth one.
           if (mUrlSource != null) {
                mPlayer.setDataSource(mUrlSource);
            }

            mPlayer.setDisplay(surface);
            mPlayer.setLoop(true);
            mPlayer.prepare();

            mPlayer.setOnPreparedListener(new VideoPreparedListener());
            mPlayer.setOnErrorListener(new VideoErrorListener());
            mPlayer.setOnInfoListener(new VideoInfolistener());
            mPlayer.setOnSeekCompleteListener(new VideoSeekCompletelistener());
            mPlayer.setOnCompletionListener(new VideoCompletelistener());
            mPlayer.setOnVideoSizeChangedListener(new VideoSizeChangelistener());

            _loading.setVisibility(View.VISIBLE);
        } else {
            // playOrStop passes null here, so the player keeps the display it already has.
            if (surface != null) {
                mPlayer.setDisplay(surface);
            }
            mPlayer.start();
        }

        // The flags change right away, even while preparation is still pending, so the icon shows
        // the stop state during loading.
        isPlayer = true;
        isPauseByUser = false;
        isStop = false;
        updateVideoStatus();
        return true;
    }

    /**
     * Runs once the source is ready. It hides the cover, stores the duration for the seek math,
     * enables seeking, starts playback and is the only place that sets isCanPaly to true.
     */
    private class VideoPreparedListener implements IPlayer.OnPreparedListener {
        @Override
        public void onPrepared() {
            Log.d(TAG, "onPrepared. time = " + mPlayer.getDuration());

            _coverImage.setVisibility(View.GONE);
            _videoTime = mPlayer.getDuration();
            _totalTime.setText(Tools.getTimeString(_videoTime));

            _loading.setVisibility(View.GONE);
            _seekBar.setEnabled(true);

            mPlayer.start();
            isCanPaly = true;
        }
    }

    /**
     * Marks playback as not running, lets stop hide the spinner and reset the icon, and shows the
     * player's error message in a toast; the player object itself is kept.
     */
    private class VideoErrorListener implements IPlayer.OnErrorListener {
        @Override
        public void onError(ErrorInfo errorInfo) {
            Log.v(TAG, "aliyunVodPlayer error " + errorInfo.getMsg());
            isPlayer = false;
            stop();
            Toast.makeText(getContext(), errorInfo.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only CurrentPosition events are handled, and they also hide the seek spinner. For example,
     * position 45000 in a 180000 duration sets progress to 45000 * 1000 / 180000 = 250.
     */
    private class VideoInfolistener implements IPlayer.OnInfoListener {
        @Override
        public void onInfo(InfoBean infoBean) {
            if (infoBean.getCode() == InfoCode.CurrentPosition) {
                _loading.setVisibility(View.GONE);
                _currentTime.setText(Tools.getTimeString(infoBean.getExtraValue()));
                int progress = (int)(infoBean.getExtraValue() * MAX_PROGRESS/_videoTime);
                _seekBar.setProgress(progress);
            }
        }
    }

    private class VideoSeekCompletelistener implements IPlayer.OnSeekCompleteListener {
        @Override
        public void onSeekComplete() {
            Log.d(TAG, "onSeekCompleted.");
            _loading.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the view to its start state: the bar goes to 0 and is disabled, the time reads zero,
     * and the player is reset and reloaded for another play.
     */
    private class VideoCompletelistener implements IPlayer.OnCompletionListener {
        @Override
        public void onCompletion() {
            stop();
            _seekBar.setProgress(0);
            _seekBar.setEnabled(false);
            _currentTime.setText(Tools.getTimeString(0));
            mPlayer.reset();
            mPlayer.reload();

            updateVideoStatus();
        }
    }

    /**
     * Only logs the new size; the layout does not react to it.
     */
    private class VideoSizeChangelistener implements IPlayer.OnVideoSizeChangedListener {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.d(TAG, "onVideoSizeChange width = " + width + " height = " + height);
        }
    }


    /**
     * Loads the barrage animation resource and starts it on the given view; a running animation is
     * replaced.
     */
    @SuppressLint("WrongConstant")
    private void floatAnim(View view ,int delay){
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.barrage_anim);
        view.startAnimation(animation);
    }

    /**
     * Replaces any earlier surface in the frame with a new SurfaceView. Playback begins from the
     * holder callback once that surface exists, not from this call, and the method returns true in
     * every case.
     */
    public boolean initSurface()
    {

        frameContainer.setBackgroundColor(Color.rgb(0, 0, 0));
        mSurfaceView = new SurfaceView(getContext());
        frameContainer.removeAllViews();
        frameContainer.addView(mSurfaceView);
        mSurfaceView.setZOrderOnTop(false);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback(){

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                mSurfaceHolder = surfaceHolder;
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
                surfaceHolder.setKeepScreenOn(true);

                // After a user pause, a recreated surface, for example on returning from the
                // background, is only attached, so the video stays paused; in every other case
                // startToPlay either creates the player or starts it again.
                if (mPlayer != null && isPauseByUser) {
                    mPlayer.setDisplay(surfaceHolder);
                } else {
                    startToPlay(surfaceHolder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                // Asks the player to redraw its current frame when the surface format or size
                // changes.
                mPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                // The player outlives its surface: it is only detached here, and the next
                // surfaceCreated attaches it to the new holder.
                if (mPlayer != null) {
                    mPlayer.setDisplay(null);
                }
            }
        });

        return  true;
    }

    public void resume() {
        if (!isCanPaly) {
            return;
        }
        if (!isPauseByUser) {
            if (mPlayer != null) {
            }
        }
    }

    /**
     * Sets isPauseByUser before pausing, so a later surface recreation only rebinds the display
     * and does not restart playback.
     */
    public void pauseByUser() {
        if (!isCanPaly) {
            return;
        }
        if (mPlayer != null) {
            isPlayer = false;
            isPauseByUser = true;
            pause();
        }
        stopTimer();
    }

    /**
     * Unlike pauseByUser, this leaves isPauseByUser untouched, so a recreated surface starts
     * playback again through startToPlay.
     */
    public void pause() {
        if (!isCanPaly) {
            return;
        }
        if (mPlayer != null) {
            _loading.setVisibility(View.GONE);
            isPlayer = false;
            mPlayer.pause();
        }
        stopTimer();
    }

    /**
     * Only updates the view state: it hides the spinner, marks the video as stopped, resets the
     * icon and cancels the timer, without making any call on the player.
     */
    public void stop() {
        _loading.setVisibility(View.GONE);
        Log.d(TAG, "AudioRender: stop play");

        isStop = true;
        updateVideoStatus();
        stopTimer();
    }

    /**
     * Stops and releases the player and drops the reference, so the next playOrStop or surface
     * creation builds a new one; isCanPaly and the other flags keep their values.
     */
    public void destory()
    {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            _seekBar.setEnabled(false);
        }
    }

    /**
     * Decodes an image from mUrl off the main path and shows it as the cover if the cover view
     * exists.
     */
    private void initImage(){
        new LoadVideoImageTask((bitmap) -> {
            if (_coverImage != null) {
                _coverImage.setImageBitmap(bitmap);
            }
        }).execute(mUrl);
    }
}
