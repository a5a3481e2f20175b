/*
 * Binds the views of one medical record row to its ViewHolder: bind looks up each id in the row
 * view, casts it to TextView or CommonTitleContentTogetherView and stores it in the matching
 * field, and unbind sets all seven fields back to null. ButterKnife.bind in the ViewHolder
 * constructor runs this before any onBind, so every field is set by the time a row is filled.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CommonTitleContentTogetherView;
import cn.zenrorel.eky.R;

public class CustomerDetailMedicalRecordListFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.medicalrecord.CustomerDetailMedicalRecordListFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a row layout that lacks one of these ids fails here,
   * with the field's name in the message, instead of leaving that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.date, "field '_date'");
    target._date = (TextView) finder.castView(view, R.id.date, "field '_date'");
    view = (View) finder.findRequiredView(source, R.id.haha, "field 'haha'");
    target.haha = (TextView) finder.castView(view, R.id.haha, "field 'haha'");
    view = (View) finder.findRequiredView(source, R.id.tv_patient_name, "field 'tv_patient_name'");
    target.tv_patient_name = (TextView) finder.castView(view, R.id.tv_patient_name, "field 'tv_patient_name'");
    view = (View) finder.findRequiredView(source, R.id.tv_sign, "field 'mTvSign'");
    target.mTvSign = (TextView) finder.castView(view, R.id.tv_sign, "field 'mTvSign'");
    view = (View) finder.findRequiredView(source, R.id.wrapper_doctor, "field 'wrapper_doctor'");
    target.wrapper_doctor = (CommonTitleContentTogetherView) finder.castView(view, R.id.wrapper_doctor, "field 'wrapper_doctor'");
    view = (View) finder.findRequiredView(source, R.id.wrapper_diagnose, "field 'wrapperDiagnose'");
    target.wrapperDiagnose = (CommonTitleContentTogetherView) finder.castView(view, R.id.wrapper_diagnose, "field 'wrapperDiagnose'");
    view = (View) finder.findRequiredView(source, R.id.wrapper_management, "field 'wrapperManagement'");
    target.wrapperManagement = (CommonTitleContentTogetherView) finder.castView(view, R.id.wrapper_management, "field 'wrapperManagement'");
  }

  @Override public void unbind(T target) {
    target._date = null;
    target.haha = null;
    target.tv_patient_name = null;
    target.mTvSign = null;
    target.wrapper_doctor = null;
    target.wrapperDiagnose = null;
    target.wrapperManagement = null;
  }
}
