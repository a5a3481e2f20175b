/*
 * Binds the company-name and greeting TextViews of StaffInvitingFragment's layout and routes taps
 * on the accept and refuse views to onAcceptClick and onResfuseClick.
 */
package cn.zenrorel.eky.fragment.staff;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StaffInvitingFragment$$ViewBinder<T extends StaffInvitingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target._company_name = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.company_name, "field '_company_name'"), R.id.company_name, "field '_company_name'");
    target.name = (TextView) finder.castView(finder.<View>findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    // The accept and refuse views are found only so listeners can be attached; they are not stored
    // in any field, so the lookup description names just the method.
    view = finder.findRequiredView(source, R.id.accept, "method 'onAcceptClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAcceptClick();
      }
    });
    view = finder.findRequiredView(source, R.id.refuse, "method 'onResfuseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onResfuseClick();
      }
    });
  }

  /**
   * Only the two TextView fields are cleared, because the buttons never had fields.
   */
  @Override public void unbind(T target) {
    target._company_name = null;
    target.name = null;
  }
}
