/*
 * Wires three views of the integral screen's layout into the fragment's fields and clears them
 * again. bind looks each one up by id and casts only the web view. The quoted field name labels
 * the error ButterKnife raises when an id is missing.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class IntegralFragment$$ViewBinder<T extends IntegralFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id._webview, "field \'_webView\'");
        target._webView = (WebView) finder.castView(view, R.id._webview, "field \'_webView\'");
        view = finder.findRequiredView(source, R.id.error_view, "field \'_errorView\'");
        target._errorView = view;
        view = finder.findRequiredView(source, R.id.loading, "field \'_loading\'");
        target._loading = view;
    }

    @Override
    public void unbind(T target) {
        target._webView = null;
        target._errorView = null;
        target._loading = null;
    }
}
