/*
 * Connects NpsViewFragment to its inflated views. It finds the web view and the share panel,
 * stores them in the fragment's fields, and puts debounced click listeners on the panel and the
 * two share buttons that call the fragment's handlers. bind must run before the fragment touches
 * those fields.
 */
package cn.zenrorel.eky.fragment.web;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class NpsViewFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.web.NpsViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails instead of returning null when the id is absent, so a layout without
    // these ids breaks binding here.
    target._customWebView = finder.castView(finder.findRequiredView(source, R.id.custom_webview, "field '_customWebView'"), R.id.custom_webview, "field '_customWebView'");
    View view;
    view = finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap' and method 'onShareContentWrap'");
    target._shareContentVrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onShareContentWrap();
      }
    });
    // The two share buttons are only given listeners; their views are not kept in fragment fields.
    view = finder.findRequiredView(source, R.id.share_to_circle, "method 'shareToCircleClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.shareToCircleClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.share_to_friend, "method 'shareToFirendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.shareToFirendClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two stored fields are cleared; the click listeners stay on the views.
    target._customWebView = null;
    target._shareContentVrap = null;
  }
}
