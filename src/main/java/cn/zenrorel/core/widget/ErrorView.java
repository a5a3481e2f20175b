/*
 * A FrameLayout that inflates the error_view layout into itself and exposes setters for an icon, a
 * title, a description and a top spacer. Every constructor inflates and looks up the child views,
 * so they are bound whichever way the view is created and before any setter runs. The setters that
 * take resource ids treat zero or negative values as a request to clear the field.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import cn.zenrorel.core.R;

public class ErrorView extends FrameLayout {
    ImageView _icon;
    ImageView _topMargin;
    TextView _text;
    TextView _desc;

    /**
     * Holds the id last passed to setIcon, including zero or negative values.
     */
    int _iconRes;

    public ErrorView(Context context) {
        super(context);

        inflate(getContext(), R.layout.error_view, this);

        _icon = findViewById(R.id.icon);
        _topMargin = findViewById(R.id.top_margin);
        _text = findViewById(R.id.text);
        _desc = findViewById(R.id.desc);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.error_view, this);

        _icon = findViewById(R.id.icon);
        _topMargin = findViewById(R.id.top_margin);
        _text = findViewById(R.id.text);
        _desc = findViewById(R.id.desc);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(getContext(), R.layout.error_view, this);

        _icon = findViewById(R.id.icon);
        _topMargin = findViewById(R.id.top_margin);
        _text = findViewById(R.id.text);
        _desc = findViewById(R.id.desc);
    }

    public void setIcon(@DrawableRes int res) {
        _iconRes = res;
        // Valid resource ids are positive, so zero or below clears the image instead of attempting
        // a resource lookup.
        if (res > 0) {
            _icon.setImageResource(res);
        } else {
            _icon.setImageDrawable(null);
        }
    }

    public void setText(@StringRes int text) {
        // Zero or below clears the title by setting null text.
        if (text > 0) {
            _text.setText(text);
        } else {
            _text.setText(null);
        }
    }

    public void setText(String text) {
        _text.setText(text);
    }

    public void setDesc(@StringRes int desc) {
        // Same rule as the title: zero or below clears the description.
        if (desc > 0) {
            _desc.setText(desc);
        } else {
            _desc.setText(null);
        }
    }

    public void setDesc(String text) {
        _desc.setText(text);
    }

    /**
     * Only makes the spacer visible; nothing in this class hides it again.
     */
    public void needTopMargin() {
        _topMargin.setVisibility(VISIBLE);
    }
}
