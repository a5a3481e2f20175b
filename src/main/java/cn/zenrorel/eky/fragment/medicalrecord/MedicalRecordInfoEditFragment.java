/*
 * A screen, hosted by ContainerActivity, for editing one text entry of a medical record by typing
 * or by speech dictation; in tooth mode it also carries a Record whose tooth codes it can show.
 * Callers start it through one of two buildIntent overloads, which choose the edit type. onCreate
 * reads the arguments and creates the recognizer, and onViewCreated binds views and fills the text
 * box. Dictation results are spliced into the text at the cursor. The right action-bar label
 * returns the text, plus the record in tooth mode, as the activity result; the left label just
 * finishes.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.RecordListView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Record;
import cn.zenrorel.service.util.JsonParser;
import cn.zenrorel.service.util.Utils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;

import icepick.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalRecordInfoEditFragment extends FragmentX {


    /**
     * Tooth-code list for the single record; hidden unless updateView finds tooth codes.
     */
    @Bind(R.id.tooth_code)
    RecordListView _toothWrap;

    /**
     * Hidden in onViewCreated; updateView only switches its label between add and edit, and a
     * click opens the tooth-code editor.
     */
    @Bind(R.id.add_tooth_code)
    TextView _addToothCode;

    @Bind(R.id.content_text)
    EditText _contentText;

    @Bind(R.id.voice_opt)
    TextView _voiceOpt;

    @Bind(R.id.voice_image)
    ImageView _voiceImage;

    /**
     * onVoiceInputClicked uses this panel's visibility as the record of whether voice or keyboard
     * mode is active.
     */
    @Bind(R.id.voice_panel)
    View _voicePanel;

    @Bind(R.id.voice_input)
    TextView _voiceInput;

    @Bind(R.id.buttom_wrap)
    View _buttomWrap;

    @Bind(R.id.input_icon)
    ImageView _inputIcon;

    /**
     * Argument keys shared by buildIntent and onCreate; ARG_RECORD is also the extra key for the
     * record in results sent and received.
     */
    private static final String ARG_TEXT = "text";
    private static final String ARG_TYPE = "type";
    private static final String ARG_TITLE = "title";
    private static final String ARG_RECORD = "record";
    private static final String ARG_DES = "des";

    /**
     * Edit modes stored under ARG_TYPE; onCreate falls back to TYPE_EDIT_TEXT when no type is
     * given.
     */
    private static final int TYPE_EDIT_TEXT = 0;
    private static final int TYPE_EDIT_TOOTH = 1;

    /**
     * Request code for the tooth-code editor, checked in onActivityResult.
     */
    static final int REQUEST_FOR_CORDE = 1;

    /**
     * Tooth mode: a null record is replaced by an empty Record, so the record key always holds an
     * object; the starting text comes from des.
     */
    public static Intent buildIntent(Context context, Record record, String title, String des) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_RECORD, record == null ? new Record() : record);
        bundle.putInt(ARG_TYPE, TYPE_EDIT_TOOTH);
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_DES, des);

        return ContainerActivity.buildIntent(context, MedicalRecordInfoEditFragment.class, bundle, R.string.medical_record_detail);
    }

    /**
     * Text mode: the starting text goes under ARG_TEXT and no record is stored.
     */
    public static Intent buildIntent(Context context, String text, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TEXT, text);
        bundle.putInt(ARG_TYPE, TYPE_EDIT_TEXT);
        bundle.putString(ARG_TITLE, title);

        return ContainerActivity.buildIntent(context, MedicalRecordInfoEditFragment.class, bundle, R.string.medical_record_detail);
    }

    @State
    String _title;

    @State
    int editType = 0;

    @State
    String _contentInfo = "";

    @State
    Record _record;

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        TextView leftView = new TextView(getContext());
        leftView.setText("取消");
        leftView.setTextSize(14);
        leftView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return leftView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * Uses _title, which onCreate fills from the arguments, for both the bar label and the
     * activity title.
     */
    @Override
    protected View addActionBarCenterView() {
        TextView centerView = new TextView(getContext());
        centerView.setText(_title);
        getActivity().setTitle(centerView.getText());

        centerView.setTextSize(16);
        centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        centerView.getPaint().setFakeBoldText(true);
        return centerView;
    }


    TextView rightView ;

    @Override
    protected View addActionBarRightView() {
        rightView = new TextView(getContext());
        rightView.setText("完成");
        rightView.setTextSize(14);
        rightView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return rightView;
    }

    /**
     * Both modes return the typed text under "content"; tooth mode also returns _record, which
     * carries any tooth codes copied in by onActivityResult.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        Intent intent = new Intent();
        if (editType == TYPE_EDIT_TEXT) {
            intent.putExtra("content", _contentText.getText().toString());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            intent.putExtra("content", _contentText.getText().toString());
            intent.putExtra(ARG_RECORD, _record);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private SpeechRecognizer mIat;// 语音识别对象
    private RecognizerDialog mIatDialog;// 语音识别Dialog
    /**
     * Passed as engine_type on every setParam call.
     */
    private String mEngineType = "cloud";

    /**
     * Text mode seeds the box from ARG_TEXT and tooth mode from ARG_DES; the recognizer created
     * here is released in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _title = Utils.getArgumentString(this, ARG_TITLE, "");
        editType = Utils.getArgumentInt(this, ARG_TYPE, TYPE_EDIT_TEXT);

        _record = (Record) Utils.getArgumentSerializable(this, ARG_RECORD);
        if (editType == TYPE_EDIT_TEXT) {
            _contentInfo = Utils.getArgumentString(this, ARG_TEXT, "");
        } else {
            _contentInfo = Utils.getArgumentString(this, ARG_DES, "");
        }

        mIat = SpeechRecognizer.createRecognizer(getContext(), mInitListener);
        mIatDialog = new RecognizerDialog(getContext(), mInitListener);


    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_medical_record_info_edit, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before any of the lines below touch them.
        ButterKnife.bind(this, view);
        visibleActionBar();
        // Both tooth views start hidden; updateView then shows the list only when the record has
        // tooth codes, and with no record everything stays hidden.
        _toothWrap.setVisibility(View.GONE);
        _addToothCode.setVisibility(View.GONE);
        _contentText.setHint(String.format("请输入%s", _title));
        _contentText.setText(_contentInfo);
        updateView();
        // Starting with the panel hidden puts onVoiceInputClicked in keyboard mode.
        _voicePanel.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // cancel drops any session in progress before destroy frees the recognizer; mIat must not
        // be used after this.
        mIat.cancel();
        mIat.destroy();
        super.onDestroy();
    }

    /**
     * With no tooth codes the list is hidden and the label reads add; otherwise the list gets a
     * one-element list holding _record and the label reads edit.
     */
    void updateView() {
        if (_record == null) {
            return;
        }
        if (_record.getFdiToothCodes() == null || _record.getFdiToothCodes().isEmpty()) {
            _toothWrap.setVisibility(View.GONE);

            _addToothCode.setText("添加牙位");
        } else {

            List<Record> rec = new ArrayList<>();
            rec.add(_record);
            _toothWrap.setRecords(rec, null);
            _toothWrap.setVisibility(View.VISIBLE);

            _addToothCode.setText("编辑牙位");
        }
        _toothWrap.postInvalidate();
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        // An error resets the prompt and image to idle and shows the recognizer's description of
        // the error.
        @Override
        public void onError(SpeechError error) {
            _voiceOpt.setText("点击开始说话");
            _voiceImage.setImageResource(R.drawable.ic_medical_voice_play_1);
            Toast.makeText(getContext(), error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            _voiceOpt.setText("点击开始说话");
        }

        // Each result, final or not, is inserted at the cursor by printResult.
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
        }

        // The volume picks one of three images: below 10, 10 to 14, and 15 or more; a volume of
        // 12, for example, shows the second.
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (volume < 10) {
                _voiceImage.setImageResource(R.drawable.ic_medical_voice_play_1);
            } else if (volume < 15) {
                _voiceImage.setImageResource(R.drawable.ic_medical_voice_play_2);
            } else {
                _voiceImage.setImageResource(R.drawable.ic_medical_voice_play_3);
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
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Any non-zero code is treated as a failed start-up.
            if (code != 0) {
                Toast.makeText(getContext(), "初始化失败，错误码：", Toast.LENGTH_SHORT).show();
            }
        }
    };
    // 用JSON解析
    private void printResult(RecognizerResult results) {
        // Splices the recognised text in at the cursor: with "abcd", the cursor at 2 and result
        // "X", the box becomes "abXcd" and the cursor moves to 3, just after the inserted text.
        String text = JsonParser.parseIatResult(results.getResultString());

        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String lastStr = _contentText.getText().toString();
        // With a selection, only its start is used, so the selected text is kept and the result
        // goes in front of it.
        int lastPosition = _contentText.getSelectionStart();
        String start = lastStr.substring(0, lastPosition);
        String end = lastStr.substring(lastPosition, lastStr.length());
        start += text;
        int cursorPosition = start.length();
        start += end;
        _contentText.setText(start);
        _contentText.setSelection(cursorPosition);
    }

    @OnClick(R.id.content_text)
    void onEditTextClicked() {
        stopListening();
    }


    @OnClick(R.id.voice_change)
    void onVoiceInputClicked() {
        if (_voicePanel.getVisibility() == View.VISIBLE) {
            _voicePanel.setVisibility(View.GONE);
            _voiceInput.setText("语音输入");
            _inputIcon.setImageResource(R.drawable.ic_yuyinshuru);
            stopListening();
            TimerShowKeyboard(_contentText);

        } else {
            _voiceInput.setText("键盘输入");
            _inputIcon.setImageResource(R.drawable.ic_jianpanshuru);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
            _voicePanel.setVisibility(View.VISIBLE);
            _buttomWrap.startAnimation(animation);

        }
    }

    @OnClick(R.id.voice_image)
    void onVoiceOptClicked() {
        playListening();
    }

    @OnClick(R.id.add_tooth_code)
    void onContentClicked() {
        // Opens the tooth-code editor on the same record; the edited codes come back in
        // onActivityResult.
        startActivityForResult(MedicalToothCodeEditFragment.buildIntent(getContext(), _record, "编辑牙位", ""), REQUEST_FOR_CORDE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the tooth codes are copied onto _record, so the other fields of the returned record
        // are left out and _record stays the same object that the right label later returns.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FOR_CORDE) {
            Record record = (Record) data.getSerializableExtra(ARG_RECORD);
            _record.setFdiToothCodes(record.getFdiToothCodes());
            updateView();
        }
    }

    /**
     * Stops recording and resets the prompt and image to idle.
     */
    public void stopListening() {
        mIat.stopListening();
        _voiceOpt.setText("点击开始说话");
        _voiceImage.setImageResource(R.drawable.ic_medical_voice_play_1);

    }

    public void playListening() {
        // setParam runs first, so each session starts from a freshly reset set of parameters.
        setParam();
        _voiceOpt.setText("倾听中...");
        _voiceImage.setImageResource(R.drawable.ic_medical_voice_play_1);
        mIat.startListening(mRecognizerListener);
    }

    /**
     * Clearing "params" first drops earlier settings before each value is set again. The same 4000
     * value is used for both vad_bos and vad_eos, and the audio is saved as a WAV file under the
     * external storage directory.
     */
    public void setParam() {
        // 清空参数、
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        String mResultType = "json";
        mIat.setParameter("result_type", mResultType);
        String mVadBos = "4000";
        String  mVadEos = "4000";
        mIat.setParameter("domain", "medical");
        mIat.setParameter("sample_rate", "16000");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        mIat.setParameter("vad_bos", mVadBos);
        mIat.setParameter("vad_eos", mVadEos);
        mIat.setParameter("asr_ptt", "1");
        mIat.setParameter("audio_format", "wav");
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * Shows the soft keyboard 10 ms later on a Timer thread; toggleSoftInput flips the keyboard,
     * so one already open is hidden instead. The timer cancels itself after its single run.
     */
    public static void TimerShowKeyboard(final View v) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }

        }, 10);
    }


}
