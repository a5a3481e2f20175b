/*
 * Binds the input view's text field and two send controls by id into the target's fields, and
 * hooks each send control's clicks to the matching target method through a debouncing listener;
 * unbind clears the three fields.
 */
package cn.zenrorel.eky.interrogation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class InputMessageView$$ViewBinder<T extends InputMessageView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_text, "field '_inputText'");
    target._inputText = finder.castView(view, R.id.et_text, "field '_inputText'");
    // The view found here is cast into _ivSend and also given the click listener, so one lookup
    // serves both the field and the method.
    view = finder.findRequiredView(source, R.id.iv_send, "field '_ivSend' and method 'onInputImageClick'");
    target._ivSend = finder.castView(view, R.id.iv_send, "field '_ivSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInputImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send, "field '_tvSend' and method 'onInputTextClick'");
    target._tvSend = finder.castView(view, R.id.tv_send, "field '_tvSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInputTextClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target._inputText = null;
    target._ivSend = null;
    target._tvSend = null;
  }
}
