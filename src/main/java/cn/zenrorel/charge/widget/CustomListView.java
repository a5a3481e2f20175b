/*
 * Shows one child view per item of a BaseAdapter in a vertical LinearLayout. setAdapter registers
 * the inner MyDataObserver and calls notifyDataSetChanged, which runs onChanged to rebuild the
 * children. Attaching to and detaching from the window register and unregister that observer, and
 * _observerRegistered records whether it is registered. onChanged asks the adapter for each item's
 * view, passing the current child at that index as convertView.
 */
package cn.zenrorel.charge.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class CustomListView extends LinearLayout {
	BaseAdapter _adapter;
	MyDataObserver _myDataObserver = new MyDataObserver();
	private boolean _observerRegistered;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (_adapter != null && !_observerRegistered) {
			_adapter.registerDataSetObserver(_myDataObserver);
			_observerRegistered = true;
			// Runs onChanged directly because changes made while detached were not observed, so
			// the children catch up with the adapter.
			_myDataObserver.onChanged();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (_adapter != null && _observerRegistered) {
			_adapter.unregisterDataSetObserver(_myDataObserver);
			_observerRegistered = false;
		}
	}

	public CustomListView(Context context) {
		super(context);
		this.setOrientation(VERTICAL);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(VERTICAL);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setOrientation(VERTICAL);
	}

	/**
	 * The adapter must be non-null, since it is registered and notified directly; the old adapter
	 * loses the observer first so it stops driving this view.
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (_adapter != null && _observerRegistered) {
			_adapter.unregisterDataSetObserver(_myDataObserver);
		}
		_adapter = adapter;
		_adapter.registerDataSetObserver(_myDataObserver);
		_observerRegistered = true;
		_adapter.notifyDataSetChanged();
	}

	public BaseAdapter getAdapter() {
		return _adapter;
	}

	class MyDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {

			// Taken when the item count is at least the child count. Example: 3 children and 5
			// items rebinds indices 0-2 and appends 3 and 4; 3 children and 3 items only rebinds.
			if (_adapter.getCount() > getChildCount() - 1) {
				for (int i = 0; i < _adapter.getCount(); i++) {
					LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					View convertView = null;
					if (i > getChildCount() - 1) {
						convertView = null;
					} else {
						convertView = getChildAt(i);
					}
					View itemView = _adapter.getView(i, convertView, CustomListView.this);
					// Only a new view is appended; an existing child is rebound in place or replaced.
					if (convertView == null) {
						addView(itemView, layoutParams);
					} else if (itemView != convertView) {
						removeViewAt(i);
						addView(itemView, i, layoutParams);
					}
				}
			} else {
				// Fewer items than children. Example: 5 children and 2 items rebinds 0 and 1, then
				// removes index 2 three times.
				for (int i = 0; i < getChildCount(); i++) {
					if (i > _adapter.getCount() - 1) {
						removeViewAt(i);
						// the next child has moved into this index
						i--;
					} else {
						View childAt = getChildAt(i);
						View itemView = _adapter.getView(i, childAt, CustomListView.this);
						if (itemView != childAt) {
							removeViewAt(i);
							addView(itemView, i, childAt.getLayoutParams());
						}
					}
				}
			}

		}
	}
}
