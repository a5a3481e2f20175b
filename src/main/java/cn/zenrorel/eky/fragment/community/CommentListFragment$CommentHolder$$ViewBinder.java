/*
 * Fills the eight view fields of a CommentHolder from an inflated row. For each id, bind finds the
 * required view, casts it to the field's type and stores it, so a missing id fails while binding
 * instead of later. unbind sets the same eight fields back to null.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommentListFragment$CommentHolder$$ViewBinder<T extends CommentListFragment.CommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text passed with each lookup names the field in the error raised when that view is
    // absent.
    view = finder.findRequiredView(source, R.id.header, "field '_header'");
    target._header = finder.castView(view, R.id.header, "field '_header'");
    view = finder.findRequiredView(source, R.id.name, "field '_postName'");
    target._postName = finder.castView(view, R.id.name, "field '_postName'");
    view = finder.findRequiredView(source, R.id.iv_right, "field '_imageRight'");
    target._imageRight = finder.castView(view, R.id.iv_right, "field '_imageRight'");
    view = finder.findRequiredView(source, R.id.parent_name, "field '_parentName'");
    target._parentName = finder.castView(view, R.id.parent_name, "field '_parentName'");
    view = finder.findRequiredView(source, R.id.content_text, "field '_contentText'");
    target._contentText = finder.castView(view, R.id.content_text, "field '_contentText'");
    view = finder.findRequiredView(source, R.id.reply, "field '_reply'");
    target._reply = finder.castView(view, R.id.reply, "field '_reply'");
    view = finder.findRequiredView(source, R.id.support, "field '_support'");
    target._support = finder.castView(view, R.id.support, "field '_support'");
    view = finder.findRequiredView(source, R.id.time, "field '_time'");
    target._time = finder.castView(view, R.id.time, "field '_time'");
  }

  /**
   * Clears the fields in the same order that bind assigns them, dropping the row's view
   * references.
   */
  @Override public void unbind(T target) {
    target._header = null;
    target._postName = null;
    target._imageRight = null;
    target._parentName = null;
    target._contentText = null;
    target._reply = null;
    target._support = null;
    target._time = null;
  }
}
