/*
 * Holds one int value between _min and _max. The minus and plus buttons, typed text and setValue
 * all go through setValue, which clamps the value. showValue then writes the text and enables each
 * button only while a step that way stays in range. Text changes made by showValue itself are
 * skipped through the _updating flag, so they don't loop back into setValue. The listener hears
 * only from setValue, and only when the clamped value differs.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;

/**
 * A count stepper, "-  value  +", kept between a minimum and a maximum. When importable, the
 * value can also be typed; a typed value out of range is pulled back into it.
 */
public class SuperNumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(SuperNumberPicker picker, int oldVal, int newVal);
    }

    private final TextView _minus;
    private final TextView _plus;
    private final EditText _input;
    private int _min = 0;
    private int _max = Integer.MAX_VALUE;
    private int _value = 0;
    /**
     * True while showValue sets the text, so afterTextChanged skips that change.
     */
    private boolean _updating;
    private OnValueChangeListener _listener;

    public SuperNumberPicker(Context context) {
        this(context, null);
    }

    public SuperNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = DimenUtils.dip2px(context, 32);
        _minus = button(context, "-");
        _plus = button(context, "+");
        _input = new EditText(context);
        _input.setGravity(Gravity.CENTER);
        _input.setInputType(InputType.TYPE_CLASS_NUMBER);
        _input.setMinWidth(DimenUtils.dip2px(context, 56));
        // Not focusable until setImportable(true), so by default the value changes only through
        // the buttons.
        _input.setFocusable(false);
        addView(_minus, new LayoutParams(size, size));
        addView(_input, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(_plus, new LayoutParams(size, size));
        _minus.setOnClickListener(v -> setValue(_value - 1));
        _plus.setOnClickListener(v -> setValue(_value + 1));
        _input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is left alone so the field can be cleared while typing a new number.
                if (_updating || TextUtils.isEmpty(s)) return;
                long typed;
                try {
                    // Parsed as a long and clamped to the int range, e.g. "99999999999" becomes
                    // Integer.MAX_VALUE and then the maximum. Text that doesn't fit a long falls
                    // back to the current value, which showValue writes back.
                    typed = Long.parseLong(s.toString());
                } catch (NumberFormatException e) {
                    typed = _value;
                }
                setValue((int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, typed)));
            }
        });
        showValue();
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        return view;
    }

    /**
     * Whether the value can be typed as well as stepped.
     */
    public void setImportable(boolean importable) {
        _input.setFocusable(importable);
        _input.setFocusableInTouchMode(importable);
    }

    public void setMinValue(int min) {
        _min = min;
        // Raising the minimum pulls the value up without telling the listener.
        _value = Math.max(_value, min);
        showValue();
    }

    public void setMaxValue(int max) {
        _max = max;
        _value = Math.min(_value, max);
        showValue();
    }

    public int getValue() {
        return _value;
    }

    /**
     * Sets the value, pulled into the range; the listener hears of a change.
     */
    public void setValue(int value) {
        // E.g. with range 1..10, 25 becomes 10 and 0 becomes 1. A step past an end gives the same
        // value and no callback.
        int newVal = Math.max(_min, Math.min(_max, value));
        int oldVal = _value;
        _value = newVal;
        showValue();
        if (newVal != oldVal && _listener != null) {
            _listener.onValueChange(this, oldVal, newVal);
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        _listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _input.setEnabled(enabled);
        showValue();
    }

    private void showValue() {
        String text = String.valueOf(_value);
        // Only differing text is rewritten, so text that already matches keeps the cursor where
        // the user put it.
        if (!text.equals(_input.getText().toString())) {
            _updating = true;
            _input.setText(text);
            // Puts the cursor after the last digit.
            _input.setSelection(text.length());
            _updating = false;
        }
        _minus.setEnabled(isEnabled() && _value > _min);
        _plus.setEnabled(isEnabled() && _value < _max);
    }
}
