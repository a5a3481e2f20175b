/*
 * Connects WebViewFragment to its layout. It stores the web view and the share overlay in fields,
 * and attaches click listeners. The overlay's listener calls onShareContentWrap, and the two share
 * buttons call the friend and circle share methods. The listeners are DebouncingOnClickListener
 * instances, which drop a click that arrives while a previous click is still being handled. unbind
 * clears the two fields.
 */
package cn.zenrorel.eky.fragment.web;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CustomWebView;

public class WebViewFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.web.WebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_webview, "field '_customWebView'");
    target._customWebView = (CustomWebView) finder.castView(view, R.id.custom_webview, "field '_customWebView'");
    // The overlay is both kept in a field and given a listener, so its description names the field
    // and the method.
    view = finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap' and method 'onShareContentWrap'");
    target._shareContentVrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareContentWrap();
      }
    });
    // The share buttons are not kept in fields; they are looked up only to attach their listeners.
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

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared; the click listeners stay attached to their views.
    target._customWebView = null;
    target._shareContentVrap = null;
  }
}
