/*
 * Binds a PunchRemindFragment to its layout. Seven required views are looked up and cast into the
 * fragment's fields, and i_see gets a debounced listener that calls onISeeClick. castView converts
 * each found view to the field's declared type, so a view of the wrong class fails at bind time
 * with a description naming the field. unbind nulls those seven fields and so releases the view
 * references, while the listener stays on its view.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PunchRemindFragment$$ViewBinder<T extends PunchRemindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.punch_address, "field '_punch_address'");
    target._punch_address = finder.castView(view, R.id.punch_address, "field '_punch_address'");
    view = finder.findRequiredView(source, R.id.punch_info, "field '_punch_info'");
    target._punch_info = finder.castView(view, R.id.punch_info, "field '_punch_info'");
    view = finder.findRequiredView(source, R.id.punch_work, "field '_punch_work'");
    target._punch_work = finder.castView(view, R.id.punch_work, "field '_punch_work'");
    view = finder.findRequiredView(source, R.id.pubch_time, "field '_pubch_time'");
    target._pubch_time = finder.castView(view, R.id.pubch_time, "field '_pubch_time'");
    view = finder.findRequiredView(source, R.id.punch_message, "field '_punch_message'");
    target._punch_message = finder.castView(view, R.id.punch_message, "field '_punch_message'");
    view = finder.findRequiredView(source, R.id.punch_header, "field '_punch_header'");
    target._punch_header = finder.castView(view, R.id.punch_header, "field '_punch_header'");
    view = finder.findRequiredView(source, R.id.punch_header_invalid, "field '_punch_header_invalid'");
    target._punch_header_invalid = finder.castView(view, R.id.punch_header_invalid, "field '_punch_header_invalid'");
    // This lookup carries a method description because the view only receives the click listener
    // and is not kept in a field.
    view = finder.findRequiredView(source, R.id.i_see, "method 'onISeeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onISeeClick();
      }
    });
  }

  /**
   * After this the fragment must not use these fields until bind runs again.
   */
  @Override public void unbind(T target) {
    target._punch_address = null;
    target._punch_info = null;
    target._punch_work = null;
    target._pubch_time = null;
    target._punch_message = null;
    target._punch_header = null;
    target._punch_header_invalid = null;
  }
}
