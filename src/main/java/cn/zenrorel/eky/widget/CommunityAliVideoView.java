/*
 * Video view that wraps an AliPlayer, which draws into a SurfaceView created by initSurface inside
 * the layout's GLViewContainer. setDataSource builds a VidAuth and creates the surface. The
 * surface's created callback calls startToPlay, which on its first run builds the player, prepares
 * it and registers the listeners. onPrepared then starts playback and sets isCanPaly; until that
 * happens, clicks, playOrStop, pause and pauseByUser return early. The flags isPlayer,
 * isPauseByUser and isStop are shared by user actions, player listeners and surface callbacks, and
 * updateVideoStatus turns them into the play or pause icon.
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
import com.aliyun.player.source.VidAuth;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Timer;
import java.util.TimerTask;

public class CommunityAliVideoView extends FrameLayout {
    public static final String TAG = "NativeVideo";
    /**
     * The seek bar runs on a fixed scale from 0 to 1000, and a position is progress / 1000 *
     * duration. Example: progress 250 with a duration of 200000 gives 50000.
     */
    private static final float MAX_PROGRESS = 1000f;
    private String mUrl = "";
    private String _coverUrl = "";  //视频缩略图
    boolean isPlayer = false;    //是否在播放过程中
    boolean isPauseByUser = false; //是否手动暂停
    boolean isStop = true;   //是否手动停止
    /**
     * Set to true only in onPrepared and never reset here, so it stays true even after destory.
     */
    private boolean isCanPaly = false;
    long _videoTime = 0;   //视频时间
    /**
     * A non-zero value means the controls are showing; it is only ever compared against 0.
     */
    long _uiVisiableTime = 0;  //UI显示控制

    VidAuth mVidAuth = null;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super so the children are measured first. getDefaultSize(0, spec) takes the
        // spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so the view fills whatever
        // space it is offered.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    //ali player
    AliPlayer mPlayer;
    SurfaceView mSurfaceView;
    SurfaceHolder mSurfaceHolder;

    /**
     * With an existing player, it stops, swaps the source and prepares again, and onPrepared
     * restarts playback. initSurface then replaces the surface. Because isPauseByUser is now
     * false, the new surface's callback calls startToPlay, which binds the new holder; if no
     * player exists yet, that same call creates it.
     */
    public void setDataSource(IntroduceVideo.VidAuth vidAuth) {
        mVidAuth = new VidAuth();
        mVidAuth.setPlayAuth(vidAuth.playAuth);
        mVidAuth.setVid(vidAuth.cloudVideoId);
        VidPlayerConfigGen vidPlayerConfigGen = new VidPlayerConfigGen();
        vidPlayerConfigGen.setMtsHlsUriToken(vidAuth.mtsHlsUriToken);
        mVidAuth.setPlayConfig(vidPlayerConfigGen);
        if (mPlayer != null) {
            isPauseByUser = false;
            mPlayer.stop();
            mPlayer.setDataSource(mVidAuth);
            mPlayer.prepare();
        }
        initSurface();
    }

    TimerTask _progressTask;
    Timer _timer;

    //控制组件
    RelativeLayout _videoContainer;  //视频画面
    ImageView _coverImage;  //视频封面
    ImageView _back;
    ImageView _more;
    ImageView _operation;
    SeekBar _seekBar;
    ProgressBar _loading;
    TextView _currentTime;
    TextView _totalTime;
    View _buttomWrap;
    ImageView _requestedOrientation;  //全屏
    FrameLayout frameContainer; //画面
    TextView mTitle; //标题
    ImageView _requestedFavIc;  //收藏
    TextView _barrage;

    public CommunityAliVideoView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_ali_video, this, true);
        setupViews();
        // Both constructors inflate the same layout and start with the controls showing.
        visiableUiControl(true);
    }

    public CommunityAliVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_ali_video, this, true);
        setupViews();
        visiableUiControl(true);
    }


    public void setCoverUrl(String coverUrl) {
        _coverUrl = coverUrl;
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(getContext()).load(coverUrl)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(_coverImage);
        }
    }


    /**
     * 设置标题
     *
     * @param title
     */

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setFavImage(boolean isFav){
        if(isFav)
            _requestedFavIc.setImageResource(R.drawable.ic_video_shoucang);
        else
            _requestedFavIc.setImageResource(R.drawable.ic_video_unshoucang);
    }


    void setupViews() {
        _videoContainer = (RelativeLayout) this.findViewById(R.id.video_container);
        _coverImage = (ImageView) this.findViewById(R.id.cover_image);
        _back = (ImageView) this.findViewById(R.id.video_back);
        _more = (ImageView) this.findViewById(R.id.video_more);
        _operation = (ImageView) this.findViewById(R.id.operation);
        _seekBar = (SeekBar) this.findViewById(R.id.seek_bar);
        _loading = (ProgressBar) this.findViewById(R.id.loading_progress);
        _currentTime = (TextView) this.findViewById(R.id.current_time);
        _totalTime = (TextView) this.findViewById(R.id.total_time);
        _buttomWrap = this.findViewById(R.id.buttom_wrap);
        _requestedOrientation = (ImageView) this.findViewById(R.id.requested_orientation);

        frameContainer = (FrameLayout) this.findViewById(R.id.GLViewContainer);
        mTitle = (TextView) this.findViewById(R.id.title);
        _requestedFavIc = (ImageView) this.findViewById(R.id.requested_fav_ic);
        _barrage = (TextView) this.findViewById(R.id.barrage);

        // Taps are ignored until the first prepare has finished.
        this.findViewById(R.id.operation_wrap).setOnClickListener(v -> {
            if (!isCanPaly) {
                return;
            }
            onOperationClicked();
        });
        _videoContainer.setOnClickListener(v -> {
            onVideoContainerClicked();
        });
        // 返回按钮仅拦截点击
        _back.setOnClickListener(v -> {
        });
        //初始化控件
        _seekBar.setEnabled(false);
        // The seek bar starts disabled and is enabled in onPrepared, so it cannot be dragged
        // before a duration is known.
        _seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar mSeekBar, int progress, boolean fromUser) {
                // While the user drags, the player is paused and only the time label previews the
                // target; the seek itself happens on release. isPlayer is not changed, so
                // onStopTrackingTouch resumes playback if it was playing before.
                if (fromUser) {
                    mPlayer.pause();
                    int seekTime = (int) (mSeekBar.getProgress() / MAX_PROGRESS * _videoTime);
                    _currentTime.setText(Tools.getTimeString(seekTime));
                }

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks when the finger lifts, then resumes if it was playing. The spinner stays up until a
                // seek-complete or position update hides it.
                int seekTime = (int) (seekBar.getProgress() / MAX_PROGRESS * _videoTime);
                mPlayer.seekTo(seekTime);
                if (isPlayer) {
                    mPlayer.start();
                }
                _loading.setVisibility(View.VISIBLE);
            }
        });
    }

    void visiableUiControl(boolean isVisiable) {
        if (isVisiable) {
            _uiVisiableTime = System.currentTimeMillis();
            _operation.setVisibility(View.VISIBLE);
            _buttomWrap.setVisibility(View.VISIBLE);
            _back.setVisibility(View.VISIBLE);
            // _more is GONE in both branches, so this method never shows it.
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

    public void setBarrageText(String content) {
        _barrage.setText(content);
    }

    public void changeScreenType(boolean isFull) {
        if (isFull) {
            _requestedOrientation.setImageResource(R.drawable.ic_video_full_screen_1);
        } else {
            _requestedOrientation.setImageResource(R.drawable.ic_video_not_full_1);
        }
    }

    public void updateVideoStatus() {
        // The pause icon appears only when isPlayer is true and isStop is false; any other
        // combination shows the play icon.
        if (!isPlayer || isStop) {
            _operation.setImageResource(R.drawable.ic_video_play_1);
        } else {
            _operation.setImageResource(R.drawable.ic_video_stop_1);
        }
    }

    void onOperationClicked() {
        _uiVisiableTime = System.currentTimeMillis();
        playOrStop();
    }

    void onVideoContainerClicked() {
        // Each tap on the video area toggles the controls, using _uiVisiableTime as the on/off
        // flag.
        if (_uiVisiableTime > 0 ) {
            visiableUiControl(false);
        } else {
            visiableUiControl(true);
        }
    }

    public void playOrStop() {
        if (!isCanPaly) {
            return;
        }
        // Because isCanPaly stays true, this branch is reached after destory. The new surface's
        // callback then recreates the player through startToPlay.
        if (mPlayer == null) {
            initSurface();
        } else {
            if (!isPlayer) {
                startToPlay(null);
            } else {
                pauseByUser();
            }
        }
        updateVideoStatus();
    }


    private class VideoInfolistener implements IPlayer.OnInfoListener {

        @Override
        public void onInfo(InfoBean infoBean) {
            // Position reports hide the loading spinner left up by a seek and move the label and
            // the seek bar onto the same 0–1000 scale.
            if (infoBean.getCode() == InfoCode.CurrentPosition) {
                _loading.setVisibility(View.GONE);
                _currentTime.setText(Tools.getTimeString(infoBean.getExtraValue()));
                int progress = (int) (infoBean.getExtraValue() * MAX_PROGRESS / _videoTime);
                _seekBar.setProgress(progress);
            }
        }
    }

    private class VideoCompletelistener implements IPlayer.OnCompletionListener {

        @Override
        public void onCompletion() {
            // stop only sets flags and the UI. The player is then reset and reloaded so that it is
            // ready again from the start.
            stop();
            _seekBar.setProgress(0);
            _seekBar.setEnabled(false);
            _currentTime.setText(Tools.getTimeString(0L));
            mPlayer.reset();
            mPlayer.reload();
            updateVideoStatus();
        }
    }

    private class VideoErrorListener implements IPlayer.OnErrorListener {

        @Override
        public void onError(ErrorInfo errorInfo) {
            Log.v(TAG, "aliyunVodPlayer error " + errorInfo.getMsg());
            // Clearing isPlayer and calling stop makes updateVideoStatus show the play icon again.
            isPlayer = false;
            stop();
            Toast.makeText(getContext(), errorInfo.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    private class VideoPreparedListener implements IPlayer.OnPreparedListener {

        @Override
        public void onPrepared() {
            Log.d(TAG, "onPrepared. time = " + mPlayer.getDuration());
            _coverImage.setVisibility(View.GONE);
            _videoTime = mPlayer.getDuration();
            _totalTime.setText(Tools.getTimeString(_videoTime));
            _loading.setVisibility(View.GONE);
            _seekBar.setEnabled(true);
            // Playback starts automatically once prepared, so prepare alone is enough to begin
            // playing.
            mPlayer.start();
            isCanPaly = true;
        }
    }

    private class VideoSeekCompletelistener implements IPlayer.OnSeekCompleteListener {

        @Override
        public void onSeekComplete() {
            Log.d(TAG, "onSeekCompleted.");
            _loading.setVisibility(View.GONE);
        }
    }

    private class VideoSizeChangelistener implements IPlayer.OnVideoSizeChangedListener {

        @Override
        public void onVideoSizeChanged(int i, int i1) {
            Log.d(TAG, "onVideoSizeChange width = " + i + " height = " + i1);
        }
    }

    /**
     * On the first call, this creates the player from mVidAuth, so setDataSource must have run
     * first; it prepares, registers the listeners and shows the spinner until onPrepared. On later
     * calls it rebinds a non-null holder and starts. In both cases it marks the view as playing
     * and always returns true.
     */
    private boolean startToPlay(SurfaceHolder holder) {
        Log.d(TAG, "start play.");
        _barrage.setVisibility(View.VISIBLE);
        floatAnim(_barrage, 0);
        if (mPlayer == null) {
            // The player library is initialised with the context before the first player is
            // created.
            AliVcMediaPlayer.init(getContext());
            mPlayer = AliPlayerFactory.createAliPlayer(getContext());
            mPlayer.setDataSource(mVidAuth);
            mPlayer.setDisplay(holder);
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
            if (holder != null) {
                mPlayer.setDisplay(holder);
            }
            mPlayer.start();
        }
        isPlayer = true;
        isPauseByUser = false;
        isStop = false;
        updateVideoStatus();
        return true;
    }

    @SuppressLint("WrongConstant")
    private void floatAnim(View view, int index) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.barrage_anim));
    }

    /**
     * Clearing the container first keeps only one SurfaceView at a time. The player is attached
     * only when the surface is actually created, not here. Always returns true.
     */
    public boolean initSurface() {
        frameContainer.setBackgroundColor(Color.rgb(0, 0, 0));
        mSurfaceView = new SurfaceView(getContext());
        frameContainer.removeAllViews();
        frameContainer.addView(mSurfaceView);
        mSurfaceView.setZOrderOnTop(false);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                mSurfaceHolder = holder;
                holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
                holder.setKeepScreenOn(true);
                // Every new surface, including one recreated after the view returns, re-enters
                // startToPlay unless the user paused. That resumes the existing player on the new holder.
                if (mPlayer != null && isPauseByUser) {
                    // After a user pause, only the display is rebound, so playback stays paused on
                    // the new surface.
                    mPlayer.setDisplay(holder);
                } else {
                    startToPlay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Asks the player to redraw its current frame after the surface changes size or
                // format.
                mPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mPlayer != null) {
                    // Detaching the display stops the player from drawing to a destroyed surface;
                    // the playback flags are left as they are.
                    mPlayer.setDisplay(null);
                }
            }
        });
        return true;
    }

    public void resume() {
        if (!isCanPaly) {
            return;
        }
        if (isPauseByUser) {
            return;
        }
        if (mPlayer != null) {
        }
    }

    /**
     * Setting isPauseByUser stops the next surfaceCreated from resuming playback. pause is called
     * afterwards to do the actual pausing.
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
     * Unlike pauseByUser, this leaves isPauseByUser unchanged, so a recreated surface will resume
     * playback.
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
     * Only flags, the spinner and the icon are updated here; no call is made on the player.
     */
    public void stop() {
        _loading.setVisibility(GONE);
        Log.d(TAG, "AudioRender: stop play");
        isStop = true;
        updateVideoStatus();
        stopTimer();
    }

    /**
     * Both fields are set to null after cancelling, so repeated calls do nothing.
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
     * Releases the player and sets the reference to null. The flags stay as they are, so a later
     * playOrStop builds a new surface and player.
     */
    public void destory() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            _seekBar.setEnabled(false);
        }
    }

    private void initImage() {
        // The frame is decoded from mUrl by the task, and the callback checks the cover view
        // before setting it.
        new LoadVideoImageTask(bitmap -> {
            if (_coverImage != null) {
                _coverImage.setImageBitmap(bitmap);
            }
        }).execute(mUrl);
    }

}
