/*
 * Connects a PlatformViewFragment to its inflated layout. bind looks up the web view and the share
 * panel by id and stores them in the fragment's fields. It also attaches debounced click listeners
 * that call the fragment's dismiss and share handlers. unbind clears the two stored fields.
 */
package cn.zenrorel.eky.fragment.web;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PlatformViewFragment$$ViewBinder<T extends PlatformViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts the found view to the field's type, CustomWebView. The description string is
    // used in the error findRequiredView raises when the id is absent.
    target._customWebView = finder.castView((View) finder.findRequiredView(source, R.id.custom_webview, "field '_customWebView'"),R.id.custom_webview, "field '_customWebView'");

    view = finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap' and method 'onShareContentWrap'");
    target._shareContentVrap = view;
    // DebouncingOnClickListener drops a click that arrives right after another debounced click, so
    // one fast double tap on the panel runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareContentWrap();
      }
    });

    // The two share buttons are not kept in fields; only their listeners refer to the fragment.
    view = finder.findRequiredView(source, R.id.share_to_circle, "method 'shareToCircleClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToCircleClicked();
      }
    });

    view = finder.findRequiredView(source, R.id.share_to_friend, "method 'shareToFirendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToFirendClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target._customWebView = null;
    target._shareContentVrap = null;
  }
}
