/*
 * Connects PunchClockFragment to its inflated layout. bind finds each required view by id, casts
 * it to the field's type and assigns it. It also attaches debounced click listeners that call
 * onHistoryClicked, onRefeshClicked and onPunchClicked. unbind later sets every view field back to
 * null, so the fragment stops holding views. The listeners stay on the views themselves.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.view.ChoosePopupView;

public class PunchClockFragment$$ViewBinder<T extends PunchClockFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error message that findRequiredView raises when the id
    // is missing from the layout.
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
    // _unLocation is typed as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.local_closed, "field '_unLocation'");
    target._unLocation = view;
    view = finder.findRequiredView(source, R.id.history, "field '_history' and method 'onHistoryClicked'");
    target._history = finder.castView(view, R.id.history, "field '_history'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClicked();
      }
    });
    // The refresh and punch buttons are looked up only to attach listeners; no field keeps them.
    view = finder.findRequiredView(source, R.id.refesh, "method 'onRefeshClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefeshClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.punch, "method 'onPunchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPunchClicked();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners are not removed.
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
