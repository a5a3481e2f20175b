/*
 * Connects a reminder row's child views to the holder's fields and sends taps on the avatar, the
 * comment area and the post area to the holder's click handlers. Every lookup is required, so the
 * row layout must contain each id.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ReminderSupportListFragment$CommentHolder$$ViewBinder<T extends ReminderSupportListFragment.CommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field '_header' and method 'onHeaderClicked'");
    target._header = finder.castView(view, R.id.header, "field '_header'");
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onHeaderClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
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
    // Stored without a cast because the field is typed as a plain View and only its visibility is
    // changed.
    target._parentWrap = view;
    // Comment and post areas get click listeners but no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.comment_wrap, "method 'onCommentWrapClicked'");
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
   * Only the fields are nulled; the click listeners set in bind stay on the views and still
   * reference the holder.
   */
  @Override public void unbind(T target) {
    target._header = null;
    target._name = null;
    target._time = null;
    target._commentText = null;
    target._parentContent = null;
    target._rootTitle = null;
    target._rootContent = null;
    target._parentWrap = null;
  }
}
