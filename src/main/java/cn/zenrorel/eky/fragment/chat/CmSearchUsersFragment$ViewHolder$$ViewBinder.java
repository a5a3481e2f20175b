/*
 * Binds each result row's check box, avatar, name and description views into the row holder. It
 * routes taps on both the check box and the whole-row wrapper to the same onSelectClicked, so
 * either one toggles that row's selection. unbind clears only the four stored views.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CmSearchUsersFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.chat.CmSearchUsersFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select, "field '_checkBox' and method 'onSelectClicked'");
    target._checkBox = finder.<CheckBox>castView(view, R.id.select, "field '_checkBox'");
    // At this point view still holds the check box, so the listener goes on the same widget that
    // was just cast into _checkBox. Only after that is view reused.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.image, "field '_image'");
    target._image = finder.<ImageView>castView(view, R.id.image, "field '_image'");
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.<TextView>castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.about, "field '_about'");
    target._about = finder.<TextView>castView(view, R.id.about, "field '_about'");
    // The wrapper is not stored; it exists only as a larger tap target with the same handler as
    // the check box.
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
