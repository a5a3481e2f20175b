/*
 * Fills the six view fields of one change-log row holder from that row's view, each looked up by
 * id. The header and name are cast to text views and the content area to a linear layout. The
 * other three are stored as plain views, and no click handlers are attached here.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AppointmentChangeInfoListFragment$ChangeHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.AppointmentChangeInfoListFragment.ChangeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'headerWrap'");
    target.headerWrap = view;
    // The header field is taken from the change_type id, not from the header id; the header id
    // fills headerWrap instead.
    view = finder.findRequiredView(source, R.id.change_type, "field 'header'");
    target.header = finder.castView(view, R.id.change_type, "field 'header'");
    view = finder.findRequiredView(source, R.id.content_wrap, "field 'contentWrap'");
    target.contentWrap = finder.castView(view, R.id.content_wrap, "field 'contentWrap'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottomWrap'");
    target.bottomWrap = view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  /**
   * Clears exactly the six fields set in bind.
   */
  @Override public void unbind(T target) {
    target.headerWrap = null;
    target.header = null;
    target.contentWrap = null;
    target.bottomWrap = null;
    target.cancel = null;
    target.name = null;
  }
}
