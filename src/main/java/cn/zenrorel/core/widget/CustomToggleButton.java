/*
 * An image view that acts as a two-state toggle. It shows an "on" or "off" drawable taken from XML
 * attributes, flips on each click and reports the new state to an optional listener.
 * setToggleStatus sets the state from code and notifies only when the value actually changes.
 * updateStatus redraws for the current state and notifies only when asked to.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.zenrorel.core.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomToggleButton extends AppCompatImageView {

    Drawable _icImageOn;
    Drawable _icImageOff;
    boolean _status;

    public void setOnToggleStatusChangeListener(onToggleStatusChangeListener onToggleStatusChangeListener) {
        this._onToggleStatusChangeListener = onToggleStatusChangeListener;
    }

    onToggleStatusChangeListener _onToggleStatusChangeListener;

    public CustomToggleButton(Context context) {
        super(context);
        init(context, null);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // With no attributes, as when the view is built from code, no drawables are read and no
        // click listener is installed, so clicks do not toggle it.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.CustomToggleButton);

        int n = typedArray.getIndexCount();

        // Only attributes present in the XML are visited; if one is absent its drawable stays
        // null, and that state shows no image.
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);

            if (attr == R.styleable.CustomToggleButton_ic_on) {
                _icImageOn = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.CustomToggleButton_ic_off) {
                _icImageOff = typedArray.getDrawable(attr);
            }
        }
        typedArray.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A click always changes the state, so it always notifies the listener.
                _status = !_status;
                updateStatus(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The state starts false, so the "off" image is shown first.
        setImageDrawable(_icImageOff);
    }

    public void setToggleStatus(boolean status) {

        boolean oldStatus = _status;
        _status = status;

        // Notifies only on a real change; for example, setting true when already true redraws
        // without calling the listener.
        updateStatus(oldStatus != _status);
    }

    public void updateStatus(boolean notify) {
        if (_status) {
            setImageDrawable(_icImageOn);
        } else {
            setImageDrawable(_icImageOff);
        }

        // The listener is optional; with none set, only the image changes.
        if (_onToggleStatusChangeListener != null && notify) {
            _onToggleStatusChangeListener.onChange(_status);
        }
    }

    public interface onToggleStatusChangeListener {
        void onChange(boolean status);
    }
}
