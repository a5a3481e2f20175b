/*
 * A vertical LinearLayout that renders every item of a BaseAdapter as a child view, with no
 * scrolling or recycling of its own. setAdapter registers an inner DataSetObserver and fires a
 * change at once; each change clears all children and rebuilds them from the adapter. The
 * _observerRegistered flag records whether the observer is attached, so detaching from the window
 * and swapping adapters unregister it only once.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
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
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (_adapter != null && _observerRegistered) {
            _adapter.unregisterDataSetObserver(_myDataObserver);
            _observerRegistered = false;
        }
    }



    public void setAdapter(BaseAdapter adapter) {
        // Unregisters from the previous adapter before switching; a null argument fails at the
        // register call below.
        if (_adapter != null && _observerRegistered) {
            _adapter.unregisterDataSetObserver(_myDataObserver);
        }
        _adapter = adapter;
        _adapter.registerDataSetObserver(_myDataObserver);
        _observerRegistered = true;
        // Fires onChanged right away so the children are built without waiting for the adapter.
        _adapter.notifyDataSetChanged();
    }

    public BaseAdapter getAdapter() {
        return _adapter;
    }

    class MyDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Every change rebuilds from scratch with a null convertView, so each item view is
            // created again; an adapter of 3 items gives 3 full-width, wrap-height children.
            removeAllViews();
            for (int i = 0; i < _adapter.getCount(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                addView(_adapter.getView(i,null,CustomListView.this), lp);
            }
        }
    }
}
