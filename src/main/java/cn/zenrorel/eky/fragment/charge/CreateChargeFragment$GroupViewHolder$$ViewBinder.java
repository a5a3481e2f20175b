/*
 * Binds a category row: bind finds the name, count, background wrapper and divider line views
 * inside the row and stores them on the holder, bg_wrap as a plain View and the rest cast to their
 * field types, and unbind sets all four back to null.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CreateChargeFragment$GroupViewHolder$$ViewBinder<T extends CreateChargeFragment.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.count, "field '_count'");
    target._count = finder.castView(view, R.id.count, "field '_count'");
    view = finder.findRequiredView(source, R.id.bg_wrap, "field '_bgWrap'");
    target._bgWrap = view;
    view = finder.findRequiredView(source, R.id.line, "field '_line'");
    target._line = finder.castView(view, R.id.line, "field '_line'");
  }

  @Override public void unbind(T target) {
    target._name = null;
    target._count = null;
    target._bgWrap = null;
    target._line = null;
  }
}
