/*
 * Wires a PunchClockFragment to its inflated layout. bind looks up each required view by resource
 * id, casts it to the field's type and stores it on the target. It also attaches click listeners
 * that forward to the fragment's handler methods. The description strings name the field or method
 * in the error raised when a view is missing. unbind clears every stored view field, so the
 * fragment keeps no views after its layout is gone; the listeners stay on the views themselves.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.ImagChoosePager;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

public class PunchClockFragment$$ViewBinder<T extends PunchClockFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
    view = finder.findRequiredView(source, R.id.imgChoose, "field '_imagChoosePager'");
    target._imagChoosePager = finder.castView(view, R.id.imgChoose, "field '_imagChoosePager'");
    view = finder.findRequiredView(source, R.id.date_td, "field '_dateTd'");
    target._dateTd = finder.castView(view, R.id.date_td, "field '_dateTd'");
    view = finder.findRequiredView(source, R.id.address, "field '_address'");
    target._address = finder.castView(view, R.id.address, "field '_address'");
    view = finder.findRequiredView(source, R.id.punch_title, "field '_punch_title'");
    target._punch_title = finder.castView(view, R.id.punch_title, "field '_punch_title'");
    view = finder.findRequiredView(source, R.id.punch_time_tx, "field '_punch_time_tx'");
    target._punch_time_tx = finder.castView(view, R.id.punch_time_tx, "field '_punch_time_tx'");
    // _unLocation is a plain View, so the found view is stored with no cast.
    target._unLocation = finder.findRequiredView(source, R.id.local_closed, "field '_unLocation'");
    view = finder.findRequiredView(source, R.id.history, "field '_history' and method 'onHistoryClicked'");
    target._history = finder.castView(view, R.id.history, "field '_history'");
    // The history view serves as both a bound field and a click target, so the same looked-up view
    // gets the listener. The debouncing listener drops a repeat click that comes in while an
    // earlier one is still being handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onHistoryClicked();
        }
      });
    // The refresh and punch views only get click listeners and are not stored on the fragment, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.refesh, "method 'onRefeshClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRefeshClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.punch, "method 'onPunchClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPunchClicked();
        }
      });
  }

  /**
   * Only fields set in bind are nulled here; click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
    target._imagChoosePager = null;
    target._dateTd = null;
    target._address = null;
    target._punch_title = null;
    target._punch_time_tx = null;
    target._unLocation = null;
    target._history = null;
  }
}
