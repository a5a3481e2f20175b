/*
 * Connects the fragment to its layout. bind looks up the web view and the share overlay by id and
 * stores them in the fragment's fields. unbind clears those fields so the fragment no longer
 * refers to views that are gone.
 */
package cn.zenrorel.eky.fragment.web;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CustomWebView;

public class UpdateAccountWebFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.web.UpdateAccountWebFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout has no view with this id, so
    // the layout must contain both ids.
    view = finder.findRequiredView(source, R.id.custom_webview, "field '_customWebView'");
    target._customWebView = (CustomWebView) finder.castView(view, R.id.custom_webview, "field '_customWebView'");
    view = finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap'");
    target._shareContentVrap = view;
  }

  @Override
  public void unbind(T target) {
    target._customWebView = null;
    target._shareContentVrap = null;
  }
}
