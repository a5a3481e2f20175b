/*
 * Connects the fragment's fields to views found in the layout and turns taps on those views into
 * calls on the fragment's click handlers. bind must run once the layout exists, and unbind clears
 * the fields again afterwards. The listeners are ButterKnife debouncing listeners, so rapid
 * repeated taps are collapsed into a single handler call.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;

/**
 * Each step looks up a required view by id and casts it to the field's type. If the id is missing
 * from the layout, ButterKnife's error message uses the description string.
 */
public class StockEditInFragment$$ViewBinder<T extends StockEditInFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view found here serves both as the _tvDate field and as the click source for
        // onDateClicked, so the message names both bindings.
        view = (View) finder.findRequiredView(source, R.id.tv_date, "field '_tvDate' and method 'onDateClicked'");
        target._tvDate = (ClickableItemView) finder.castView(view, R.id.tv_date, "field '_tvDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDateClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_ware, "field '_tvWare' and method 'onWareHouseClicked'");
        target._tvWare = (ClickableItemView) finder.castView(view, R.id.tv_ware, "field '_tvWare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWareHouseClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_dealer, "field '_tvDealer' and method 'onDealerClicked'");
        target._tvDealer = (ClickableItemView) finder.castView(view, R.id.tv_dealer, "field '_tvDealer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDealerClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_consignee, "field '_tvConsignee' and method 'onStaffClicked'");
        target._tvConsignee = (ClickableItemView) finder.castView(view, R.id.tv_consignee, "field '_tvConsignee'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStaffClicked();
            }
        });
        // The note field and the product list get a field only and no listener. Taps on them are
        // handled by the widgets themselves.
        view = (View) finder.findRequiredView(source, R.id.tv_note, "field '_tvNote'");
        target._tvNote = (EditText) finder.castView(view, R.id.tv_note, "field '_tvNote'");
        view = (View) finder.findRequiredView(source, R.id.commodity_list, "field '_commodityList'");
        target._commodityList = (CustomListView) finder.castView(view, R.id.commodity_list, "field '_commodityList'");
        // _noData is declared as a plain View, so it is assigned directly without a castView step.
        view = (View) finder.findRequiredView(source, R.id.no_data, "field '_noData'");
        target._noData = view;
        // tv_add is only a click target with no field. Because of that, unbind has nothing to
        // clear for it.
        view = (View) finder.findRequiredView(source, R.id.tv_add, "method 'onAddClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay on their views. Each
        // listener still points at target through the captured final parameter.
        target._tvDate = null;
        target._tvWare = null;
        target._tvDealer = null;
        target._tvConsignee = null;
        target._tvNote = null;
        target._commodityList = null;
        target._noData = null;
    }
}
