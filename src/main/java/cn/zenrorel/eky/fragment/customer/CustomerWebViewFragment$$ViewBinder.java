/*
 * Connects CustomerWebViewFragment's web view and share panel fields to views looked up by id in
 * the inflated layout, and clears both fields on unbind so the fragment keeps no views once its
 * layout is gone.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CustomWebView;

public class CustomerWebViewFragment$$ViewBinder<T extends CustomerWebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing, and the quoted
    // text names the field in that error.
    view = finder.findRequiredView(source, R.id.custom_webview, "field '_customWebView'");
    target._customWebView = finder.castView(view, R.id.custom_webview, "field '_customWebView'");
    view = finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap'");
    target._shareContentVrap = view;
  }

  @Override
  public void unbind(T target) {
    target._customWebView = null;
    target._shareContentVrap = null;
  }
}
