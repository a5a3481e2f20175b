/*
 * Binds the fragment's web view and share panel from an inflated view into its fields. Binding
 * fails if either id is missing. Unbind sets both fields to null so the fragment no longer holds
 * the old views.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CustomWebView;

// Generated code from Butter Knife. Do not modify!
public class OnlineConsultingWebViewFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.customer.OnlineConsultingWebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted field description is used in
    // that error message.
    view = finder.findRequiredView(source, R.id.custom_webview, "field '_customWebView'");
    target._customWebView = (CustomWebView) finder.castView(view, R.id.custom_webview, "field '_customWebView'");
    view = finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap'");
    target._shareContentVrap = view;
  }

  @Override public void unbind(T target) {
    target._customWebView = null;
    target._shareContentVrap = null;
  }
}
