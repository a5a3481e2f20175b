/*
 * Connects one comment row's views to a CommentHolder. bind finds eight views by id and casts them
 * into the holder's fields. It then installs click listeners that forward to the holder's header,
 * comment-area and post-area handlers. The header is both a field and a click target, so one
 * lookup serves both. unbind nulls the eight fields but leaves all three listeners on their views,
 * so clicks still reach the holder after unbinding.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ReminderCommnetListFragment$CommentHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.community.ReminderCommnetListFragment.CommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so an error for a missing header id
    // reports both uses.
    view = finder.findRequiredView(source, R.id.header, "field '_header' and method 'onHeaderClicked'");
    target._header = (ImageView) finder.castView(view, R.id.header, "field '_header'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on the avatar opens the profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onHeaderClicked();
      }
    });
    // Each remaining lookup fails if its id is missing from item_mine_comment, and castView fails
    // if the view is not the declared type.
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = (TextView) finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.time, "field '_time'");
    target._time = (TextView) finder.castView(view, R.id.time, "field '_time'");
    view = finder.findRequiredView(source, R.id.comment_text, "field '_commentText'");
    target._commentText = (TextView) finder.castView(view, R.id.comment_text, "field '_commentText'");
    view = finder.findRequiredView(source, R.id.parent_content, "field '_parentContent'");
    target._parentContent = (TextView) finder.castView(view, R.id.parent_content, "field '_parentContent'");
    view = finder.findRequiredView(source, R.id.root_title, "field '_rootTitle'");
    target._rootTitle = (TextView) finder.castView(view, R.id.root_title, "field '_rootTitle'");
    view = finder.findRequiredView(source, R.id.root_content, "field '_rootContent'");
    target._rootContent = (TextView) finder.castView(view, R.id.root_content, "field '_rootContent'");
    view = finder.findRequiredView(source, R.id.parent_wrap, "field '_parentWrap'");
    target._parentWrap = view;
    // comment_wrap and post_wrap are only click targets and have no fields, which is why unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.comment_wrap, "method 'onCommentWrapClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCommentWrapClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.post_wrap, "method 'onPostWrapClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onPostWrapClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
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
