/*
 * Binds one charge row's views to an ItemViewHolder and routes its buttons to that holder. bind
 * resolves each id under source, casts the text and edit views to their field types and keeps the
 * two discount wrappers as plain views. It attaches debounced listeners so that the minus, plus
 * and delete controls call onSubClicked, onAddClicked and onDeleteClicked. unbind nulls the nine
 * fields but leaves the listeners in place.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class EditChargeFragment$ItemViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.charge.EditChargeFragment.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.price, "field '_price'");
    target._price = finder.castView(view, R.id.price, "field '_price'");
    view = finder.findRequiredView(source, R.id.sub, "field '_sub' and method 'onSubClicked'");
    target._sub = finder.castView(view, R.id.sub, "field '_sub'");
    // The listener goes on the view just stored in _sub, and the captured target is the holder
    // whose row was bound, so each row's minus button acts on its own item.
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
    view = finder.findRequiredView(source, R.id.discount, "field '_discount'");
    target._discount = finder.castView(view, R.id.discount, "field '_discount'");
    view = finder.findRequiredView(source, R.id.discount_price, "field '_discountPrice'");
    target._discountPrice = finder.castView(view, R.id.discount_price, "field '_discountPrice'");
    view = finder.findRequiredView(source, R.id.discount_wrap, "field '_discountWrap'");
    target._discountWrap = view;
    view = finder.findRequiredView(source, R.id.discount_price_wrap, "field '_discountPriceWrap'");
    target._discountPriceWrap = view;
    // The delete control is looked up only to receive a listener; it has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.delete, "method 'onDeleteClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._name = null;
    target._price = null;
    target._sub = null;
    target._add = null;
    target._count = null;
    target._discount = null;
    target._discountPrice = null;
    target._discountWrap = null;
    target._discountPriceWrap = null;
  }
}
