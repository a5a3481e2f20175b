/*
 * Connects the fragment's _customWebViewL field to the custom_webview view of the inflated layout,
 * and nulls it on unbind so the fragment keeps no view after teardown.
 */
package cn.zenrorel.eky.fragment.web;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AwardWebViewFragment$$ViewBinder<T extends AwardWebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_webview, "field '_customWebViewL'");
    target._customWebViewL = finder.castView(view, R.id.custom_webview, "field '_customWebViewL'");
  }

  @Override public void unbind(T target) {
    target._customWebViewL = null;
  }
}
