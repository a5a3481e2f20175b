/*
 * Connects ChangeItemViewHolder to its row layout: bind finds the four required text views by id
 * and assigns them to the holder's fields, and unbind nulls the same four fields so the holder no
 * longer refers to the views.
 */
package cn.zenrorel.eky.view.stock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChangeItemViewHolder$$ViewBinder<T extends ChangeItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails if the id is missing, naming the field in the error.
        target._tvCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field '_tvCount'"), R.id.tv_count, "field '_tvCount'");
        target._tvStatusLabel = finder.castView((View) finder.findRequiredView(source, R.id.tv_status_label, "field '_tvStatusLabel'"), R.id.tv_status_label, "field '_tvStatusLabel'");
        target._tvDate = finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field '_tvDate'"), R.id.tv_date, "field '_tvDate'");
        target._tvCode = finder.castView((View) finder.findRequiredView(source, R.id.tv_code, "field '_tvCode'"), R.id.tv_code, "field '_tvCode'");
    }

    @Override public void unbind(T target) {
        target._tvCount = null;
        target._tvStatusLabel = null;
        target._tvDate = null;
        target._tvCode = null;
    }
}
