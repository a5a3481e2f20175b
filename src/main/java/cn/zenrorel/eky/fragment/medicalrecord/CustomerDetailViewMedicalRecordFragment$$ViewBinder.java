/*
 * Connects the fragment's fields to views in its inflated layout through ButterKnife's ViewBinder.
 * bind looks up each view by resource id, casts it to the field's type where needed, stores it on
 * the target, and hooks the new-record button to target.addRecord through a debouncing click
 * listener. unbind clears the same fields. The fragment calls ButterKnife.bind from initView, so
 * the fields are set before onViewCreated uses them and they must stay in step with the layout's
 * ids.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.AutoLinefeedLayout_right;
import cn.zenrorel.core.widget.CustomScrollView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.RecordListView;

/**
 * The type parameter lets one binder serve the fragment and any subclass, because every assignment
 * goes through the fragment's package-visible fields.
 */
public class CustomerDetailViewMedicalRecordFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.medicalrecord.CustomerDetailViewMedicalRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chiefComplaint, "field '_chiefComplaint'");
    target._chiefComplaint = finder.castView(view, R.id.chiefComplaint, "field '_chiefComplaint'");
    view = finder.findRequiredView(source, R.id.history, "field '_history'");
    target._history = finder.castView(view, R.id.history, "field '_history'");
    view = finder.findRequiredView(source, R.id.pastHistory, "field '_pastHistory'");
    target._pastHistory = finder.castView(view, R.id.pastHistory, "field '_pastHistory'");
    view = finder.findRequiredView(source, R.id.date, "field '_date'");
    target._date = finder.castView(view, R.id.date, "field '_date'");
    view = finder.findRequiredView(source, R.id.desc, "field '_desc'");
    target._desc = finder.castView(view, R.id.desc, "field '_desc'");
    view = finder.findRequiredView(source, R.id.doctorName, "field '_doctorName'");
    target._doctorName = finder.castView(view, R.id.doctorName, "field '_doctorName'");
    view = finder.findRequiredView(source, R.id.name_and_status, "field '_nameAndStatus'");
    target._nameAndStatus = finder.castView(view, R.id.name_and_status, "field '_nameAndStatus'");
    view = finder.findRequiredView(source, R.id.tv_record_time, "field 'tv_record_time'");
    target.tv_record_time = finder.castView(view, R.id.tv_record_time, "field 'tv_record_time'");
    view = finder.findRequiredView(source, R.id.tag_container, "field 'mTagContainer'");
    target.mTagContainer = finder.castView(view, R.id.tag_container, "field 'mTagContainer'");
    view = finder.findRequiredView(source, R.id.tv_doctor, "field 'mTvDoctor'");
    target.mTvDoctor = finder.castView(view, R.id.tv_doctor, "field 'mTvDoctor'");
    view = finder.findRequiredView(source, R.id.tv_assistant, "field 'mTvAssisant'");
    target.mTvAssisant = finder.castView(view, R.id.tv_assistant, "field 'mTvAssisant'");
    view = finder.findRequiredView(source, R.id.rl_doctor_wrapper, "field 'rl_doctor_wrapper'");
    // The wrapper fields are declared as plain View, so the found view is stored without a cast.
    // The fragment uses them only to show or hide the doctor and assistant rows.
    target.rl_doctor_wrapper = view;
    view = finder.findRequiredView(source, R.id.rl_assistant_wrapper, "field 'rl_assistant_wrapper'");
    target.rl_assistant_wrapper = view;
    view = finder.findRequiredView(source, R.id.treatmentplans, "field '_treatmentplans'");
    target._treatmentplans = finder.castView(view, R.id.treatmentplans, "field '_treatmentplans'");
    view = finder.findRequiredView(source, R.id.radiology_check_records, "field '_radiologyCheckRecords'");
    target._radiologyCheckRecords = finder.castView(view, R.id.radiology_check_records, "field '_radiologyCheckRecords'");
    view = finder.findRequiredView(source, R.id.oralCheckRecords, "field '_oralCheckRecrods'");
    target._oralCheckRecrods = finder.castView(view, R.id.oralCheckRecords, "field '_oralCheckRecrods'");
    view = finder.findRequiredView(source, R.id.diagnoseRecords, "field '_diagnoseRecords'");
    target._diagnoseRecords = finder.castView(view, R.id.diagnoseRecords, "field '_diagnoseRecords'");
    view = finder.findRequiredView(source, R.id.cureRecords, "field '_cureRecords'");
    target._cureRecords = finder.castView(view, R.id.cureRecords, "field '_cureRecords'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field '_scrollView'");
    target._scrollView = finder.castView(view, R.id.scroll_view, "field '_scrollView'");
    view = finder.findRequiredView(source, R.id.scroll_wrap, "field '_scrollWrap'");
    target._scrollWrap = finder.castView(view, R.id.scroll_wrap, "field '_scrollWrap'");
    view = finder.findRequiredView(source, R.id.hover_bar, "field '_hoverBar'");
    target._hoverBar = finder.castView(view, R.id.hover_bar, "field '_hoverBar'");
    view = finder.findRequiredView(source, R.id.label_chiefComplaint, "field '_labelChiefComplaint'");
    // The section labels are also stored as plain Views. updateView shows or hides each one
    // together with its content view, and onViewCreated tags each one with TAG_HOVER.
    target._labelChiefComplaint = view;
    view = finder.findRequiredView(source, R.id.label_history, "field '_labelHistory'");
    target._labelHistory = view;
    view = finder.findRequiredView(source, R.id.label_advice, "field '_labelAdvice'");
    target._labelAdvice = view;
    view = finder.findRequiredView(source, R.id.label_cureRecords, "field '_labelCureRecords'");
    target._labelCureRecords = view;
    view = finder.findRequiredView(source, R.id.label_diagnoseRecords, "field '_labelDiagnoseRecords'");
    target._labelDiagnoseRecords = view;
    view = finder.findRequiredView(source, R.id.label_oralCheckRecords, "field '_labelOralCheckRecords'");
    target._labelOralCheckRecords = view;
    view = finder.findRequiredView(source, R.id.label_radiology_check_records, "field '_labelRadiologyCheckRecords'");
    target._labelRadiologyCheckRecords = view;
    view = finder.findRequiredView(source, R.id.label_pastHistory, "field '_labelPastHistory'");
    target._labelPastHistory = view;
    view = finder.findRequiredView(source, R.id.label_treatmentplans, "field '_labelTreatmentplans'");
    target._labelTreatmentplans = view;
    view = finder.findRequiredView(source, R.id.label_comment, "field '_labelComment'");
    target._labelComment = view;
    // This id feeds both a field and a click handler, so the same view is stored and also given a
    // listener.
    view = finder.findRequiredView(source, R.id.add_record, "field '_addRecord' and method 'addRecord'");
    target._addRecord = view;
    // DebouncingOnClickListener ignores clicks that come straight after one already handled, so a
    // quick double tap calls addRecord once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.addRecord();
      }
    });
    // The advice and comment views are cast to TextView because updateTextView later changes their
    // text, gravity and colour.
    view = finder.findRequiredView(source, R.id.advice, "field '_advice'");
    target._advice = finder.castView(view, R.id.advice, "field '_advice'");
    view = finder.findRequiredView(source, R.id.comment, "field '_comment'");
    target._comment = finder.castView(view, R.id.comment, "field '_comment'");
    // The empty-state view is kept as a plain View, since isShowNodata only switches its
    // visibility.
    view = finder.findRequiredView(source, R.id.no_data, "field '_nodataView'");
    target._nodataView = view;
  }

  /**
   * Sets every field that bind assigned back to null, so the fragment keeps no references to the
   * destroyed view tree. The click listener stays on the add-record view itself.
   */
  @Override
  public void unbind(T target) {
    target._chiefComplaint = null;
    target._history = null;
    target._pastHistory = null;
    target._date = null;
    target._desc = null;
    target._doctorName = null;
    target._nameAndStatus = null;
    target.tv_record_time = null;
    target.mTagContainer = null;
    target.mTvDoctor = null;
    target.mTvAssisant = null;
    target.rl_doctor_wrapper = null;
    target.rl_assistant_wrapper = null;
    target._treatmentplans = null;
    target._radiologyCheckRecords = null;
    target._oralCheckRecrods = null;
    target._diagnoseRecords = null;
    target._cureRecords = null;
    target._scrollView = null;
    target._scrollWrap = null;
    target._hoverBar = null;
    target._labelChiefComplaint = null;
    target._labelHistory = null;
    target._labelAdvice = null;
    target._labelCureRecords = null;
    target._labelDiagnoseRecords = null;
    target._labelOralCheckRecords = null;
    target._labelRadiologyCheckRecords = null;
    target._labelPastHistory = null;
    target._labelTreatmentplans = null;
    target._labelComment = null;
    target._addRecord = null;
    target._advice = null;
    target._comment = null;
    target._nodataView = null;
  }
}
