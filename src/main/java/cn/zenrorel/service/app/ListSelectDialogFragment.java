/*
 * Shows a titled, cancelable list of items that each expose a display name, reports the tapped
 * item and its position, then dismisses itself. setData must be called before the view is created,
 * because onViewCreated reads the title and the adapter reads the list straight from fields, not
 * from arguments. The inner adapter builds a new text row for each position. The click handler
 * passes the tapped item to the optional listener and closes the dialog. The lifecycle overrides
 * forward view creation, visibility and resume events to analytics tracking.
 */
package cn.zenrorel.service.app;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.service.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ListSelectDialogFragment extends DialogFragment {
    private OnSinglePickerCheckedListener mOnSinglePickerCheckedListener;
    /**
     * Kept only in fields, not in arguments or saved state, so an instance the system recreates
     * starts with the title, data and listener all null.
     */
    private List<? extends ListItemNameGet> mData;
    private String mTitle;

    private ItemAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's own title area, so the title is shown only by
        // tv_title in the layout.
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_select_dialog, container, false);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setCancelable(true);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(mTitle);

        SimulateListView listView = (SimulateListView) view.findViewById(R.id.ll_items);
        mAdapter = new ItemAdapter();
        listView.setAdapter(mAdapter);
        // position indexes mData directly, matching the order in which the adapter built the rows.
        listView.setOnItemClickListener(new SimulateListView.OnItemClickListener() {
            @Override
            public void onItemClick(SimulateListView parent, View view, int position, long id) {
                // The listener is optional, and dismiss runs whether or not one is set.
                if(null != mOnSinglePickerCheckedListener){
                    mOnSinglePickerCheckedListener.onCheckedItemData(mData.get(position), position);
                }
                dismiss();
            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Call this before the fragment's view is created, because onViewCreated reads the title only
     * once.
     */
    public void setData(String title, List<? extends ListItemNameGet> data) {
        mTitle = title;
        mData = data;
    }

    public void setOnSinglePickerCheckedListener(OnSinglePickerCheckedListener onSinglePickerCheckedListener) {
        mOnSinglePickerCheckedListener = onSinglePickerCheckedListener;
    }

    public interface OnSinglePickerCheckedListener {
        void onCheckedItemData(ListItemNameGet data, int position);
    }

    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // When ListUtils.isEmpty reports the list empty, the count is zero, so getView is
            // never asked for a row and mData.get is never reached.
            return ListUtils.isEmpty(mData) ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed placeholder values; the click handler reads mData
            // itself instead of calling them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on every call and convertView is not reused; each row is 50
            // dp tall with 18 sp text and 16 dp padding on the left and right.
            TextView textView = new TextView(parent.getContext());
            textView.setHeight(DimenUtils.dip2px(parent.getContext(), 50));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setPadding(DimenUtils.dip2px(parent.getContext(), 16), 0, DimenUtils.dip2px(parent.getContext(), 16), 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(parent.getContext().getResources().getColor(R.color.main_text_color));
            textView.setText(mData.get(position).getName());

            return textView;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
