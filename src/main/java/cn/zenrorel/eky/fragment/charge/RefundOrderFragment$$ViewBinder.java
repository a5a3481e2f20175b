/*
 * Ties RefundOrderFragment to its layout. bind looks up the recycler, refund total and select-all
 * views into the fragment's fields and routes clicks on the select-all and next views to its
 * handlers; unbind clears those fields.
 */
package cn.zenrorel.eky.fragment.charge;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class RefundOrderFragment$$ViewBinder<T extends RefundOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes binding fail when the layout lacks one of these ids, instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.recycler, "field '_recyclerView'");
    target._recyclerView = finder.castView(view, R.id.recycler, "field '_recyclerView'");
    view = finder.findRequiredView(source, R.id.refund_price, "field '_refundPrice'");
    target._refundPrice = finder.castView(view, R.id.refund_price, "field '_refundPrice'");
    view = finder.findRequiredView(source, R.id.is_checked, "field '_checkBox' and method 'onCheckBoxClicked'");
    target._checkBox = finder.castView(view, R.id.is_checked, "field '_checkBox'");
    // The CheckBox toggles itself before this listener runs, so onCheckBoxClicked already sees the
    // new checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxClicked();
      }
    });
    // The next view only gets a click listener and no field, so unbind has just three fields to
    // release.
    view = finder.findRequiredView(source, R.id.next, "method 'onNextClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._recyclerView = null;
    target._refundPrice = null;
    target._checkBox = null;
  }
}
