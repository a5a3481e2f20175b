/*
 * Finds each view of the group info layout by resource id in the given source, stores it in the
 * matching fragment field, and routes taps to the fragment's handler methods; unbind clears those
 * fields again. findRequiredView fails when an id is absent, and the quoted text names the field
 * or method that needed it. Every listener is a DebouncingOnClickListener, so a second tap that
 * comes before the first has been handled is dropped rather than running a handler twice.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CmGroupInfoFragment$$ViewBinder<T extends CmGroupInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Three kinds of view are handled: count, labels and user_manage_wrap are only stored;
   * group_users, add_user, remove_user and clear only get a listener; the rest are stored and
   * clickable.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.count, "field '_usersCount'");
    // castView converts the found View to the field's declared type, such as TextView here.
    target._usersCount = finder.castView(view, R.id.count, "field '_usersCount'");
    view = finder.findRequiredView(source, R.id.group_name, "field '_groupName' and method 'onModifyNameClicked'");
    target._groupName = finder.castView(view, R.id.group_name, "field '_groupName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyNameClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.group_manage, "field '_groupManager' and method 'onGroupManagerClicked'");
    target._groupManager = finder.castView(view, R.id.group_manage, "field '_groupManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupManagerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.labels, "field '_gridView'");
    target._gridView = finder.castView(view, R.id.labels, "field '_gridView'");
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
    view = finder.findRequiredView(source, R.id.delete_group, "field '_deleteGroup' and method 'onDeleteClicked'");
    // _deleteGroup and _userManageWrap are declared as plain View, so they are assigned without a
    // cast.
    target._deleteGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.user_manage_wrap, "field '_userManageWrap'");
    target._userManageWrap = view;
    // Views bound only for a handler are never kept in a field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.group_users, "method 'onGroupUserClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupUserClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.add_user, "method 'onAddUserClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddUserClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.remove_user, "method 'onRemoveClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClicked();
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

  /**
   * Only the stored fields are set to null, and listeners stay on their views. Fragment code must
   * not read these fields again until bind has run once more.
   */
  @Override
  public void unbind(T target) {
    target._usersCount = null;
    target._groupName = null;
    target._groupManager = null;
    target._gridView = null;
    target._unNotice = null;
    target._top = null;
    target._deleteGroup = null;
    target._userManageWrap = null;
  }
}
