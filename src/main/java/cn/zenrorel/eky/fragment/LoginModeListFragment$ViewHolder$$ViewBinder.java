/*
 * Binds a LoginModeListFragment.ViewHolder to its row view. bind finds the name TextView and the
 * is_checked ImageView by id inside the source view and stores them in the holder, and unbind
 * nulls both. The holder passes its own itemView as the source, so each lookup stays within that
 * row.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class LoginModeListFragment$ViewHolder$$ViewBinder<T extends LoginModeListFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.<TextView>castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.is_checked, "field '_isChecked'");
    target._isChecked = finder.<ImageView>castView(view, R.id.is_checked, "field '_isChecked'");
  }

  @Override public void unbind(T target) {
    target._name = null;
    target._isChecked = null;
  }
}
