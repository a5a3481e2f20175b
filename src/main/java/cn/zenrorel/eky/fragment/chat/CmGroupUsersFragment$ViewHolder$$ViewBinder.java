/*
 * Connects one member row to its ViewHolder. The checkbox, avatar image and two text views are
 * found by id and cast into fields. Debounced taps on either the checkbox or the surrounding
 * view_wrap go to onSelectClicked, so a tap anywhere on the row acts like a tap on the box.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CmGroupUsersFragment$ViewHolder$$ViewBinder<T extends CmGroupUsersFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select, "field '_checkBox' and method 'onSelectClicked'");
    target._checkBox = finder.castView(view, R.id.select, "field '_checkBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image, "field '_image'");
    target._image = finder.castView(view, R.id.image, "field '_image'");
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.about, "field '_about'");
    target._about = finder.castView(view, R.id.about, "field '_about'");
    // view_wrap is looked up only to attach its listener and has no field, so unbind has nothing
    // of it to clear.
    view = finder.findRequiredView(source, R.id.view_wrap, "method 'onSelectClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClicked();
      }
    });
  }
  @Override
  public void unbind(T target) {
    target._checkBox = null;
    target._image = null;
    target._name = null;
    target._about = null;
  }
}
