/*
 * Binds the upgrade fragment's submit text view and sends its clicks to onUpGradeClicked. Unbind
 * clears only the field and leaves the listener on the view.
 */
package cn.zenrorel.eky.fragment.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class AccountUpGradeFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.account.AccountUpGradeFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.submit, "field '_submit' and method 'onUpGradeClicked'");
    target._submit = (TextView) finder.castView(view, R.id.submit, "field '_submit'");
    // ButterKnife's debouncing listener ignores repeat clicks until the current one has been
    // handled, which limits double submissions from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUpGradeClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._submit = null;
  }
}
