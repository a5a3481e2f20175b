/*
 * Wires two click handlers on a CircleFragment's view: bind finds the circle and study views by id
 * and routes their clicks to onCircleClick and onStudyClick.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CircleFragment$$ViewBinder<T extends CircleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doctor_circle, "method 'onCircleClick'");
    // The debouncing listener drops a click arriving right after another, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.study_wrap, "method 'onStudyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStudyClick();
      }
    });
  }

  /**
   * Nothing to clear, since bind stores no fields on the target.
   */
  @Override
  public void unbind(T target) {
  }
}
