/*
 * Shows a white scrolling area of wrapping text items built from a list of named items, with at
 * most one item marked selected by index. setData moves the current item views into a queue and
 * reuses them before inflating new ones, so repeated calls do not rebuild every view. Each item
 * carries its data object as its tag, and a tap hands that object to the registered listener.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.AutoLinefeedLayout;
import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.eky.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class CommonGroupPickerView extends ScrollView {
    /**
     * The only child of the scroll view; it holds the item views.
     */
    private AutoLinefeedLayout mGroup;
    /**
     * Pool of detached item views that setData refills and drains; views it does not reuse stay
     * here for later calls.
     */
    public Queue<TextView> mQueue = new LinkedList<>();
    private OnSinglePickerCheckedListener mOnSinglePickerCheckedListener;

    public CommonGroupPickerView(Context context) {
        this(context, null);
    }

    public CommonGroupPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mGroup = new AutoLinefeedLayout(context);
        addView(mGroup);
    }

    /**
     * A null or empty list returns at once and leaves the current items shown. Otherwise every
     * shown view goes into the pool, and each list entry takes one back or inflates a new one. The
     * item at position is selected, so an index outside the list selects none.
     */
    public void setData(List<? extends ListItemNameGet> vlist, int position) {

        if (ListUtils.isEmpty(vlist)) {
            return;
        }
        int childCount = mGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView txtItem = (TextView) mGroup.getChildAt(i);
            mQueue.offer(txtItem);
        }
        mGroup.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        int length = vlist.size();
        for (int i = 0; i < length; i++) {
            TextView txtItem = mQueue.poll();
            // Inflating against mGroup without attaching gives the view margin layout params; only
            // newly inflated views get the 16dp left and 10dp top margins, and reused views keep
            // theirs.
            if (txtItem == null) {
                txtItem = (TextView) layoutInflater.inflate(R.layout.layout_common_group_single_picker_item, mGroup, false);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) txtItem.getLayoutParams();
                lp.leftMargin = DimenUtils.dip2px(getContext(), 16);
                lp.topMargin = DimenUtils.dip2px(getContext(), 10);
            }
            txtItem.setText(vlist.get(i).getName());
            txtItem.setTag(vlist.get(i));
            txtItem.setSelected(i == position);
            // The listener reads the item from the tag at tap time, so a reused view reports its
            // current item; a tap does not change which item is selected.
            txtItem.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ListItemNameGet data = (ListItemNameGet) v.getTag();
                    if (mOnSinglePickerCheckedListener != null) {
                        mOnSinglePickerCheckedListener.onCheckedItemData(data);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mGroup.addView(txtItem);
        }
    }

    public void setOnSinglePickerCheckedListener(OnSinglePickerCheckedListener mOnSinglePickerCheckedListener) {
        this.mOnSinglePickerCheckedListener = mOnSinglePickerCheckedListener;
    }

    public interface OnSinglePickerCheckedListener {
        void onCheckedItemData(ListItemNameGet data);
    }

}
