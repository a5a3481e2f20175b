/*
 * Binds the sticky header label: bind stores the view with id label in the holder's _lable field,
 * and unbind sets it back to null.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CreateChargeFragment$SHHeader$$ViewBinder<T extends CreateChargeFragment.SHHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field '_lable'");
    target._lable = finder.castView(view, R.id.label, "field '_lable'");
  }

  @Override public void unbind(T target) {
    target._lable = null;
  }
}
