/*
 * Wires the message header row by finding the interrogation, comment and support wrappers and the
 * three count labels by id in the item view. It stores the interrogation wrapper and the labels on
 * the holder and sends taps on each wrapper to the matching holder method. findRequiredView fails
 * when an id is absent, so the layout must contain all six ids. unbind nulls only the four stored
 * fields and leaves the click listeners on the views.
 */
package cn.zenrorel.eky.fragment.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class MessageMixFragment$HeaderViewHolder$$ViewBinder<T extends MessageMixFragment.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interrogation_wrap, "field '_interrogationWrap' and method 'onInterrogationWrapClicked'");
    target._interrogationWrap = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInterrogationWrapClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.visit_count, "field '_countInterrogation'");
    target._countInterrogation = (TextView) finder.castView(view, R.id.visit_count, "field '_countInterrogation'");
    view = finder.findRequiredView(source, R.id.comment_count, "field '_countComment'");
    target._countComment = (TextView) finder.castView(view, R.id.comment_count, "field '_countComment'");
    view = finder.findRequiredView(source, R.id.support_count, "field '_countSupport'");
    target._countSupport = (TextView) finder.castView(view, R.id.support_count, "field '_countSupport'");
    // comment_wrap and support_wrap are looked up only to attach listeners; no field keeps them.
    view = finder.findRequiredView(source, R.id.comment_wrap, "method 'onCommentWrapClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentWrapClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.support_wrap, "method 'onSupportWrapClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSupportWrapClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._interrogationWrap = null;
    target._countInterrogation = null;
    target._countComment = null;
    target._countSupport = null;
  }
}
