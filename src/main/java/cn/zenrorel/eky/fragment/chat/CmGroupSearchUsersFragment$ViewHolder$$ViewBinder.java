/*
 * Binds one member row of the search fragment's list: a checkbox, an avatar, a name and a label,
 * all of which the row layout must contain. Both the checkbox and the whole-row wrapper call
 * onSelectClicked, so a tap anywhere on the row selects or opens the member in the same way.
 * unbind clears the four fields; the wrapper has no field because it is only used for its click.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CmGroupSearchUsersFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.chat.CmGroupSearchUsersFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select, "field '_checkBox' and method 'onSelectClicked'");
    target._checkBox = (CheckBox) finder.castView(view, R.id.select, "field '_checkBox'");
    // A tap on the checkbox also reaches onSelectClicked, and its adapter refresh re-applies the
    // checked state from the member's isSelect flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image, "field '_image'");
    target._image = (ImageView) finder.castView(view, R.id.image, "field '_image'");
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = (TextView) finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.about, "field '_about'");
    target._about = (TextView) finder.castView(view, R.id.about, "field '_about'");
    view = finder.findRequiredView(source, R.id.view_wrap, "method 'onSelectClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._checkBox = null;
    target._image = null;
    target._name = null;
    target._about = null;
  }
}
