/*
 * Connects a NoticeNeedChageAccountFragment to its layout. bind looks up each required view in
 * source by id and stores the content wrapper and the message text view on the target. It then
 * attaches debouncing click listeners to the two buttons. unbind clears only the two view fields,
 * so the button listeners stay attached.
 */
package cn.zenrorel.eky.fragment.account;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class NoticeNeedChageAccountFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.account.NoticeNeedChageAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_wrap, "field '_contentWrap'");
    target._contentWrap = view;
    view = finder.findRequiredView(source, R.id.tv_message, "field '_tvMessage'");
    target._tvMessage = finder.castView(view, R.id.tv_message, "field '_tvMessage'");
    // The negativeButton is wired to onConfirmClicked and the positiveButton to onCancelClicked.
    // Any change to which button switches accounts belongs here.
    view = finder.findRequiredView(source, R.id.negativeButton, "method 'onConfirmClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onConfirmClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.positiveButton, "method 'onCancelClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onCancelClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target._contentWrap = null;
    target._tvMessage = null;
  }
}
