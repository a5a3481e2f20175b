/*
 * Wires the widgets of the patient header layout into the fields of PatientHeaderViewV2, following
 * ButterKnife's binder contract. ButterKnife.bind(this, root) in the view's init reaches bind with
 * the inflated layout root as source, so each lookup searches that subtree. Every id listed here
 * must exist in the layout: findRequiredView fails the whole bind when one is absent, and the
 * quoted field description goes into its error message. unbind reverses the process by clearing
 * the same nineteen fields that bind sets.
 */
package cn.zenrorel.eky.appt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class PatientHeaderViewV2$$ViewBinder<T extends PatientHeaderViewV2> implements ButterKnife.ViewBinder<T> {
  /**
   * One reused local holds each looked-up view; castView then converts it to the field's declared
   * TextView or ImageView type, so a layout id that points at a different widget class fails
   * during binding instead of later in updateView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textOption, "field '_textOption'");
    target._textOption = finder.castView(view, R.id.textOption, "field '_textOption'");
    view = finder.findRequiredView(source, R.id.photo, "field '_photo'");
    target._photo = finder.castView(view, R.id.photo, "field '_photo'");
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field '_sex'");
    target._sex = finder.castView(view, R.id.iv_sex, "field '_sex'");
    view = finder.findRequiredView(source, R.id.status, "field '_status'");
    target._status = finder.castView(view, R.id.status, "field '_status'");
    view = finder.findRequiredView(source, R.id.qian, "field '_qian'");
    target._qian = finder.castView(view, R.id.qian, "field '_qian'");
    view = finder.findRequiredView(source, R.id.weichat, "field '_weiChat'");
    target._weiChat = finder.castView(view, R.id.weichat, "field '_weiChat'");
    view = finder.findRequiredView(source, R.id.huiyuan, "field '_huiyuan'");
    target._huiyuan = finder.castView(view, R.id.huiyuan, "field '_huiyuan'");
    view = finder.findRequiredView(source, R.id.other_type, "field '_otherType'");
    target._otherType = finder.castView(view, R.id.other_type, "field '_otherType'");
    view = finder.findRequiredView(source, R.id.tv_office, "field 'office'");
    target.office = finder.castView(view, R.id.tv_office, "field 'office'");
    view = finder.findRequiredView(source, R.id.header_first_visit, "field '_firstVisit'");
    target._firstVisit = finder.castView(view, R.id.header_first_visit, "field '_firstVisit'");
    view = finder.findRequiredView(source, R.id.header_private_id, "field '_privateId'");
    target._privateId = finder.castView(view, R.id.header_private_id, "field '_privateId'");
    view = finder.findRequiredView(source, R.id.source, "field '_source'");
    target._source = finder.castView(view, R.id.source, "field '_source'");
    // The last six fields are declared as plain View, so the found view is assigned directly
    // without a cast.
    view = finder.findRequiredView(source, R.id.space, "field '_space'");
    target._space = view;
    view = finder.findRequiredView(source, R.id.select_patient, "field '_selectView'");
    target._selectView = view;
    view = finder.findRequiredView(source, R.id.info_content, "field '_info_content'");
    target._info_content = view;
    view = finder.findRequiredView(source, R.id.ic_right, "field '_icRight'");
    target._icRight = view;
    view = finder.findRequiredView(source, R.id.process_content, "field '_process'");
    target._process = view;
    view = finder.findRequiredView(source, R.id.ic_line, "field '_icLine'");
    target._icLine = view;
  }

  /**
   * Clears every bound reference so the target no longer points at the old view tree; the target
   * must be bound again before its view fields are used.
   */
  @Override public void unbind(T target) {
    target._textOption = null;
    target._photo = null;
    target._name = null;
    target._sex = null;
    target._status = null;
    target._qian = null;
    target._weiChat = null;
    target._huiyuan = null;
    target._otherType = null;
    target.office = null;
    target._firstVisit = null;
    target._privateId = null;
    target._source = null;
    target._space = null;
    target._selectView = null;
    target._info_content = null;
    target._icRight = null;
    target._process = null;
    target._icLine = null;
  }
}
