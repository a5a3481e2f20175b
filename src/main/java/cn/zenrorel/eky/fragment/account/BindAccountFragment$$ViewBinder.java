/*
 * Connects the bind-account fragment to its layout: bind stores the required domain, account and
 * password fields and routes debounced clicks on the binding button to OnLoginClicked. unbind
 * clears only the three field references.
 */
package cn.zenrorel.eky.fragment.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class BindAccountFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.account.BindAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.domain, "field '_domain'");
    target._domain = finder.castView(view, R.id.domain, "field '_domain'");
    view = finder.findRequiredView(source, R.id.account, "field '_account'");
    target._account = finder.castView(view, R.id.account, "field '_account'");
    view = finder.findRequiredView(source, R.id.password, "field '_password'");
    target._password = finder.castView(view, R.id.password, "field '_password'");
    // The binding view is only given a listener and is not stored, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.binding, "method 'OnLoginClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.OnLoginClicked();
        }
      });
  }

  /**
   * Clearing the fields lets the destroyed views be released; a later bind sets them again.
   */
  @Override public void unbind(T target) {
    target._domain = null;
    target._account = null;
    target._password = null;
  }
}
