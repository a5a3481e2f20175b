/*
 * Builds rows for a personal monthly punch summary, each showing a count and a display name above
 * an expandable panel. The panel holds a PunchPersonalMonth view that receives the item's
 * weeksInMonth. A new row gets the number font and a listener that swaps the expand/collapse
 * label. A recycled row is collapsed first. The nested view is refilled directly on every bind
 * rather than through an inner adapter.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.expansionpanel.ExpansionLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.punch.PunchPersonalMonth;
import cn.zenrorel.service.bean.PunchMyTotal;

import java.util.List;

public class PersonalItemsAdapter extends BaseAdapter {

    private List<PunchMyTotal.ItemsBean> items;

    public void setItems(List<PunchMyTotal.ItemsBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        PunchMyTotal.ItemsBean item = this.items.get(position);

        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_punch_personal_total_item, parent,false);

            Typeface typeFace= Typeface.createFromAsset(parent.getContext().getAssets(),"FuturaStd-Medium.otf");

            TextView number=(TextView) convertView.findViewById(R.id.tv_number);
            number.setTypeface(typeFace);
            final TextView textView = (TextView) convertView.findViewById(R.id.tv_expand_collapse);
            ExpansionLayout expansionLayout=(ExpansionLayout) convertView.findViewById(R.id.expansionLayout);
            // The listener is attached only at inflation, so a recycled view keeps one listener.
            expansionLayout.addListener(new ExpansionLayout.Listener() {
                @Override
                public void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded) {

                    textView.setText(expanded ? "收起" : "展开");
                }
            });

        } else {
            ExpansionLayout expansionLayout = (ExpansionLayout) convertView.findViewById(R.id.expansionLayout);
            // Collapsing without animation keeps a reused row from carrying over the previous
            // item's expanded state.
            if(expansionLayout.isExpanded()){
                expansionLayout.collapse(false);
            }
        }
        TextView number=(TextView) convertView.findViewById(R.id.tv_number);
        number.setText(String.valueOf(item.count));

         TextView type=(TextView) convertView.findViewById(R.id.tv_type);
        type.setText(item.displayName);

        PunchPersonalMonth list= (PunchPersonalMonth) convertView.findViewById(R.id.ll_items);
        // Week data is set on every bind, so a recycled row always shows the current item's weeks.
        list.setWeeksInMonthBeans(item.weeksInMonth);

        return convertView;
    }

}
