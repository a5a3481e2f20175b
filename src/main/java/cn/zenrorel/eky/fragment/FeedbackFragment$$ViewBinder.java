/*
 * Binds FeedbackFragment's input field and sends taps on the commit button to onCommitClicked
 * through a debouncing listener, which drops rapid repeat taps.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class FeedbackFragment$$ViewBinder<T extends FeedbackFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.input, "field '_input'");
    target._input = (EditText) finder.castView(view, R.id.input, "field '_input'");
    view = (View) finder.findRequiredView(source, R.id.commit, "method 'onCommitClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the commit button keeps its listener, and that listener still
    // refers to the target.
    target._input = null;
  }
}
