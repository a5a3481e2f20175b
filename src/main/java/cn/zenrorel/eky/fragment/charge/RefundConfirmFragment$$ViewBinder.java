/*
 * Binds the views and click handlers of a RefundConfirmFragment from an inflated layout, then
 * clears the view fields again. bind looks up each required id in the source, casts it into the
 * matching field, and attaches click listeners that forward to the fragment's handler methods.
 * unbind only nulls the view fields; the click listeners set in bind stay attached to their views.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class RefundConfirmFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.charge.RefundConfirmFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, and the quoted text names the field or
        // method in that error, so every bound view must exist in the layout.
        view = finder.findRequiredView(source, R.id.item_list, "field '_customListView'");
        target._customListView = finder.castView(view, R.id.item_list, "field '_customListView'");
        view = finder.findRequiredView(source, R.id.refund_type, "field '_refundType' and method 'onTypeClicked'");
        target._refundType = finder.castView(view, R.id.refund_type, "field '_refundType'");
        // ButterKnife's debouncing listener drops a click that arrives too soon after another, so
        // a double tap calls onTypeClicked once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onTypeClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.refund_man, "field '_refundMan' and method 'onChargeUserClicked'");
        target._refundMan = finder.castView(view, R.id.refund_man, "field '_refundMan'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onChargeUserClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.refund_price, "field '_refundPrice'");
        target._refundPrice = finder.castView(view, R.id.refund_price, "field '_refundPrice'");
        view = finder.findRequiredView(source, R.id.note, "field '_note'");
        target._note = finder.castView(view, R.id.note, "field '_note'");
        // The confirm button gets only a click handler, not a field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.confirm, "method 'onConfirmClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onConfirmClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target._customListView = null;
        target._refundType = null;
        target._refundMan = null;
        target._refundPrice = null;
        target._note = null;
    }
}
