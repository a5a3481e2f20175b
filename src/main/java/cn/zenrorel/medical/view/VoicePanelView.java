/*
 * Runs voice dictation through the speech SDK's SpeechRecognizer inside a slide-up panel, and
 * passes each recognized piece of text to an OnTextInputListener. Each constructor inflates the
 * same layout, creates the recognizer and a dialog with the shared init listener, makes the
 * microphone image start a session on tap, and hides the panel. playListening reapplies every
 * recognizer parameter through setParam before each session. The recognizer callbacks then update
 * the prompt text and pick the microphone image by volume. Detaching from the window cancels,
 * destroys and nulls the recognizer, and setParam creates a new one on the next session.
 */
package cn.zenrorel.medical.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.medical.R;
import cn.zenrorel.service.util.JsonParser;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VoicePanelView extends FrameLayout {
    /**
     * Becomes null after onDetachedFromWindow; setParam recreates it, so any new use must go
     * through setParam or a null check.
     */
    private SpeechRecognizer mIat;
    private RecognizerDialog mIatDialog;

    TextView mVoiceOpt;
    ImageView mVoiceImage;
    View mVoicePanel;
    // 引擎类型
    private String mEngineType = "cloud";
    /**
     * May be null, in which case recognized text is parsed and then dropped.
     */
    OnTextInputListener onTextInputListener;

    public void setOnTextInputListener(OnTextInputListener onTextInputListener) {
        this.onTextInputListener = onTextInputListener;
    }

    public VoicePanelView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_voice_panel_view, this, true);
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(getContext(), mInitListener);
        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(getContext(), mInitListener);
        mVoicePanel = findViewById(R.id.voice_panel);
        mVoiceOpt = (TextView) findViewById(R.id.voice_opt);
        mVoiceImage = (ImageView) findViewById(R.id.voice_image);
        // Every tap starts a fresh session with freshly applied parameters, then records the click
        // with the analytics helper.
        mVoiceImage.setOnClickListener((v) -> {
            playListening();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The panel starts hidden and only show() makes it visible.
        mVoicePanel.setVisibility(GONE);
    }

    public VoicePanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_voice_panel_view, this, true);
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(getContext(), mInitListener);
        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(getContext(), mInitListener);
        mVoicePanel = findViewById(R.id.voice_panel);
        mVoiceOpt = (TextView) findViewById(R.id.voice_opt);
        mVoiceImage = (ImageView) findViewById(R.id.voice_image);
        mVoiceImage.setOnClickListener((v) -> {
            playListening();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mVoicePanel.setVisibility(GONE);
    }

    public VoicePanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_voice_panel_view, this, true);
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(getContext(), mInitListener);
        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(getContext(), mInitListener);
        mVoicePanel = findViewById(R.id.voice_panel);
        mVoiceOpt = (TextView) findViewById(R.id.voice_opt);
        mVoiceImage = (ImageView) findViewById(R.id.voice_image);
        mVoiceImage.setOnClickListener((v) -> {
            playListening();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mVoicePanel.setVisibility(GONE);
    }

    /**
     * Shared by the recognizer and the dialog; any non-zero code is treated as an initialization
     * failure and reported with a short toast.
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != 0) {
                Toast.makeText(getContext(), "初始化失败，错误码：" , Toast.LENGTH_SHORT).show();
            }
        }
    };

    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        @Override
        public void onError(SpeechError error) {
            // Returns the prompt and image to their idle state so the user can tap to try again,
            // then shows the SDK's readable error description.
            mVoiceOpt.setText("点击开始说话");
            mVoiceImage.setImageResource(R.drawable.ic_medical_voice_play_1);
            Toast.makeText(getContext(), error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            mVoiceOpt.setText("点击开始说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Picks one of three images by volume: for example, 8 shows play_1, 12 shows play_2
            // and 20 shows play_3.
            if (volume < 10) {
                mVoiceImage.setImageResource(R.drawable.ic_medical_voice_play_1);
            } else if (volume < 15) {
                mVoiceImage.setImageResource(R.drawable.ic_medical_voice_play_2);
            } else {
                mVoiceImage.setImageResource(R.drawable.ic_medical_voice_play_3);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 读取与云端的会话id
            if (20001 == eventType) {
                obj.getString("session_id");
            }
        }
    };

    /**
     * The text comes from JsonParser applied to the raw result string; a JSON error in the second
     * parse is only logged, and the listener is still called with the parsed text.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (onTextInputListener != null) {
            onTextInputListener.inputText(text);
        }
    }

    public boolean isShow() {
        // Reports the inner panel's visibility, not the visibility of this FrameLayout.
        return mVoicePanel.getVisibility() == VISIBLE;
    }

    public void show() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
        mVoicePanel.setVisibility(VISIBLE);
        mVoicePanel.startAnimation(animation);

    }

    public void dissMiss() {
        // Stops any running session before hiding, so no recording continues behind a hidden
        // panel.
        stopListening();
        mVoicePanel.setVisibility(GONE);
    }

    public interface OnTextInputListener {
        void inputText(String text);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling the recognizer after destroying it lets stopListening skip it safely, and lets
        // setParam build a new one if the view is used again.
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
            mIat = null;
        }
        super.onDetachedFromWindow();
    }

    public void stopListening() {
        // The prompt and image are reset even when there is no recognizer to stop.
        if (mIat != null) {
            mIat.stopListening();
        }
        mVoiceOpt.setText("点击开始说话");
        mVoiceImage.setImageResource(R.drawable.ic_medical_voice_play_1);
    }

    public void playListening() {
        // 设置参数
        setParam();
        mVoiceOpt.setText("倾听中...");
        mVoiceImage.setImageResource(R.drawable.ic_medical_voice_play_1);
        // Results, volume, errors and end-of-speech callbacks all arrive at mRecognizerListener.
        mIat.startListening(mRecognizerListener);
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // Happens after onDetachedFromWindow has released the previous recognizer.
        if (mIat == null) {
            mIat = SpeechRecognizer.createRecognizer(getContext(), mInitListener);
        }
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // Fixes the session to the medical domain, 16000 Hz audio, and Mandarin Chinese.
        mIat.setParameter("domain", "medical");
        mIat.setParameter("sample_rate", "16000");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "4000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // Builds the path from the external storage root plus "/msc/iat.wav".
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }
}
