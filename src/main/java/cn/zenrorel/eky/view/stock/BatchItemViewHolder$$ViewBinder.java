/*
 * Connects BatchItemViewHolder to its row layout: bind looks up the five required text views by id
 * and stores each in the holder field of the same name, and unbind clears those same five fields.
 */
package cn.zenrorel.eky.view.stock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class BatchItemViewHolder$$ViewBinder<T extends BatchItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the source view, and the quoted field
        // name shows which field could not be filled; castView then converts the view to the
        // field's TextView type.
        target._tvCode = finder.castView((View) finder.findRequiredView(source, R.id.tv_batch_code, "field '_tvCode'"), R.id.tv_batch_code, "field '_tvCode'");
        target._tvCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field '_tvCount'"), R.id.tv_count, "field '_tvCount'");
        target._tvOverTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_over_time, "field '_tvOverTime'"), R.id.tv_over_time, "field '_tvOverTime'");
        target._tvTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_total, "field '_tvTotal'"), R.id.tv_total, "field '_tvTotal'");
        target._tvNote = finder.castView((View) finder.findRequiredView(source, R.id.tv_note, "field '_tvNote'"), R.id.tv_note, "field '_tvNote'");
    }

    @Override public void unbind(T target) {
        target._tvCode = null;
        target._tvCount = null;
        target._tvOverTime = null;
        target._tvTotal = null;
        target._tvNote = null;
    }
}
