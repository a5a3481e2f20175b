/*
 * Connects each conversation row to its DataHolder fields. bind finds six required child views of
 * the row by id and casts each one to its field's type. unbind sets all six back to null.
 * DataHolder's constructor runs the binding through ButterKnife.bind, so the fields are filled
 * before onBind uses them.
 */
package cn.zenrorel.eky.fragment.interrogation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ImageText.ImageTextView;

public class ImConversationListFragment$DataHolder$$ViewBinder<T extends ImConversationListFragment.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field '_header'");
    target._header = (ImageView) finder.castView(view, R.id.header, "field '_header'");
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = (TextView) finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.tvcontent, "field '_content'");
    // The view with id tvcontent is cast to ImageTextView, so the row layout must use that widget
    // there or the cast fails at bind time.
    target._content = (ImageTextView) finder.castView(view, R.id.tvcontent, "field '_content'");
    view = finder.findRequiredView(source, R.id.date, "field '_date'");
    target._date = (TextView) finder.castView(view, R.id.date, "field '_date'");
    view = finder.findRequiredView(source, R.id.delete, "field '_delete'");
    target._delete = (ImageView) finder.castView(view, R.id.delete, "field '_delete'");
    view = finder.findRequiredView(source, R.id.count, "field '_count'");
    target._count = (TextView) finder.castView(view, R.id.count, "field '_count'");
  }

  /**
   * Clearing the fields drops the holder's references to the row views once they are released.
   */
  @Override public void unbind(T target) {
    target._header = null;
    target._name = null;
    target._content = null;
    target._date = null;
    target._delete = null;
    target._count = null;
  }
}
