/*
 * Links ProfileInfoFragment's view fields to views looked up by id in a source object and attaches
 * click listeners that call the fragment's handlers. bind and unbind are used as a pair. bind
 * fills each field, and a required view that cannot be found or cast is reported through the
 * finder using the description string passed with it. unbind only clears the fields; the listeners
 * set in bind stay on their views.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.core.widget.ErrorView;

public class ProfileInfoFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.ProfileInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A single view variable is reused for every lookup. For the clickable rows, the same view that
   * was cast into the field also receives the listener, so the field and its handler always refer
   * to one view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.office, "field '_office'");
    target._office = finder.castView(view, R.id.office, "field '_office'");
    view = finder.findRequiredView(source, R.id.title, "field '_title'");
    target._title = finder.castView(view, R.id.title, "field '_title'");
    view = finder.findRequiredView(source, R.id.job, "field '_job'");
    target._job = finder.castView(view, R.id.job, "field '_job'");
    view = finder.findRequiredView(source, R.id.work_office, "field '_work_office'");
    target._work_office = finder.castView(view, R.id.work_office, "field '_work_office'");
    view = finder.findRequiredView(source, R.id.nick_name, "field '_nickName' and method 'onNickNameClicked'");
    target._nickName = finder.castView(view, R.id.nick_name, "field '_nickName'");
    // Each tap on the nickname row is passed to onNickNameClicked through ButterKnife's
    // DebouncingOnClickListener; the good_at, desc, identification and header_wrap rows below
    // follow the same pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNickNameClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.department, "field '_department'");
    target._department = finder.castView(view, R.id.department, "field '_department'");
    view = finder.findRequiredView(source, R.id.good_at, "field '_goodAt' and method 'onGoodAtClicked'");
    target._goodAt = finder.castView(view, R.id.good_at, "field '_goodAt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGoodAtClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.desc, "field '_desc' and method 'onDescClicked'");
    target._desc = finder.castView(view, R.id.desc, "field '_desc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDescClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.gender, "field '_gender'");
    target._gender = finder.castView(view, R.id.gender, "field '_gender'");
    view = finder.findRequiredView(source, R.id.identification, "field '_identification' and method 'onIdentityClicked'");
    target._identification = finder.castView(view, R.id.identification, "field '_identification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIdentityClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.header_img, "field '_headerImage'");
    target._headerImage = finder.castView(view, R.id.header_img, "field '_headerImage'");
    view = finder.findRequiredView(source, R.id.pro_content, "field '_content'");
    // _content is declared as a plain View, so the found view is stored without a castView step.
    target._content = view;
    view = finder.findRequiredView(source, R.id.error_view, "field '_errorView'");
    target._errorView = finder.castView(view, R.id.error_view, "field '_errorView'");
    view = finder.findRequiredView(source, R.id.progress, "field '_progress'");
    target._progress = finder.castView(view, R.id.progress, "field '_progress'");
    // header_wrap has no field; it is looked up only so that onHeaderClicked can be attached to
    // it.
    view = finder.findRequiredView(source, R.id.header_wrap, "method 'onHeaderClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeaderClicked();
      }
    });
  }

  /**
   * Nulls each bound field so the fragment holds no views after its layout is gone. header_wrap is
   * not cleared because it was never stored.
   */
  @Override public void unbind(T target) {
    target._name = null;
    target._office = null;
    target._title = null;
    target._job = null;
    target._work_office = null;
    target._nickName = null;
    target._department = null;
    target._goodAt = null;
    target._desc = null;
    target._gender = null;
    target._identification = null;
    target._headerImage = null;
    target._content = null;
    target._errorView = null;
    target._progress = null;
  }
}
