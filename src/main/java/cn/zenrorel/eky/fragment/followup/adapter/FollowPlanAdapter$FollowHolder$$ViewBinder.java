/*
 * Connects each view field of a FollowPlanAdapter.FollowHolder to its widget in an inflated plan
 * row, and later releases them. bind looks up each id in the source through the Finder's
 * required-view lookup and casts the result to the field's declared type. So a layout that lacks
 * any of the thirteen ids, or holds one under a different widget type, fails at bind time instead
 * of leaving a null field. unbind clears the same thirteen fields so the holder no longer
 * references the row's views.
 */
package cn.zenrorel.eky.fragment.followup.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

/**
 * Generic over the holder type so the binder can fill FollowHolder or a subclass of it. The fields
 * are written directly, so they must stay non-private and in this package.
 */
public class FollowPlanAdapter$FollowHolder$$ViewBinder<T extends FollowPlanAdapter.FollowHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field and is used in the failure message when the id
    // is missing or the cast does not match.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.followup_time, "field 'followupTime'");
    target.followupTime = (LinearLayout) finder.castView(view, R.id.followup_time, "field 'followupTime'");
    view = finder.findRequiredView(source, R.id.tv_doctor, "field 'tvDoctor'");
    target.tvDoctor = (TextView) finder.castView(view, R.id.tv_doctor, "field 'tvDoctor'");
    view = finder.findRequiredView(source, R.id.doctor_wrap, "field 'doctorWrap'");
    target.doctorWrap = (LinearLayout) finder.castView(view, R.id.doctor_wrap, "field 'doctorWrap'");
    view = finder.findRequiredView(source, R.id.tv_item, "field 'tvItem'");
    target.tvItem = (TextView) finder.castView(view, R.id.tv_item, "field 'tvItem'");
    view = finder.findRequiredView(source, R.id.item_wrap, "field 'itemWrap'");
    target.itemWrap = (LinearLayout) finder.castView(view, R.id.item_wrap, "field 'itemWrap'");
    view = finder.findRequiredView(source, R.id.tv_person, "field 'tvPerson'");
    target.tvPerson = (TextView) finder.castView(view, R.id.tv_person, "field 'tvPerson'");
    view = finder.findRequiredView(source, R.id.person_wrap, "field 'personWrap'");
    target.personWrap = (LinearLayout) finder.castView(view, R.id.person_wrap, "field 'personWrap'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.content_wrap, "field 'contentWrap'");
    target.contentWrap = (LinearLayout) finder.castView(view, R.id.content_wrap, "field 'contentWrap'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = (LinearLayout) finder.castView(view, R.id.delete, "field 'delete'");
  }

  /**
   * Nulls exactly the set of fields that bind fills; a field added to bind must also be cleared
   * here.
   */
  @Override
  public void unbind(T target) {
    target.name = null;
    target.tvDate = null;
    target.followupTime = null;
    target.tvDoctor = null;
    target.doctorWrap = null;
    target.tvItem = null;
    target.itemWrap = null;
    target.tvPerson = null;
    target.personWrap = null;
    target.tvContent = null;
    target.contentWrap = null;
    target.etContent = null;
    target.delete = null;
  }
}
