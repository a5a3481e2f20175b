/*
 * Binds the eight views of one follow-up row to its holder's fields. Each findRequiredView looks a
 * view up by id in the source, and castView converts it to the field's declared type. The quoted
 * string names the field in the error raised when a view is missing or has another type. unbind
 * drops every reference again.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class FollowUpListFragmentV2$SelfFragment$FollowUpHoler$$ViewBinder<T extends cn.zenrorel.eky.fragment.followup.FollowUpListFragmentV2.SelfFragment.FollowUpHoler> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout without one of these ids fails here instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.time, "field '_time'");
    target._time = finder.castView(view, R.id.time, "field '_time'");
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.content, "field '_content'");
    target._content = finder.castView(view, R.id.content, "field '_content'");
    view = finder.findRequiredView(source, R.id.content_wrap, "field '_contentWrap'");
    target._contentWrap = finder.castView(view, R.id.content_wrap, "field '_contentWrap'");
    view = finder.findRequiredView(source, R.id.lable_result, "field '_lableResult'");
    target._lableResult = finder.castView(view, R.id.lable_result, "field '_lableResult'");
    view = finder.findRequiredView(source, R.id.result, "field '_result'");
    target._result = finder.castView(view, R.id.result, "field '_result'");
    view = finder.findRequiredView(source, R.id.status, "field '_status'");
    target._status = finder.castView(view, R.id.status, "field '_status'");
    view = finder.findRequiredView(source, R.id.over, "field '_over'");
    target._over = finder.castView(view, R.id.over, "field '_over'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind field for field, so a field added to bind also needs clearing here.
    target._time = null;
    target._name = null;
    target._content = null;
    target._contentWrap = null;
    target._lableResult = null;
    target._result = null;
    target._status = null;
    target._over = null;
  }
}
