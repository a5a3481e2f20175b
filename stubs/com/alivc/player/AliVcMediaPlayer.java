// Stand-in for the Aliyun old VOD player (not served by any registry): a player without decoding.
// It holds its URL, surface and state and calls its listeners as the real one would (no native player here).
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

/**
 * Holds a URL, a surface and some flags, and decodes nothing. prepareAndPlay and seekTo post
 * onPrepared and onSeekCompleted to the main looper, and stop calls onStopped at once. The error,
 * info, completion, video-size and buffering listeners are kept but never called, whereas the
 * Aliyun player raises them as the stream plays.
 */
public class AliVcMediaPlayer implements MediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private Surface surface;
    private boolean playing, muted, destroyed;
    private int decoder;
    private int position;
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerErrorListener errorListener;
    private MediaPlayerInfoListener infoListener;
    private MediaPlayerSeekCompleteListener seekCompleteListener;
    private MediaPlayerCompletedListener completedListener;
    private MediaPlayerVideoSizeChangeListener videoSizeChangeListener;
    private MediaPlayerBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayerStoppedListener stoppedListener;

    public static void init(Context context) {
    }

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        surface = surfaceView.getHolder().getSurface();
    }

    /** onPrepared comes from the main looper, as with the real player. */
    public void prepareAndPlay(String url) {
        this.url = url;
        position = 0;
        handler.post(() -> {
            if (destroyed) return;
            playing = true;
            if (preparedListener != null) preparedListener.onPrepared();
        });
    }

    public void play() {
        if (url != null && !destroyed) playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        if (stoppedListener != null) stoppedListener.onStopped();
    }

    public void destroy() {
        destroyed = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(int msec) {
        position = msec;
        handler.post(() -> {
            if (!destroyed && seekCompleteListener != null) seekCompleteListener.onSeekCompleted();
        });
    }

    public int getCurrentPosition() {
        return position;
    }

    /** Unknown: nothing is decoded. */
    public int getDuration() {
        return 0;
    }

    /** No native property table here. */
    public double getPropertyDouble(int key, double defaultValue) {
        return defaultValue;
    }

    public void setDefaultDecoder(int decoder) {
        this.decoder = decoder;
    }

    public void setMuteMode(boolean muted) {
        this.muted = muted;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void setSurfaceChanged() {
    }

    public void releaseVideoSurface() {
        surface = null;
    }

    public void setPreparedListener(MediaPlayerPreparedListener l) {
        preparedListener = l;
    }

    public void setErrorListener(MediaPlayerErrorListener l) {
        errorListener = l;
    }

    public void setInfoListener(MediaPlayerInfoListener l) {
        infoListener = l;
    }

    public void setSeekCompleteListener(MediaPlayerSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setCompletedListener(MediaPlayerCompletedListener l) {
        completedListener = l;
    }

    public void setVideoSizeChangeListener(MediaPlayerVideoSizeChangeListener l) {
        videoSizeChangeListener = l;
    }

    public void setBufferingUpdateListener(MediaPlayerBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public void setStoppedListener(MediaPlayerStoppedListener l) {
        stoppedListener = l;
    }
}
