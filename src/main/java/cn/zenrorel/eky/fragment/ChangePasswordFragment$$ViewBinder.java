/*
 * Binds the views of ChangePasswordFragment. Each step looks up a required view by ID, casts it
 * and stores it in the fragment's package-visible field. The sure button gets a debouncing click
 * listener that calls onSureClicked.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ChangePasswordFragment$$ViewBinder<T extends ChangePasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_password, "field '_currentPassword'");
    target._currentPassword = finder.castView(view, R.id.current_password, "field '_currentPassword'");
    view = finder.findRequiredView(source, R.id.new_password, "field '_newPassword'");
    target._newPassword = finder.castView(view, R.id.new_password, "field '_newPassword'");
    view = finder.findRequiredView(source, R.id.new_password_again, "field '_newPasswordAgain'");
    target._newPasswordAgain = finder.castView(view, R.id.new_password_again, "field '_newPasswordAgain'");
    view = finder.findRequiredView(source, R.id.sure, "method 'onSureClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onSureClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._currentPassword = null;
    target._newPassword = null;
    target._newPasswordAgain = null;
  }
}
