/*
 * Binds the account-problem screen's company icon, company name, three message lines and two
 * buttons by resource id onto the fragment's fields, and wires each button to its click handler.
 * Every lookup is required, and its description string names the field in the error raised when
 * the id is absent. Unbind nulls all seven fields, so the fragment holds no views afterwards.
 */
package cn.zenrorel.eky.fragment.staff;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StaffErrorFragment$$ViewBinder<T extends StaffErrorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_company, "field '_icon_company'");
    target._icon_company = finder.castView(view, R.id.icon_company, "field '_icon_company'");
    view = finder.findRequiredView(source, R.id.company_name, "field '_company_name'");
    target._company_name = finder.castView(view, R.id.company_name, "field '_company_name'");
    view = finder.findRequiredView(source, R.id.message_title, "field '_message_title'");
    target._message_title = finder.castView(view, R.id.message_title, "field '_message_title'");
    view = finder.findRequiredView(source, R.id.message_first, "field '_message_first'");
    target._message_first = finder.castView(view, R.id.message_first, "field '_message_first'");
    view = finder.findRequiredView(source, R.id.message_second, "field '_message_second'");
    target._message_second = finder.castView(view, R.id.message_second, "field '_message_second'");
    view = finder.findRequiredView(source, R.id.button_first, "field '_button_first' and method 'onFirstClick'");
    target._button_first = finder.castView(view, R.id.button_first, "field '_button_first'");
    // Attached to button_first, the view just cast. The debouncing listener drops repeated taps in
    // quick succession and calls onFirstClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFirstClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_second, "field '_button_second' and method 'onSecondClick'");
    target._button_second = finder.castView(view, R.id.button_second, "field '_button_second'");
    // The same pattern for button_second, sent to onSecondClick. view was reassigned at the lookup
    // just above, so the two listeners land on different buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSecondClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target._icon_company = null;
    target._company_name = null;
    target._message_title = null;
    target._message_first = null;
    target._message_second = null;
    target._button_first = null;
    target._button_second = null;
  }
}
