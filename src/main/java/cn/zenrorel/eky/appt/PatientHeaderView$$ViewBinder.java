/*
 * Wires the views of a PatientHeaderView's inflated layout into its fields and clears them again.
 * bind looks up each required id in source and stores the view on target, casting it first when
 * the field's declared type is narrower than View. unbind sets the same sixteen fields back to
 * null. PatientHeaderView.init calls ButterKnife.bind(this, view), so source is the inflated
 * layout rather than the header itself.
 */
package cn.zenrorel.eky.appt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

/**
 * T is bounded by PatientHeaderView, so the assignments below can reach its package-private fields
 * directly.
 */
public class PatientHeaderView$$ViewBinder<T extends cn.zenrorel.eky.appt.PatientHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source and uses the quoted field description
    // in its error, so every id below must exist in the layout.
    view = finder.findRequiredView(source, R.id.textOption, "field '_textOption'");
    // castView converts the view to the field's type, here TextView, and reports the same
    // description if the view is of another class.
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
    // The last five fields are declared as plain View, so the found view is assigned without a
    // cast.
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

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind set, in the same order, so the target no longer holds its
    // views after unbinding.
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
    target._selectView = null;
    target._info_content = null;
    target._icRight = null;
    target._process = null;
    target._icLine = null;
  }
}
