package cn.zenrorel.eky.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records chat voice messages to files and plays voice messages, one recording and one playback
 * at a time.
 */
public class SoundUtil {

    private static SoundUtil _instance;

    private MediaRecorder _recorder;
    private MediaPlayer _player;
    private String _playingUrl;
    private AnimationDrawable _playingAnimation;

    public static synchronized SoundUtil getInstance() {
        if (_instance == null) {
            _instance = new SoundUtil();
        }
        return _instance;
    }

    /**
     * A new file name for a recording, e.g. "voice_1700000000000.amr".
     */
    public String getRecordFileName(Context context) {
        return "voice_" + System.currentTimeMillis() + ".amr";
    }

    /**
     * The file of a recording name, in the app's voice folder.
     */
    public File getFilePath(Context context, String name) {
        File dir = context.getExternalFilesDir("voice");
        if (dir == null) dir = new File(context.getFilesDir(), "voice");
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Starts recording from the microphone into the file of name; a recording still running is
     * stopped first. Without the microphone nothing is recorded.
     */
    public void startRecord(Context context, String name) {
        try {
            stopRecord();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(getFilePath(context, name).getAbsolutePath());
            recorder.prepare();
            recorder.start();
            _recorder = recorder;
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
        }
    }

    public void stopRecord() {
        if (_recorder != null) {
            MediaRecorder recorder = _recorder;
            _recorder = null;
            try {
                recorder.stop();
            } finally {
                recorder.release();
            }
        }
    }

    /**
     * The loudness of the recording since the last call, about 0 to 12; 0 when not recording.
     */
    public double getAmplitude() {
        return _recorder == null ? 0 : _recorder.getMaxAmplitude() / 2700.0;
    }

    /**
     * Plays a voice message from a file path or url, running background while it plays. Tapping
     * the message that is playing stops it; another message stops it and plays the new one.
     */
    public void playRecorder(Context context, String url, AnimationDrawable background) {
        boolean same = url.equals(_playingUrl);
        stopPlay();
        if (same) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stopPlay());
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            return;
        }
        _player = player;
        _playingUrl = url;
        _playingAnimation = background;
        if (background != null) {
            background.start();
        }
    }

    /**
     * Plays a patient chat voice message, whose content is the url of the sound.
     */
    public void playRecorderV1(Context context, String content, AnimationDrawable background) {
        playRecorder(context, content, background);
    }

    /**
     * Stops the playback and the recording, as when the chat is left.
     */
    public void stopRecorder() {
        stopPlay();
        try {
            stopRecord();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void stopPlay() {
        if (_player != null) {
            _player.release();
            _player = null;
        }
        if (_playingAnimation != null) {
            _playingAnimation.stop();
            _playingAnimation.selectDrawable(0);
            _playingAnimation = null;
        }
        _playingUrl = null;
    }
}
