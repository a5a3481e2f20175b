/*
 * Binds the inventory-edit fragment's views from its layout and wires the add button, as the
 * ButterKnife binder for that fragment. bind looks up each required view by id, casts it into the
 * matching fragment field and attaches a click handler to tv_add. unbind clears those fields
 * again.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;

public class StockEditInventoryFragment$$ViewBinder<T extends StockEditInventoryFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the quoted field when the id is missing
        // from the layout, so a layout without one of these ids stops binding here.
        view = finder.findRequiredView(source, R.id.tv_date, "field '_tvDate'");
        target._tvDate = finder.castView(view, R.id.tv_date, "field '_tvDate'");
        view = finder.findRequiredView(source, R.id.tv_ware, "field '_tvWare'");
        target._tvWare = finder.castView(view, R.id.tv_ware, "field '_tvWare'");
        view = finder.findRequiredView(source, R.id.tv_dealer, "field '_tvDealer'");
        target._tvDealer = finder.castView(view, R.id.tv_dealer, "field '_tvDealer'");
        view = finder.findRequiredView(source, R.id.tv_consignee, "field '_tvConsignee'");
        target._tvConsignee = finder.castView(view, R.id.tv_consignee, "field '_tvConsignee'");
        view = finder.findRequiredView(source, R.id.commodity_list, "field '_commodityList'");
        target._commodityList = finder.castView(view, R.id.commodity_list, "field '_commodityList'");
        // tv_add gets no field; it is found only to attach the click handler.
        // DebouncingOnClickListener ignores repeated taps that come in quickly, so onAddClicked
        // runs once per burst.
        view = finder.findRequiredView(source, R.id.tv_add, "method 'onAddClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAddClicked();
            }
        });
    }

    /**
     * Only the five view fields are set back to null. The listener on tv_add stays on that view,
     * which is discarded with the layout.
     */
    @Override
    public void unbind(T target) {
        target._tvDate = null;
        target._tvWare = null;
        target._tvDealer = null;
        target._tvConsignee = null;
        target._commodityList = null;
    }
}
