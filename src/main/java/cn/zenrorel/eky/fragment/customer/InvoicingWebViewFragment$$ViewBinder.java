/*
 * Finds the web view and the share-content container by id in the given source and assigns them to
 * the fragment's fields. A missing id fails with the quoted field name, and unbind nulls both
 * references.
 */
package cn.zenrorel.eky.fragment.customer;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class InvoicingWebViewFragment$$ViewBinder<T extends InvoicingWebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._customWebView = finder.castView(finder.findRequiredView(source, R.id.custom_webview, "field '_customWebView'"), R.id.custom_webview, "field '_customWebView'");
    target._shareContentVrap = finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap'");
  }

  @Override
  public void unbind(T target) {
    target._customWebView = null;
    target._shareContentVrap = null;
  }
}
