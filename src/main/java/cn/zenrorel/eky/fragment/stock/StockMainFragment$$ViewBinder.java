/*
 * Binds the main fragment's tab host and its two mode buttons. Each button is stored in a field
 * and also wired to its own click handler, and unbind nulls the three fields.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StockMainFragment$$ViewBinder<T extends StockMainFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // The tab host is looked up by id and cast to the type of its field.
        target._tabHost = finder.castView(finder.findRequiredView(source, R.id.tabhost, "field '_tabHost'"), R.id.tabhost, "field '_tabHost'");

        View view;
        // One lookup serves both the field and the listener: the view is cast and stored, then
        // given its click handler.
        view = finder.findRequiredView(source, R.id.tv_stock_manage, "field '_tvStockManage' and method 'onStockManageClicked'");
        target._tvStockManage = finder.castView(view, R.id.tv_stock_manage, "field '_tvStockManage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onStockManageClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_commodity_manage, "field '_tvCommodityManage' and method 'onCommodityManageClicked'");
        target._tvCommodityManage = finder.castView(view, R.id.tv_commodity_manage, "field '_tvCommodityManage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCommodityManageClicked();
            }
        });
    }

    /**
     * Clears the three references; the listeners stay on the views.
     */
    @Override public void unbind(T target) {

        target._tabHost = null;
        target._tvStockManage = null;
        target._tvCommodityManage = null;

    }
}
