/*
 * A message input row that inflates its layout into this LinearLayout, binds the views, and swaps
 * which send control is visible as the text changes: empty text shows the image control, and any
 * text shows the text control. Clicks go to an optional OnInputSend listener with a type code,
 * where TYPE_TEXT carries the typed string and TYPE_IMAGE carries null. Every constructor runs
 * init, so the views and watcher exist before a caller can set the listener.
 */
package cn.zenrorel.eky.interrogation;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;

public class InputMessageView extends LinearLayout {

    @Bind(R.id.et_text)
    EditText _inputText;
    @Bind(R.id.iv_send)
    ImageView _ivSend;
    @Bind(R.id.tv_send)
    TextView _tvSend;

    private OnInputSend _onInputSend;

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    public void setOnInputSend(OnInputSend onInputSend) {
        _onInputSend = onInputSend;
    }

    void init() {
        // The layout is inflated with no parent, so the params below set it to full width and
        // content height.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_input, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, lp);

        // Binding must come before the watcher is added, because _inputText stays null until then.
        ButterKnife.bind(this, view);
        _inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole field is checked rather than the edited span, so deleting the last
                // character swaps back to the image control.
                if ("".equals(_inputText.getText().toString())) {
                    _tvSend.setVisibility(View.INVISIBLE);
                    _ivSend.setVisibility(View.VISIBLE);
                } else {
                    _tvSend.setVisibility(View.VISIBLE);
                    _ivSend.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    public InputMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public InputMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputMessageView(Context context) {
        super(context);
        init();
    }

    @OnClick(R.id.tv_send)
    void onInputTextClick() {
        if (_onInputSend != null) _onInputSend.onInputClick(TYPE_TEXT, _inputText.getText().toString());

        // The field is cleared even when no listener is set, and clearing fires afterTextChanged,
        // which shows the image control again.
        _inputText.setText("");
    }

    @OnClick(R.id.iv_send)
    void onInputImageClick() {
        // No text is read or cleared here, and the content argument is always null.
        if (_onInputSend != null) _onInputSend.onInputClick(TYPE_IMAGE, null);
    }

    public interface OnInputSend {
        void onInputClick(int type, String content);
    }
}
