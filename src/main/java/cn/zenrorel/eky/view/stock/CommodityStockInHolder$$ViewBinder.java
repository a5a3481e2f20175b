/*
 * Connects CommodityStockInHolder to its row layout: bind finds the six required text views by id
 * and stores each in the holder field of the same name, and unbind nulls those six fields.
 */
package cn.zenrorel.eky.view.stock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommodityStockInHolder$$ViewBinder<T extends CommodityStockInHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id makes findRequiredView fail, with the quoted field name in the error;
        // castView then gives the TextView the field expects.
        target._tvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field '_tvName'"), R.id.tv_name, "field '_tvName'");
        target._tvNumber = finder.castView((View) finder.findRequiredView(source, R.id.tv_number, "field '_tvNumber'"), R.id.tv_number, "field '_tvNumber'");
        target._tvCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field '_tvCount'"), R.id.tv_count, "field '_tvCount'");
        target._tvOverTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_over_time, "field '_tvOverTime'"), R.id.tv_over_time, "field '_tvOverTime'");
        target._tvAmount = finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field '_tvAmount'"), R.id.tv_amount, "field '_tvAmount'");
        target._tvNote = finder.castView((View) finder.findRequiredView(source, R.id.tv_note, "field '_tvNote'"), R.id.tv_note, "field '_tvNote'");
    }

    /**
     * After unbinding, the holder keeps no references to the row's views.
     */
    @Override public void unbind(T target) {
        target._tvName = null;
        target._tvNumber = null;
        target._tvCount = null;
        target._tvOverTime = null;
        target._tvAmount = null;
        target._tvNote = null;
    }
}
