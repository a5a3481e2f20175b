/*
 * Binds the views and click handlers of StudyViewPostFragment from a layout. bind looks up each
 * required view in source, casts the ones stored as WebView or ProgressBar, and writes them into
 * the fragment's fields. It attaches debounced click listeners that forward to the fragment's
 * share, share-panel and reload methods. unbind clears the stored fields but leaves the listeners
 * on the views.
 */
package cn.zenrorel.eky.fragment.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StudyViewPostFragment$$ViewBinder<T extends StudyViewPostFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so every id used
    // here must exist in the inflated layout.
    target._errorView = (View) finder.findRequiredView(source, R.id.error_view, "field '_errorView'");
    // castView checks that the found view has the field's type, so a layout change to another
    // widget type is reported against this field.
    target._webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id._webview, "field '_webView'"), R.id._webview, "field '_webView'");
    target._bar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field '_bar'"), R.id.progressBar, "field '_bar'");
    target._loading = (View) finder.findRequiredView(source, R.id.loading, "field '_loading'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = (View) finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap' and method 'onShareContentWrap'");
    target._shareContentVrap = view;
    // The debouncing listener ignores further clicks that arrive before the first one has been
    // handled, so a double tap sends one share request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareContentWrap();
      }
    });
    // These buttons get only listeners and no fields, so unbind has nothing of theirs to clear.
    view = (View) finder.findRequiredView(source, R.id.share_to_circle, "method 'shareToCircleClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToCircleClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.share_to_friend, "method 'shareToFirendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToFirendClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.reload, "method 'onReloadClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClicked();
      }
    });
  }

  /**
   * Only the fields are nulled here; the anonymous listeners still hold target until the views
   * themselves are released.
   */
  @Override
  public void unbind(T target) {
    target._errorView = null;
    target._webView = null;
    target._bar = null;
    target._loading = null;
    target._shareContentVrap = null;
  }
}
