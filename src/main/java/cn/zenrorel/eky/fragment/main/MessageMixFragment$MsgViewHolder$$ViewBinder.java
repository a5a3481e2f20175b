/*
 * Copies the eight views of a conversation row from the item view into the holder's fields: the
 * top and bottom lines, the avatar, the name, the content, the date, the delete icon and the
 * unread count. unbind nulls all of them again. Unlike the header row, no listeners are attached
 * here; the row's click handling is set up by the holder itself.
 */
package cn.zenrorel.eky.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class MessageMixFragment$MsgViewHolder$$ViewBinder<T extends MessageMixFragment.MsgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the row layout must provide every one of these ids or binding
    // fails at the first one missing.
    view = finder.findRequiredView(source, R.id.line_top, "field '_lineTop'");
    target._lineTop = view;
    view = finder.findRequiredView(source, R.id.line_buttom, "field '_lineButtom'");
    target._lineButtom = view;
    view = finder.findRequiredView(source, R.id.header, "field '_header'");
    // castView checks the views held as ImageView or TextView; the two line views stay plain View.
    target._header = (ImageView) finder.castView(view, R.id.header, "field '_header'");
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = (TextView) finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.tvcontent, "field '_content'");
    target._content = (TextView) finder.castView(view, R.id.tvcontent, "field '_content'");
    view = finder.findRequiredView(source, R.id.date, "field '_date'");
    target._date = (TextView) finder.castView(view, R.id.date, "field '_date'");
    view = finder.findRequiredView(source, R.id.delete, "field '_delete'");
    target._delete = (ImageView) finder.castView(view, R.id.delete, "field '_delete'");
    view = finder.findRequiredView(source, R.id.count, "field '_count'");
    target._count = (TextView) finder.castView(view, R.id.count, "field '_count'");
  }

  @Override public void unbind(T target) {
    target._lineTop = null;
    target._lineButtom = null;
    target._header = null;
    target._name = null;
    target._content = null;
    target._date = null;
    target._delete = null;
    target._count = null;
  }
}
