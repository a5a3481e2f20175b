/*
 * Shows every item of a BaseAdapter as a child of a vertical LinearLayout, with no recycling or
 * scrolling of its own. MyDataObserver rebuilds all the children from the adapter each time the
 * data changes. setAdapter and the attach and detach callbacks register and unregister that
 * observer. _observerRegistered records whether it is currently registered, so it is never added
 * twice.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class CustomListView extends LinearLayout {

    BaseAdapter _adapter;
    MyDataObserver _myDataObserver = new MyDataObserver();
    boolean _observerRegistered;

    public CustomListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach and rebuilds at once, because changes made while detached
        // were not observed.
        if (_adapter != null && !_observerRegistered) {
            _adapter.registerDataSetObserver(_myDataObserver);
            _observerRegistered = true;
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

    /**
     * The new adapter must be non-null, because it is registered with straight away.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (_adapter != null && _observerRegistered) {
            _adapter.unregisterDataSetObserver(_myDataObserver);
        }
        this._adapter = adapter;
        _adapter.registerDataSetObserver(_myDataObserver);
        _observerRegistered = true;
        // This fires MyDataObserver.onChanged, which builds the children immediately.
        adapter.notifyDataSetChanged();
    }

    public BaseAdapter getAdapter() {
        return _adapter;
    }

    class MyDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Full rebuild: every item's view is created again with a null convertView, so the
            // work grows with the item count on each change.
            removeAllViews();
            for (int i = 0; i < _adapter.getCount(); i++) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(_adapter.getView(i, null, CustomListView.this), layoutParams);
            }
        }
    }

}
