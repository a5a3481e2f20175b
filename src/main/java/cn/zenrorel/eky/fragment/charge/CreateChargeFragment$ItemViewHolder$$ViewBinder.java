/*
 * Binds one charge item row. bind finds the name, price, count and the sub and add buttons in the
 * row and stores them on the holder. It wires sub and add to onSubClicked and onAddClicked through
 * debounced listeners, so rapid repeated taps are handled one click at a time. unbind clears the
 * five fields but leaves the listeners on the views.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CreateChargeFragment$ItemViewHolder$$ViewBinder<T extends CreateChargeFragment.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.price, "field '_price'");
    target._price = finder.castView(view, R.id.price, "field '_price'");
    // The same view serves as both the _sub field and the click source, so the listener is
    // attached to the view that was just cast.
    view = finder.findRequiredView(source, R.id.sub, "field '_sub' and method 'onSubClicked'");
    target._sub = finder.castView(view, R.id.sub, "field '_sub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.add, "field '_add' and method 'onAddClicked'");
    target._add = finder.castView(view, R.id.add, "field '_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.count, "field '_count'");
    target._count = finder.castView(view, R.id.count, "field '_count'");
  }

  @Override public void unbind(T target) {
    target._name = null;
    target._price = null;
    target._sub = null;
    target._add = null;
    target._count = null;
  }
}
