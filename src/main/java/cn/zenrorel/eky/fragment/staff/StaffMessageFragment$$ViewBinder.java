/*
 * Wires the send_msg view of the bound layout to StaffMessageFragment.sendMessageClicked through a
 * debouncing click listener, so rapid repeated taps do not each fire.
 */
package cn.zenrorel.eky.fragment.staff;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class StaffMessageFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.staff.StaffMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.send_msg, "method 'sendMessageClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.sendMessageClicked();
        }
      });
  }

  /**
   * Empty because bind stores no view references on the target.
   */
  @Override
  public void unbind(T target) {
  }
}
