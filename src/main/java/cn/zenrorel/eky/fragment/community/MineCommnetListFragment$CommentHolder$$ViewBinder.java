/*
 * Wires each comment row's views into the holder's fields and attaches tap handlers for the
 * comment area and the post area, which call back into the holder. Every lookup is required, so a
 * row layout missing any of these ids fails when the row is bound rather than later with a null
 * field.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class MineCommnetListFragment$CommentHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.community.MineCommnetListFragment.CommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field '_header'");
    target._header = finder.castView(view, R.id.header, "field '_header'");
    view = finder.findRequiredView(source, R.id.time, "field '_time'");
    target._time = finder.castView(view, R.id.time, "field '_time'");
    view = finder.findRequiredView(source, R.id.comment_text, "field '_commentText'");
    target._commentText = finder.castView(view, R.id.comment_text, "field '_commentText'");
    view = finder.findRequiredView(source, R.id.parent_content, "field '_parentContent'");
    target._parentContent = finder.castView(view, R.id.parent_content, "field '_parentContent'");
    view = finder.findRequiredView(source, R.id.root_title, "field '_rootTitle'");
    target._rootTitle = finder.castView(view, R.id.root_title, "field '_rootTitle'");
    view = finder.findRequiredView(source, R.id.root_content, "field '_rootContent'");
    target._rootContent = finder.castView(view, R.id.root_content, "field '_rootContent'");
    view = finder.findRequiredView(source, R.id.parent_wrap, "field '_parentWrap'");
    // The parent wrapper is kept as a plain View with no cast, since the holder only toggles its
    // visibility.
    target._parentWrap = view;
    view = finder.findRequiredView(source, R.id.comment_wrap, "method 'onCommentWrapClicked'");
    // A debounced listener, so a rapid double tap opens the target screen once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCommentWrapClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.post_wrap, "method 'onPostWrapClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPostWrapClicked();
        }
      });
  }

  /**
   * Clears the seven view fields; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target._header = null;
    target._time = null;
    target._commentText = null;
    target._parentContent = null;
    target._rootTitle = null;
    target._rootContent = null;
    target._parentWrap = null;
  }
}
