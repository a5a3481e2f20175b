/*
 * Image view that acts as a two-state switch: it shows one drawable for on and another for off,
 * and reports changes to an optional listener. Both drawables and the click handler are set up in
 * init only when layout attributes are given. A view built with just a Context therefore neither
 * toggles on click nor shows either image until setToggleStatus or updateStatus runs.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.zenrorel.eky.R;

public class CustomToggleButton extends ImageView {

	Drawable _icImageOn;
	Drawable _icImageOff;
	boolean _status;

	public void setOnToggleStatusChangeListener(
            onToggleStatusChangeListener _onToggleStatusChangeListener) {
        this._onToggleStatusChangeListener = _onToggleStatusChangeListener;
    }

    onToggleStatusChangeListener _onToggleStatusChangeListener;

	public interface onToggleStatusChangeListener {

		public void onChange(boolean isChecked);
	}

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

	/**
	 * Case 0 fills the on drawable and case 1 the off one. An attribute left out of the layout
	 * leaves its drawable null, so that state shows no image.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getResources().obtainAttributes(attrs,
					R.styleable.CustomToggleButton);
			int count = a.getIndexCount();
			for (int i = 0; i < count; i++) {

				int attr = a.getIndex(i);
				switch (attr) {
				case 0:
					_icImageOn = a.getDrawable(attr);
					break;
				case 1:
					_icImageOff = a.getDrawable(attr);
					break;
				default:
					break;
				}
			}
			a.recycle();
			setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if (_status) {
						_status = false;
					} else {
						_status = true;
					}
					updateStatus(true);
				}
			});
			// Shows the starting off image without telling the listener.
			updateStatus(false);
		}
	}

	/**
	 * The listener hears about the change only when the value really changes, so setting true
	 * twice calls it once.
	 */
	public void setToggleStatus(boolean isOn) {

		boolean old = _status;
		_status = isOn;
		updateStatus(old != _status);
	}

	public void updateStatus(boolean isNotify) {

		if (_status) {
			setImageDrawable(_icImageOn);
		} else {
			setImageDrawable(_icImageOff);
		}
		if(_onToggleStatusChangeListener != null && isNotify){
			_onToggleStatusChangeListener.onChange(_status);
		}
	}
}
