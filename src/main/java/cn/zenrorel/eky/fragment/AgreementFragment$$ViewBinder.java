/*
 * ButterKnife binder that finds the webview in the given source, casts it into the fragment's
 * _webView field, and sets that field back to null on unbind so the fragment drops the view
 * reference.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AgreementFragment$$ViewBinder<T extends AgreementFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field '_webView'");
    target._webView = finder.castView(view, R.id.webview, "field '_webView'");
  }

  @Override public void unbind(T target) {
    target._webView = null;
  }
}
