/*
 * Connects a MessageWebFragment to its inflated layout. bind finds each required view by id,
 * stores the web view and the share panel in the target's fields, and attaches debounced click
 * listeners that call the target's handlers; unbind clears the two stored fields.
 */
package cn.zenrorel.eky.fragment.web;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CustomWebView;

public class MessageWebFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.web.MessageWebFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and the description string
    // names the member in that failure.
    view = finder.findRequiredView(source, R.id.custom_webview, "field '_customWebView'");
    target._customWebView = finder.castView(view, R.id.custom_webview, "field '_customWebView'");
    view = finder.findRequiredView(source, R.id.share_content_wrap, "field '_shareContentVrap' and method 'onShareContentWrap'");
    target._shareContentVrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareContentWrap();
      }
    });
    // These two buttons are bound only for their click handlers, so no field holds them and unbind
    // has nothing to clear.
    view = finder.findRequiredView(source, R.id.share_to_circle, "method 'shareToCircleClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareToCircleClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.share_to_friend, "method 'shareToFirendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareToFirendClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target._customWebView = null;
    target._shareContentVrap = null;
  }
}
