/*
 * ButterKnife binder for each row holder. bind finds the required name view inside the row's
 * itemView and stores it in _name, and unbind clears that field.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CmCreateGroupFragment$DataHolder$$ViewBinder<T extends CmCreateGroupFragment.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
  }

  @Override public void unbind(T target) {
    target._name = null;
  }
}
