/*
 * Connects a follow-up row holder to the views of its item layout. bind fetches each view by id
 * from source and stores it in the matching holder field, cast to that field's type. unbind sets
 * the same nine fields back to null, so the holder stops referencing the row's views once it is
 * released.
 */
package cn.zenrorel.eky.fragment.followup;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CustomerFollowupListFragmentV2$FollowUpHoler$$ViewBinder<T extends CustomerFollowupListFragmentV2.FollowUpHoler> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the id is absent from the layout, so every id
    // listed here must exist in the row layout; the description string names the field in that
    // failure.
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
    // vLine is declared as a plain View, so the found view is assigned directly without a cast.
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLine = view;
  }

  @Override
  public void unbind(T target) {
    target._time = null;
    target._name = null;
    target._content = null;
    target._contentWrap = null;
    target._lableResult = null;
    target._result = null;
    target._status = null;
    target._over = null;
    target.vLine = null;
  }
}
