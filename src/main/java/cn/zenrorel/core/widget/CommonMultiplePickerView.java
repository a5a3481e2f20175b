/*
 * A multiple-choice panel built on a SimulateListView. An inner adapter inflates one
 * CheckedTextView per data item and tags the row with that item. Tapping a row toggles its check,
 * and the reset button unchecks every row. The confirm button gathers the tags of the checked rows
 * in row order and hands them to the listener. Check state lives only on the row views, never in
 * the data list.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import cn.zenrorel.core.R;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.core.widget.inf.ListItemNameGet;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 多项选择控件
 */

public class CommonMultiplePickerView extends LinearLayout {

    private LayoutInflater mLayoutInflater;
    private SimulateListView mSimulateListView;

    /**
     * Held by reference from setData. It stays null until the first accepted call, and the adapter
     * reports 0 rows meanwhile.
     */
    private List<? extends ListItemNameGet> mData;
    private MyAdapter mAdapter;

    public CommonMultiplePickerView(Context context) {
        this(context,null);
    }

    public CommonMultiplePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#f9f9f9"));
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.layout_common_multiple_picker_view, this);
        mSimulateListView = (SimulateListView) findViewById(R.id.ll_items);
        mAdapter = new MyAdapter();
        mSimulateListView.setAdapter(mAdapter);
        mSimulateListView.setOnItemClickListener(new SimulateListView.OnItemClickListener() {
            @Override
            public void onItemClick(SimulateListView parent, View view, int position, long id) {
                // The cast relies on getView returning a CheckedTextView for every row.
                CheckedTextView checkedTextView = (CheckedTextView) view;
                checkedTextView.toggle();
            }
        });

        //重置
        findViewById(R.id.tv_reset).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Walks the list's child views, each one a row inflated by getView.
                int childCount = mSimulateListView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    CheckedTextView child = (CheckedTextView) mSimulateListView.getChildAt(i);
                    child.setChecked(false);
                }
                // Records the click for analytics after the handler's work.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //确定
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a listener, a confirm press only records the click.
                if (mOnMultiplePickerCheckedListener != null) {
                    List<ListItemNameGet> tagList = new ArrayList<>();
                    int childCount = mSimulateListView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        CheckedTextView item = (CheckedTextView) mSimulateListView.getChildAt(i);
                        if (item.isChecked()) {
                            // The tag is the data item attached in getView, so callers receive
                            // their own objects in row order.
                            ListItemNameGet tag = (ListItemNameGet) item.getTag();
                            tagList.add(tag);
                        }
                    }
                    // Gets an empty list when nothing is checked.
                    mOnMultiplePickerCheckedListener.onCheckedIndex(tagList);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setData(List<? extends ListItemNameGet> data) {
        // When ListUtils.isEmpty reports the list empty, the call returns and earlier rows stay.
        if (ListUtils.isEmpty(data)) return;
        mData = data;
        mAdapter.notifyDataSetChanged();
    }

    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return ListUtils.isEmpty(mData) ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Items reach callers through the row tags, so getItem and getItemId are never needed
            // and return null and 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemNameGet item = mData.get(position);
            // A fresh row is inflated on every call and convertView is ignored. Passing the parent
            // with false gives it layout params without attaching it.
            CheckedTextView child = (CheckedTextView) mLayoutInflater.inflate(R.layout.layout_common_multiple_picker_item, parent, false);
            child.setTag(item);
            child.setText(item.getName());
            return child;
        }
    }

    public interface OnMultiplePickerCheckedListener {
        /**
         * Receives the checked items themselves, possibly an empty list.
         */
        void onCheckedIndex(List<ListItemNameGet> checkedIndex);
    }

    private OnMultiplePickerCheckedListener mOnMultiplePickerCheckedListener;

    public void setOnMultiplePickerCheckedListener(OnMultiplePickerCheckedListener onMultiplePickerCheckedListener) {
        mOnMultiplePickerCheckedListener = onMultiplePickerCheckedListener;
    }
}
