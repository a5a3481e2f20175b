/*
 * Ties one refund list row to its ItemViewHolder. bind fills the eight view fields from the row
 * layout and routes clicks on the sub, add and select views to onSubClicked, onAddClicked and
 * onDeleteClicked. unbind nulls every field that bind set.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class RefundOrderFragment$ItemViewHolder$$ViewBinder<T extends RefundOrderFragment.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.price, "field '_price'");
    target._price = finder.castView(view, R.id.price, "field '_price'");
    // The sub and add views are kept in fields and also take clicks, each through a
    // DebouncingOnClickListener, before the holder changes the item count.
    view = finder.findRequiredView(source, R.id.sub, "field '_sub' and method 'onSubClicked'");
    target._sub = finder.castView(view, R.id.sub, "field '_sub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.add, "field '_add' and method 'onAddClicked'");
    target._add = finder.castView(view, R.id.add, "field '_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.count, "field '_count'");
    target._count = finder.castView(view, R.id.count, "field '_count'");
    // The select box toggles itself on click before onDeleteClicked runs. That handler then flips
    // isSelect and sets the box from the item, so the item's flag decides what is shown.
    view = finder.findRequiredView(source, R.id.select, "field '_checkBox' and method 'onDeleteClicked'");
    target._checkBox = finder.castView(view, R.id.select, "field '_checkBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    // The received and owed amount views only display values and get no listener.
    view = finder.findRequiredView(source, R.id.received, "field '_received'");
    target._received = finder.castView(view, R.id.received, "field '_received'");
    view = finder.findRequiredView(source, R.id.owe_price, "field '_owePrice'");
    target._owePrice = finder.castView(view, R.id.owe_price, "field '_owePrice'");
  }

  @Override
  public void unbind(T target) {
    target._name = null;
    target._price = null;
    target._sub = null;
    target._add = null;
    target._count = null;
    target._checkBox = null;
    target._received = null;
    target._owePrice = null;
  }
}
