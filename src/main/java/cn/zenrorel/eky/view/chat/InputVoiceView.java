/*
 * Shows an overlay while a chat voice message is recorded, and drives SoundUtil during that time.
 * startRecord first shows a loading panel, then starts recording to a new file name. It polls the
 * amplitude every 300 ms on mHandler to choose a volume icon, and ticks a one-second counter on a
 * background executor. endVoice stops all of this and measures the length in seconds. After 500 ms
 * it either passes the seconds and the file path to OnInputSend, or hides the overlay without
 * sending if the recording was cancelled or too short. stopRecord clears the poll task and the
 * executor that startRecord sets up, so the two calls must alternate.
 */
package cn.zenrorel.eky.view.chat;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.SoundUtil;
import cn.zenrorel.core.utils.Tools;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 录音View
 */
public class InputVoiceView extends FrameLayout {

    /**
     * Delay in ms between the amplitude reads done by mPollTask.
     */
    static final int POLL_INTERVAL = 300; //更新语音振动时间间隔

    static final int CAMERA_WITH_DATA = 10;

    /**
     * Limit in timer ticks, one per second. When VoiceRcdTimeTask's count passes it, at 61, the
     * recording is ended through endVoice.
     */
    static final int MAX_TIME = 60;

    @Bind(R.id.img1)
    ImageView mIvDelete;

    @Bind(R.id.del_re)
    LinearLayout mLLDelete;

    @Bind(R.id.sc_img1)
    ImageView mIvBigDeleteIcon;

    @Bind(R.id.voice_rcd_hint_loading)
    LinearLayout mLlVoiceLoading;

    @Bind(R.id.voice_rcd_hint_rcding)
    LinearLayout mLlVoiceRcding;

    @Bind(R.id.voice_rcd_hint_tooshort)
    LinearLayout mLlVoiceShort;

    @Bind(R.id.volume)
    ImageView volume;

    @Bind(R.id.tv_voice_rcd_time)
    TextView mTvVoiceRecorderTime;

    /**
     * It is created without a Looper argument, so it posts to the looper of the thread that
     * constructs the view. Updates coming from the timer thread reach the views through it.
     */
    Handler mHandler = new Handler();

    /**
     * Non-null only between startRecord and stopRecord, and startRecord schedules a timer only
     * while it is null.
     */
    ScheduledExecutorService mExecutor;

    private Runnable mSleepTask;
    private Runnable mPollTask;
    private long mEndRecorderTime;
    private long mStartRecorderTime;

    public InputVoiceView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.voice_rcd_hint_window, this);
        ButterKnife.bind(this, this);
        _soundUtil = SoundUtil.getInstance();

        mSleepTask = new Runnable() {
            @Override
            public void run() {
                stopRecord();
            }
        };
        // Reposts itself every POLL_INTERVAL ms until stopRecord removes it. While the recording
        // is cancelled it still reads the amplitude but leaves the cancel icon in place.
        mPollTask = new Runnable() {
            @Override
            public void run() {
                double amp = _soundUtil.getAmplitude();
                if (!isCancelVoice) {
                    updateDisplay(amp);
                }
                mHandler.postDelayed(mPollTask, POLL_INTERVAL);
            }
        };
    }

    /**
     * Same setup as the one-argument constructor.
     */
    public InputVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.voice_rcd_hint_window, this);
        ButterKnife.bind(this, this);
        _soundUtil = SoundUtil.getInstance();

        mSleepTask = new Runnable() {
            @Override
            public void run() {
                stopRecord();
            }
        };
        mPollTask = new Runnable() {
            @Override
            public void run() {
                double amp = _soundUtil.getAmplitude();
                if (!isCancelVoice) {
                    updateDisplay(amp);
                }
                mHandler.postDelayed(mPollTask, POLL_INTERVAL);
            }
        };
    }

    /**
     * Same setup as the one-argument constructor.
     */
    public InputVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.voice_rcd_hint_window, this);
        ButterKnife.bind(this, this);
        _soundUtil = SoundUtil.getInstance();

        mSleepTask = new Runnable() {
            @Override
            public void run() {
                stopRecord();
            }
        };
        mPollTask = new Runnable() {
            @Override
            public void run() {
                double amp = _soundUtil.getAmplitude();
                if (!isCancelVoice) {
                    updateDisplay(amp);
                }
                mHandler.postDelayed(mPollTask, POLL_INTERVAL);
            }
        };
    }

    private OnInputSend _onInputSend;

    public void setOnInputSend(OnInputSend onInputSend) {
        _onInputSend = onInputSend;
    }


    private int flag = 1;
    /**
     * Set by endVoice for a recording under one second, so the delayed panel switch in startRecord
     * does not cover the too-short hint. Cleared when the overlay hides.
     */
    private boolean isShosrt = false;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


    /**
     * Only a true value changes the icon. After false, the next poll draws the volume level again.
     */
    public void setIsCancelVoice(boolean isCancel) {
        this.isCancelVoice = isCancel;
        if (isCancel)
            volume.setImageResource(R.drawable.ic_voice_cancel);
    }

    /**
     * 结束录音
     */
    public void endVoice() {
        mLlVoiceRcding.setVisibility(View.GONE);
        // A failure from SoundUtil arrives here as IllegalStateException. It is reported, and the
        // recording is marked cancelled so that it is not sent.
        try {
            stopRecord();
        } catch (IllegalStateException e) {
            Toast.makeText(getContext(), "麦克风不可用", Toast.LENGTH_SHORT).show();
            isCancelVoice = true;
        }
        mEndRecorderTime = System.currentTimeMillis();
        flag = 1;

        // Integer division truncates to whole seconds: 999 ms gives 0 and takes the too-short
        // branch, while 1999 ms gives 1.
        final int voiceTime = (int) ((mEndRecorderTime - mStartRecorderTime) / 1000);

        if (voiceTime < 1) {
            isShosrt = true;
            isCancelVoice = true;

            mLlVoiceLoading.setVisibility(View.GONE);
            mLlVoiceRcding.setVisibility(View.GONE);
            mLlVoiceShort.setVisibility(View.VISIBLE);

            // The file of a too-short recording is deleted because it will not be sent.
            File file1 = new File(_soundUtil.getFilePath(getContext(), mRecordUrl).toString());
            if (file1.exists()) {
                file1.delete();
            }
        }
        // After 500 ms a recording that is not cancelled is sent with its length. The overlay then
        // hides and isShosrt resets for the next recording.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isCancelVoice) {
                    showVoice(voiceTime);
                }
                mLlVoiceShort.setVisibility(View.GONE);
                InputVoiceView.this.setVisibility(View.GONE);
                isShosrt = false;

            }
        }, 500);
    }


    /**
     * Rebuilds the file path from mRecordUrl through SoundUtil. With no listener set, nothing is
     * delivered.
     */
    protected void showVoice(int voiceTime) {
        if (null != _onInputSend) {
            _onInputSend.onInputVoice(voiceTime, _soundUtil.getFilePath(getContext(), mRecordUrl).toString());
        }
    }

    /**
     * Set by setIsCancelVoice and by endVoice after a failure or a too-short recording. Within
     * this class only setIsCancelVoice(false) clears it, and while it is true endVoice sends
     * nothing.
     */
    boolean isCancelVoice = false;

    /**
     * 停止录音
     *
     * @throws IllegalStateException
     */
    public void stopRecord() throws IllegalStateException {
        // Removing mPollTask ends the polling loop, which would otherwise keep reposting itself.
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);

        volume.setImageResource(R.drawable.record_1);

        // Shutting down the executor stops further timer ticks, and setting it to null lets the
        // next startRecord create a new one.
        if (mExecutor != null && !mExecutor.isShutdown())
        {
            mExecutor.shutdown();
            mExecutor = null;
        }

        if (_soundUtil != null) {
            // Any exception from SoundUtil is rethrown as IllegalStateException, which is the type
            // endVoice catches.
            try {
                _soundUtil.stopRecord();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        setVisibility(View.VISIBLE);
        mLlVoiceLoading.setVisibility(View.VISIBLE);
        mLlVoiceRcding.setVisibility(View.GONE);
        mLlVoiceShort.setVisibility(View.GONE);

        // The loading panel shows for 300 ms before the recording panel, unless endVoice has
        // already flagged the recording as too short.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isShosrt) {
                    mLlVoiceLoading.setVisibility(View.GONE);
                    mLlVoiceRcding.setVisibility(View.VISIBLE);
                }
            }
        }, 300);
        mLLDelete.setVisibility(View.GONE);
        // Start point for the length that endVoice measures.
        mStartRecorderTime = System.currentTimeMillis();
        if (_soundUtil != null) {
            // Each recording gets a new file name. endVoice later uses mRecordUrl to delete or
            // send that file.
            mRecordUrl = _soundUtil.getRecordFileName(getContext());
            _soundUtil.startRecord(getContext(), mRecordUrl);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

            // Counting starts from mRcdStartTime, which is 0. The first tick, 300 ms after start,
            // shows 1, and each later tick adds one second.
            mVoiceRcdTimeTask = new VoiceRcdTimeTask(mRcdStartTime);
            if (mExecutor == null) {
                mExecutor = Executors.newSingleThreadScheduledExecutor();
                // run the recording timer at a fixed rate
                mExecutor.scheduleAtFixedRate(mVoiceRcdTimeTask, mRcdVoiceStartDelayTime, mRcdVoiceDelayTime, TimeUnit.MILLISECONDS);
            }
        }

    }

    /**
     * Called from the executor thread, so the TextView change is posted to mHandler.
     */
    public void updateTimes(final int count) {
        mHandler.post(() -> mTvVoiceRecorderTime.setText(Tools.getVoiceRecorderTime(count)));
    }


    String mRecordUrl;
    int mRcdStartTime = 0;
    /**
     * Period in ms between timer ticks; the next field is the delay in ms before the first tick.
     */
    int mRcdVoiceDelayTime = 1000;
    int mRcdVoiceStartDelayTime = 300;

    VoiceRcdTimeTask mVoiceRcdTimeTask;
    private class VoiceRcdTimeTask implements Runnable {

        int time = 0;

        public VoiceRcdTimeTask(int time) {
            this.time = time;
        }

        @Override
        public void run() {
            // Incremented before it is shown, so the first displayed value is the start value plus
            // one.
            time++;
            updateTimes(time);
            // endVoice touches views, so it is posted to mHandler instead of running on the timer
            // thread. With the given delays this happens about 60.3 s after start.
            if (time > MAX_TIME) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        endVoice();
                    }
                });
            }
        }
    }

    /**
     * 更新录音话筒振幅
     *
     * @param amp
     */
    private void updateDisplay(double amp) {
        // The amplitude is truncated to an int: 4.7 becomes 4 and shows record_3, and 9.9 shows
        // record_5. Any value of 12 or more falls to the default, which uses the same icon as 11.
        switch ((int) amp) {
            case 0:
            case 1:
                volume.setImageResource(R.drawable.record_1);
                break;
            case 2:
            case 3:
                volume.setImageResource(R.drawable.record_2);
                break;
            case 4:
                volume.setImageResource(R.drawable.record_3);
                break;
            case 5:
            case 6:
            case 7:
                volume.setImageResource(R.drawable.record_4);
                break;
            case 8:
            case 9:
                volume.setImageResource(R.drawable.record_5);
                break;
            case 10:
                volume.setImageResource(R.drawable.record_6);
                break;
            case 11:
                volume.setImageResource(R.drawable.record_7);
                break;
            default:
                volume.setImageResource(R.drawable.record_7);
        }
    }


    /**
     * Shared SoundUtil instance, set in each constructor.
     */
    SoundUtil _soundUtil;

    /**
     * The length it receives is in whole seconds and is at least 1, because shorter recordings are
     * cancelled before sending.
     */
    public interface OnInputSend {
        void onInputVoice(int voiceTime, String soundpath);
    }
}
