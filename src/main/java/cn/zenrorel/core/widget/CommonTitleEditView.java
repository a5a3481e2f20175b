/*
 * Builds a horizontal row with a title, a require marker and an EditText, and binds the entered
 * text two ways. The constructor copies the CommonTitleEditView styled attributes into fields and
 * recycles the array. init then inflates layout_common_title_edit and applies those fields,
 * including the input type and whether editing is allowed. Text flows out through setTextWatcher,
 * which sends each onTextChanged to the binding's InverseBindingListener so the binding reads it
 * back with getEvValue. setValue pushes bound values in only when they differ, and setEvValue also
 * notifies the single OnValueChangedListener slot filled by setListener.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;
import androidx.databinding.adapters.ListenerUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.zenrorel.core.R;
import cn.zenrorel.core.utils.DimenUtils;

@InverseBindingMethods({@InverseBindingMethod(attribute = "evValue", event = "editValueAttrChange", method = "getEvValue", type = CommonTitleEditView.class),
        @InverseBindingMethod(attribute = "require", event = "requireValueAttrChange", method = "getRequire", type = CommonTitleEditView.class),
        @InverseBindingMethod(attribute = "show", event = "showValueAttrChange", method = "getShow", type = CommonTitleEditView.class),
        @InverseBindingMethod(attribute = "edit", event = "editValueAttrChange", method = "getEdit", type = CommonTitleEditView.class),
        @InverseBindingMethod(attribute = "evHint", event = "evHintValueAttrChange", method = "getEvHint", type = CommonTitleEditView.class)})
public class CommonTitleEditView extends LinearLayout {

    // Reachable from outside the class; setRequire is the method here that toggles it.
    public View mRequire;

    // EditText with id tv_content; every text read and write in this class goes through it.
    private EditText mEtContent;
    private TextView mTvTitle;
    private View mArrow;

    // Overwritten from ev_edit_enable in the constructor and read only in init. setEdit changes
    // the EditText directly and leaves this field as it was.
    private boolean mEditEnable = true;
    private int mLeft_margin;
    private int mTitleColor;
    private int mContentColor;

    private String mTag;

    private static int sDefaultTitleColor = Color.parseColor("#9397a2");
    private static int sDefaultContentColor = Color.parseColor("#3d3d3d");

    // Delegates to the two-argument constructor, so the layout is inflated with default attributes.
    public CommonTitleEditView(Context context) {
        this(context, null);
    }

    public CommonTitleEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleEditView);
        String title = array.getString(R.styleable.CommonTitleEditView_ev_title);
        String hint = array.getString(R.styleable.CommonTitleEditView_ev_hint);
        String content = array.getString(R.styleable.CommonTitleEditView_ev_content);
        // Falls back to TYPE_CLASS_TEXT when ev_input_type is absent; init passes the int
        // unchanged to setInputType.
        int inputType = array.getInt(R.styleable.CommonTitleEditView_ev_input_type, InputType.TYPE_CLASS_TEXT);
        mLeft_margin = array.getDimensionPixelSize(R.styleable.CommonTitleEditView_ev_left_margin, DimenUtils.dip2px(context, 8));
        mTitleColor = array.getColor(R.styleable.CommonTitleEditView_ev_title_color, sDefaultTitleColor);
        mContentColor = array.getColor(R.styleable.CommonTitleEditView_ev_content_color, sDefaultContentColor);
        mEditEnable = array.getBoolean(R.styleable.CommonTitleEditView_ev_edit_enable, true);
        // All values are read into locals or fields before recycle, because init runs after it.
        array.recycle();
        init(context, title, inputType, hint, content);
    }

    private void init(Context context, String title, int inputType, String hint, String content) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_title_edit, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRequire = findViewById(R.id.require);
        mTvTitle.setTextColor(mTitleColor);
        mTvTitle.setText(title);
        // The cast requires the tv_content view in this layout to be an EditText.
        mEtContent = (EditText) findViewById(R.id.tv_content);
        mEtContent.setHint(hint);
        mEtContent.setTextColor(mContentColor);
        mEtContent.setInputType(inputType);
        // Disabling turns off focus, enabled state and clicks together. setEdit toggles the same
        // three flags.
        if (!mEditEnable) {
            mEtContent.setFocusable(false);
            mEtContent.setEnabled(false);
            mEtContent.setClickable(false);
        }
        ((LinearLayout.LayoutParams) mEtContent.getLayoutParams()).leftMargin = mLeft_margin;
        // Initial text is set after setInputType, and before any binding watcher is attached, so
        // it does not trigger valueAttrChanged.
        mEtContent.setText(content);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setContentText(CharSequence content) {
        mEtContent.setText(content);
    }

    @InverseBindingAdapter(attribute = "evValue", event = "valueAttrChanged")
    public static String getEvValue(CommonTitleEditView simpleInfoView) {
        return simpleInfoView.mEtContent.getText().toString();
    }

    // Returns early when the text already matches exactly, and treats null as "". This
    // stops the binding from rewriting the field with the value it just read back.
    @BindingAdapter("evValue")
    public static void setValue(CommonTitleEditView simpleInfoView, String value) {
        if (simpleInfoView == null) return;
        String newValue = simpleInfoView.mEtContent.getText() == null ? "" : simpleInfoView.mEtContent.getText().toString();
        String v = value == null ? "" : value;
        if (newValue.equals(v)) {
            return;
        }
        // Goes through setEvValue so the OnValueChangedListener slot is notified, not just the
        // text replaced.
        simpleInfoView.setEvValue(v);
    }

    public interface OnValueChangedListener {
        void onValueChanged();
    }

    // There is one value listener slot, and every setListener call replaces it. The
    // requireValueAttrChange adapter keeps its own listener, so it does not take this slot.
    OnValueChangedListener listener;
    OnValueChangedListener requireListener;

    public void setListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    // Replaces the text and then calls the listener once. setText also fires the EditText's own
    // TextWatchers, including the one from setTextWatcher.
    public final void setEvValue(String value) {
        mEtContent.setText(value);
        if (listener != null) {
            listener.onValueChanged();
        }
    }

    public void setViewTag(String tag) {
        mTag = tag;
    }

    public String getViewTag() {
        return mTag;
    }

    public final String getEvValue() {
        return mEtContent.getText().toString();
    }

    // Wraps the binding's InverseBindingListener as an OnValueChangedListener, so each setEvValue
    // call reaches the binding's onChange. The listener fills the single slot and replaces any
    // earlier one.
    @BindingAdapter("editValueAttrChange")
    public static void setValueChangedListener(CommonTitleEditView patientSimpleView, InverseBindingListener listener) {
        patientSimpleView.setListener(listener::onChange);
    }

    public boolean getRequire() {
        return true;

    }

    // GONE removes the marker from layout, not just from view.
    public void setRequire(boolean require) {
        if (require) {
            mRequire.setVisibility(VISIBLE);
        } else {
            mRequire.setVisibility(GONE);
        }
    }

    @BindingAdapter("requireValueAttrChange")
    public static void setRequireChangedListener(CommonTitleEditView patientSimpleView, InverseBindingListener listener) {
        patientSimpleView.requireListener = listener::onChange;
    }

    // With requireAll false, the binding calls this with whichever of the four attributes are
    // bound and passes null for the rest, so each callback below checks for null.
    @BindingAdapter(value = {"android:beforeTextChanged", "android:onTextChanged", "android:afterTextChanged", "valueAttrChanged"}, requireAll = false)
    public static void setTextWatcher(CommonTitleEditView view, final TextViewBindingAdapter.BeforeTextChanged before,
                                      final TextViewBindingAdapter.OnTextChanged on, final TextViewBindingAdapter.AfterTextChanged after,
                                      final InverseBindingListener textAttrChanged) {
        final TextWatcher newValue = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (before != null) {
                    before.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (on != null) {
                    on.onTextChanged(s, start, before, count);
                }
                // valueAttrChanged fires from onTextChanged, so the binding reads getEvValue on
                // each edit and on each setText.
                if (textAttrChanged != null) {
                    textAttrChanged.onChange();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (after != null) {
                    after.afterTextChanged(s);
                }
            }
        };
        // trackListener keeps the new watcher in the view's tag under R.id.textWatcher and returns
        // the previous one. On re-binding, the old watcher is removed before the new one is added,
        // so the EditText holds one watcher from this adapter at a time.
        TextWatcher oldValue = ListenerUtil.trackListener(view,
                newValue, R.id.textWatcher);
        if (oldValue != null) {
            view.mEtContent.removeTextChangedListener(oldValue);
        }
        view.mEtContent.addTextChangedListener(newValue);
    }

    public interface OnUnFocusListener {
        void unFocus(String value);
    }

    // Takes a different parameter type from View's own setOnFocusChangeListener. It installs the
    // listener on the EditText, not on this row, and calls unFocus with the current text only when
    // focus is lost. Each call replaces the EditText's previous focus listener.
    public void setOnFocusChangeListener(OnUnFocusListener listener) {
        mEtContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    listener.unFocus(mEtContent.getText().toString());
                }
            }
        });
    }

    public boolean getShow() {
        return true;
    }

    // Hides the whole row with GONE, so it takes no space in its parent.
    public void setShow(boolean show) {
        if (show) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @BindingAdapter("showValueAttrChange")
    public static void setShowChangedListener(CommonTitleEditView patientSimpleView, InverseBindingListener listener) {
    }

    public void getEdit() {
    }

    // Sets focusable, enabled and clickable all to the same value. init applies the same false
    // case when ev_edit_enable is false, and mEditEnable stays unchanged.
    public void setEdit(boolean edit) {
        if (!edit) {
            mEtContent.setFocusable(false);
            mEtContent.setEnabled(false);
            mEtContent.setClickable(false);

        } else {
            mEtContent.setFocusable(true);
            mEtContent.setEnabled(true);
            mEtContent.setClickable(true);
        }
    }

    @BindingAdapter("editValueAttrChange")
    public static void setEditChangedListener(CommonTitleEditView patientSimpleView, InverseBindingListener listener) {
        // Wires the same way as setValueChangedListener, taking the single listener slot.
        patientSimpleView.setListener(listener::onChange);
    }

    public void getEvHint() {
    }

    // Changes only the EditText hint; the text stays as it is.
    public void setEvHint(String hint) {
        mEtContent.setHint(hint);
    }

    @BindingAdapter("evHintValueAttrChange")
    public static void setEvHintChangedListener(CommonTitleEditView patientSimpleView, InverseBindingListener listener) {
    }

    // Exposes the EditText so callers can configure it directly, for example its input type after
    // construction.
    public EditText getContent() {
        return mEtContent;
    }

    public interface OnEditChangeListener {
        void onChange(String content);
    }

    // Adds a new TextWatcher on each call and removes none, so two calls report each change twice.
    // Only afterTextChanged is used, and it passes the full text.
    public void setOnEditChangeListener(OnEditChangeListener listener) {
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onChange(s.toString());
            }
        });
    }
}
