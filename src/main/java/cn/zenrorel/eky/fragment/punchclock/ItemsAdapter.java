/*
 * Builds the rows of a punch-total list, where each row shows a count and a display name above an
 * expandable panel holding a nested list of provider groups. getView inflates a row and wires its
 * expand/collapse label. It creates the nested adapter through createInnerAdapter, which
 * subclasses can override to change the inner text or the arrow. Recycled rows are collapsed and
 * their existing inner adapter is pointed at the new item. A click on an inner row reports its
 * provider id and name to the listener set with setOnInnerItemClickListener.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.core.widget.expansionpanel.ExpansionLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.PunchTotal;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ItemsAdapter extends BaseAdapter {

    private List<PunchTotal.ItemsBean> items;
    private OnInnerItemClickListener mOnInnerItemClickListener;
    /**
     * Item state whose row gets the expanded layout; -1 means no row does. getView resets it to -1
     * on the first match.
     */
    private int state;

    public ItemsAdapter(int state) {
        super();
        this.state = state;
    }

    /**
     * With -1, every row uses the normal layout.
     */
    public ItemsAdapter() {
        super();
        this.state = -1;
    }

    public void setOnInnerItemClickListener(OnInnerItemClickListener onItemClickListener) {
        mOnInnerItemClickListener = onItemClickListener;
    }

    public interface OnInnerItemClickListener {

        void onInnerItemClick(int providerId, String name);
    }

    public void setItems(List<PunchTotal.ItemsBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so the list shows nothing until setItems supplies
        // data.
        return ListUtils.isEmpty(this.items) ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        PunchTotal.ItemsBean item = this.items.get(position);

        if (convertView == null) {
            // The first item matching the requested state is inflated with the expanded layout, only once
            if (state != -1 && state == item.state) {
                // Clearing state means a later row with the same state gets the normal layout. So
                // does this row if it is inflated again. For example, with state 2 and item states
                // [1, 2, 2], only the first inflated row with state 2 is expanded.
                state = -1;
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_punch_month_total_item_expand, parent, false);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_punch_month_total_item, parent, false);
            }

            Typeface typeFace = Typeface.createFromAsset(parent.getContext().getAssets(), "FuturaStd-Medium.otf");

            TextView number = (TextView) convertView.findViewById(R.id.tv_number);
            number.setTypeface(typeFace);

            final TextView textView = (TextView) convertView.findViewById(R.id.tv_expand_collapse);
            ExpansionLayout expansionLayout = (ExpansionLayout) convertView.findViewById(R.id.expansionLayout);
            // The label listener is added only when a view is inflated, so a recycled view keeps a
            // single listener.
            expansionLayout.addListener(new ExpansionLayout.Listener() {
                @Override
                public void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded) {

                    textView.setText(expanded ? "收起" : "展开");
                }
            });

            SimulateListView list = (SimulateListView) convertView.findViewById(R.id.ll_items);

            // Each inflated row creates one inner adapter and keeps it on its SimulateListView.
            // The recycle branch casts it back, so an override of createInnerAdapter must still
            // return an InnerItemsAdapter.
            InnerItemsAdapter adapter = createInnerAdapter();
            adapter.setItemsBean(item);

            list.setAdapter(adapter);
        } else {

            ExpansionLayout expansionLayout = (ExpansionLayout) convertView.findViewById(R.id.expansionLayout);
            // Collapsing without animation stops a reused row from showing the previous item's
            // expanded state.
            if (expansionLayout.isExpanded()) {
                expansionLayout.collapse(false);
            }

            SimulateListView list = (SimulateListView) convertView.findViewById(R.id.ll_items);
            InnerItemsAdapter adapter = (InnerItemsAdapter) list.getAdapter();
            adapter.setItemsBean(item);
            // This makes the nested list redraw with the new item's provider groups.
            adapter.notifyDataSetChanged();
        }
        TextView number = (TextView) convertView.findViewById(R.id.tv_number);
        // The count shown is the number of provider groups in the item.
        number.setText(String.valueOf(item.providersGroupByID.size()));

        TextView type = (TextView) convertView.findViewById(R.id.tv_type);
        type.setText(item.displayName);
        return convertView;
    }

    /**
     * Gives one row per provider group of the bound item. getText and showArrow are hooks that
     * subclasses override.
     */
    protected class InnerItemsAdapter extends BaseAdapter {

        protected PunchTotal.ItemsBean itemsBean;

        public void setItemsBean(PunchTotal.ItemsBean itemsBean) {
            this.itemsBean = itemsBean;
        }

        @Override
        public int getCount() {
            // This reads itemsBean directly, so setItemsBean must be called before the list asks
            // for rows.
            return ListUtils.isEmpty(this.itemsBean.providersGroupByID) ? 0 : this.itemsBean.providersGroupByID.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PunchTotal.ItemsBean.ProvidersGroupByIDItem item = this.itemsBean.providersGroupByID.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_punch_month_total_inner_item, parent, false);
                // Arrow visibility is set only at inflation because showArrow does not depend on
                // the item. INVISIBLE keeps the arrow's space in the layout.
                convertView.findViewById(R.id.iv_arrow).setVisibility(showArrow() ? View.VISIBLE : View.INVISIBLE);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tv_name_and_num);
            name.setText(getText(item));
            // A new listener is set on every bind so the click reports the item now shown, not the
            // one the view was first built for. The click reaches the outer listener only if one
            // is set, then goes to the Sensors Data click tracker.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if (ItemsAdapter.this.mOnInnerItemClickListener != null) {
                        ItemsAdapter.this.mOnInnerItemClickListener.onInnerItemClick(item.providerId, item.name);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
            return convertView;
        }

        /**
         * By default an inner row shows only the group name.
         */
        protected String getText(PunchTotal.ItemsBean.ProvidersGroupByIDItem item) {

            return item.name;
        }

        protected boolean showArrow() {
            return true;
        }
    }

    protected InnerItemsAdapter createInnerAdapter() {
        return new InnerItemsAdapter();
    }
}
