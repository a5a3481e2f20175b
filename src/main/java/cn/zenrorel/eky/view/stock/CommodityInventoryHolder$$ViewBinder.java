/*
 * Connects CommodityInventoryHolder to its row layout: bind looks up the seven required text views
 * by id, including the amount view, and assigns each to the holder field of the same name; unbind
 * sets all seven back to null.
 */
package cn.zenrorel.eky.view.stock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommodityInventoryHolder$$ViewBinder<T extends CommodityInventoryHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when an id is missing from the source, using the quoted field
        // name in its message, and castView converts the found view to TextView.
        target._tvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field '_tvName'"), R.id.tv_name, "field '_tvName'");
        target._tvNumber = finder.castView((View) finder.findRequiredView(source, R.id.tv_number, "field '_tvNumber'"), R.id.tv_number, "field '_tvNumber'");
        target._tvCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field '_tvCount'"), R.id.tv_count, "field '_tvCount'");
        target._tvOverTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_over_time, "field '_tvOverTime'"), R.id.tv_over_time, "field '_tvOverTime'");
        target._tvAmount = finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field '_tvAmount'"), R.id.tv_amount, "field '_tvAmount'");
        target._tvBefore = finder.castView((View) finder.findRequiredView(source, R.id.tv_before, "field '_tvBefore'"), R.id.tv_before, "field '_tvBefore'");
        target._tvAfter = finder.castView((View) finder.findRequiredView(source, R.id.tv_after, "field '_tvAfter'"), R.id.tv_after, "field '_tvAfter'");
    }

    /**
     * Clearing the fields lets the views be released while the holder object remains.
     */
    @Override public void unbind(T target) {
        target._tvName = null;
        target._tvNumber = null;
        target._tvCount = null;
        target._tvOverTime = null;
        target._tvAmount = null;
        target._tvBefore = null;
        target._tvAfter = null;
    }
}
