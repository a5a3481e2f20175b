/*
 * Connects the fragment's three view fields to views in the inflated layout and sends taps on the
 * bottom bar to onRisgterClicked. unbind sets those fields back to null so the fragment keeps no
 * views once its view is destroyed.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class AppointmentDirectRegisterFragment$$ViewBinder<T extends AppointmentDirectRegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, which names
    // both the field and the click method.
    view = finder.findRequiredView(source, R.id.bottom_wrap, "field '_bottomWrap' and method 'onRisgterClicked'");
    target._bottomWrap = finder.castView(view, R.id.bottom_wrap, "field '_bottomWrap'");
    // The debouncing listener ignores a second tap that arrives before the first is handled, so
    // one tap starts one registration.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRisgterClicked();
      }
    });
    target._scrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_content_wrap, "field '_scrollView'"), R.id.scroll_content_wrap, "field '_scrollView'");
    target._nextStep = finder.castView(finder.findRequiredView(source, R.id.next_step, "field '_nextStep'"), R.id.next_step, "field '_nextStep'");
  }

  @Override public void unbind(T target) {
    target._bottomWrap = null;
    target._scrollView = null;
    target._nextStep = null;
  }
}
