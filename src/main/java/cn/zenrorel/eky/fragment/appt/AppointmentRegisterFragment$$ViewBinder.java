/*
 * Binds the fragment's three view fields from the inflated layout by id; the finder fails if any
 * required id is missing. The bottom bar's clicks go to onRisgterClicked through a debouncing
 * listener, so rapid repeat taps do not stack submissions. unbind only drops the field references
 * and leaves the click listener on the view.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class AppointmentRegisterFragment$$ViewBinder<T extends AppointmentRegisterFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error message when the id is not found.
    view = finder.findRequiredView(source, R.id.bottom_wrap, "field '_bottomWrap' and method 'onRisgterClicked'");
    target._bottomWrap = finder.castView(view, R.id.bottom_wrap, "field '_bottomWrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRisgterClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_content_wrap, "field '_scrollView'");
    target._scrollView = finder.castView(view, R.id.scroll_content_wrap, "field '_scrollView'");
    view = finder.findRequiredView(source, R.id.next_step, "field '_nextStep'");
    target._nextStep = finder.castView(view, R.id.next_step, "field '_nextStep'");
  }

  @Override
  public void unbind(T target) {
    // After this the fragment must not touch these fields until the next bind.
    target._bottomWrap = null;
    target._scrollView = null;
    target._nextStep = null;
  }
}
