// Stand-in for the Aliyun player SDK (not served by any registry): a player without decoding.
// It holds its source and state and calls its listeners as the real one would (no native player here).
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

/**
 * Tracks a player state and posts events to the main looper, and decodes nothing. prepare reports
 * onPrepared, plus AutoPlayStart when auto-play is on, and seekTo reports onSeekComplete. The
 * error, completion and video-size listeners are kept but never called, whereas the Aliyun player
 * raises these from the media it plays.
 */
public class AliPlayer implements IPlayer {
    enum State { IDLE, PREPARED, STARTED, PAUSED, STOPPED, RELEASED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private Object source;
    private SurfaceHolder display;
    private CacheConfig cacheConfig;
    private boolean loop, mute, autoPlay;
    private long position;
    private OnPreparedListener onPrepared;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnSeekCompleteListener onSeekComplete;
    private OnCompletionListener onCompletion;
    private OnVideoSizeChangedListener onVideoSizeChanged;

    public void setDataSource(VidAuth vidAuth) {
        source = vidAuth;
    }

    public void setDataSource(UrlSource urlSource) {
        source = urlSource;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void setCacheConfig(CacheConfig config) {
        cacheConfig = config;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Prepares asynchronously, like the real player: onPrepared comes from the main looper. */
    public void prepare() {
        if (source == null) return;
        handler.post(() -> {
            if (state != State.IDLE) return;
            state = State.PREPARED;
            if (onPrepared != null) onPrepared.onPrepared();
            if (autoPlay && state == State.PREPARED) {
                state = State.STARTED;
                if (onInfo != null) onInfo.onInfo(new InfoBean(InfoCode.AutoPlayStart, 0));
            }
        });
    }

    public void start() {
        if (state == State.PREPARED || state == State.PAUSED || state == State.STARTED) state = State.STARTED;
    }

    public void pause() {
        if (state == State.STARTED) state = State.PAUSED;
    }

    public void stop() {
        if (state != State.RELEASED) state = State.STOPPED;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        handler.post(() -> {
            if (state == State.RELEASED) return;
            if (onSeekComplete != null) onSeekComplete.onSeekComplete();
        });
    }

    public void reset() {
        if (state != State.RELEASED) state = State.IDLE;
        position = 0;
    }

    public void reload() {
        if (state == State.IDLE) prepare();
    }

    public void redraw() {
    }

    /** Unknown: nothing is decoded. */
    public long getDuration() {
        return 0;
    }

    public void release() {
        state = State.RELEASED;
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChanged = l;
    }
}
