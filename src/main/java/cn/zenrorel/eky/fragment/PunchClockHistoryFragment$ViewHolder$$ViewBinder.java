/*
 * Binds the three views of one history row: the day label as a TextView, the record container as a
 * LinearLayout, and the about view as a plain View with no cast. Each is looked up with
 * findRequiredView. Unbind nulls all three fields so a holder keeps no views after unbinding.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class PunchClockHistoryFragment$ViewHolder$$ViewBinder<T extends PunchClockHistoryFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day, "field '_day'");
    target._day = finder.castView(view, R.id.day, "field '_day'");
    view = finder.findRequiredView(source, R.id.record_time, "field '_record_time'");
    target._record_time = finder.castView(view, R.id.record_time, "field '_record_time'");
    view = finder.findRequiredView(source, R.id.about, "field '_about'");
    target._about = view;
  }

  @Override public void unbind(T target) {
    target._day = null;
    target._record_time = null;
    target._about = null;
  }
}
