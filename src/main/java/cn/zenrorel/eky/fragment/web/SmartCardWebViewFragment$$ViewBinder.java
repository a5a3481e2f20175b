/*
 * Finds the web view, the share-content wrapper and the loading view by id in the given source and
 * assigns them to the fragment's fields, with findRequiredView failing if any id is absent; unbind
 * nulls the same three fields.
 */
package cn.zenrorel.eky.fragment.web;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class SmartCardWebViewFragment$$ViewBinder<T extends SmartCardWebViewFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id._webview, "field '_webView'");
    // castView turns the found View into the WebView type the field declares.
    target._webView = finder.castView(view, R.id._webview, "field '_webView'");
    view = finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap'");
    target._shareContentVrap = view;
    view = finder.findRequiredView(source, R.id.loading, "field '_loading'");
    target._loading = view;
  }

  @Override
  public void unbind(T target) {
    target._webView = null;
    target._shareContentVrap = null;
    target._loading = null;
  }
}
