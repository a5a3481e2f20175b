/*
 * Connects the chat-info layout to CmChatInfoFragment for ButterKnife. bind looks up each required
 * view in source by id. It casts five of those views into the fragment's fields and gives four of
 * them a debouncing click listener that calls the matching fragment method. unbind clears only the
 * five fields and leaves the listeners on the views.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CmChatInfoFragment$$ViewBinder<T extends CmChatInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a missing or wrongly typed view is reported
    // against that field.
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.sub_name, "field '_subName'");
    target._subName = finder.castView(view, R.id.sub_name, "field '_subName'");
    view = finder.findRequiredView(source, R.id.image, "field '_image'");
    target._image = finder.castView(view, R.id.image, "field '_image'");
    view = finder.findRequiredView(source, R.id.un_notice, "field '_unNotice' and method 'onUnNoticeClicked'");
    target._unNotice = finder.castView(view, R.id.un_notice, "field '_unNotice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnNoticeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.top, "field '_top' and method 'onTopClicked'");
    target._top = finder.castView(view, R.id.top, "field '_top'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClicked();
      }
    });
    // Header and clear get only a listener, with no field to hold them, so unbind has nothing to
    // reset for them.
    view = finder.findRequiredView(source, R.id.header, "method 'onHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.clear, "method 'onClearMessageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearMessageClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._name = null;
    target._subName = null;
    target._image = null;
    target._unNotice = null;
    target._top = null;
  }
}
