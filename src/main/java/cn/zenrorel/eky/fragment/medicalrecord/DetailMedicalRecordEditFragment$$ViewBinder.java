/*
 * Binds the edit fragment's layout views to its fields with ButterKnife and sends clicks on ten of
 * them to the fragment's handler methods. bind has to run after the layout is inflated, and the
 * fragment calls it from initView. unbind clears all seventeen view fields again, so the fragment
 * must not use them after that call.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.TitleContentWithLine;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.RecordListView2;

public class DetailMedicalRecordEditFragment$$ViewBinder<T extends DetailMedicalRecordEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is looked up by id in source. ButterKnife's findRequiredView throws when
   * the id is absent and names the field and method in its message. A layout that lacks any of
   * these ids therefore fails here at bind time, not later on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_treatment_time, "field 'common_treatment_time' and method 'treatmentTime'");
    target.common_treatment_time = finder.castView(view, R.id.common_treatment_time, "field 'common_treatment_time'");
    // A debouncing listener drops a click that arrives while an earlier one is still being
    // handled. A fast double tap on a row therefore opens its picker or editor screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.treatmentTime();
      }
    });
    view = finder.findRequiredView(source, R.id.common_doctor, "field 'common_doctor' and method 'chooseDoctor'");
    target.common_doctor = finder.castView(view, R.id.common_doctor, "field 'common_doctor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseDoctor();
      }
    });
    view = finder.findRequiredView(source, R.id.common_assistant, "field 'common_assistant' and method 'chooseAssistant'");
    target.common_assistant = finder.castView(view, R.id.common_assistant, "field 'common_assistant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseAssistant();
      }
    });
    view = finder.findRequiredView(source, R.id.common_template, "field 'common_template' and method 'templateClicked'");
    target.common_template = finder.castView(view, R.id.common_template, "field 'common_template'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.templateClicked();
      }
    });
    // The two visit-type toggles are bound as plain views with no listener here. The fragment
    // attaches its own click listeners to them in onViewCreated.
    target.tv_first = finder.findRequiredView(source, R.id.tv_first, "field 'tv_first'");
    target.tv_not_first = finder.findRequiredView(source, R.id.tv_not_first, "field 'tv_not_first'");
    view = finder.findRequiredView(source, R.id.line_main_statement, "field 'line_main_statement' and method 'editChiefComplaintClicked'");
    target.line_main_statement = finder.castView(view, R.id.line_main_statement, "field 'line_main_statement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editChiefComplaintClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.line_history, "field 'line_history' and method 'editHistoryClicked'");
    target.line_history = finder.castView(view, R.id.line_history, "field 'line_history'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editHistoryClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.line_post_history, "field 'line_post_history' and method 'editPastHistoryClicked'");
    target.line_post_history = finder.castView(view, R.id.line_post_history, "field 'line_post_history'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editPastHistoryClicked();
      }
    });
    // The five record sections get no click listener from the binder, because the fragment
    // registers image and description listeners on them itself. Each lookup is cast to the field's
    // RecordListView2 type.
    target.record_oral_examination = finder.castView(finder.<View>findRequiredView(source, R.id.record_oral_examination, "field 'record_oral_examination'"), R.id.record_oral_examination, "field 'record_oral_examination'");
    target.record_radiologyCheck = finder.castView(finder.<View>findRequiredView(source, R.id.record_radiologyCheck, "field 'record_radiologyCheck'"), R.id.record_radiologyCheck, "field 'record_radiologyCheck'");
    target.record_diagnose = finder.castView(finder.<View>findRequiredView(source, R.id.record_diagnose, "field 'record_diagnose'"), R.id.record_diagnose, "field 'record_diagnose'");
    target.record_treatmentPlan = finder.castView(finder.<View>findRequiredView(source, R.id.record_treatmentPlan, "field 'record_treatmentPlan'"), R.id.record_treatmentPlan, "field 'record_treatmentPlan'");
    target.record_cureRecords = finder.castView(finder.<View>findRequiredView(source, R.id.record_cureRecords, "field 'record_cureRecords'"), R.id.record_cureRecords, "field 'record_cureRecords'");
    view = finder.findRequiredView(source, R.id.line_advice, "field 'line_advice' and method 'editAdviceClicked'");
    target.line_advice = finder.castView(view, R.id.line_advice, "field 'line_advice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editAdviceClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.line_comment, "field 'line_comment' and method 'editCommentClicked'");
    target.line_comment = finder.castView(view, R.id.line_comment, "field 'line_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editCommentClicked();
      }
    });
    // The delete view is stored uncast. Its click goes to onDeleteClicked, which checks permission
    // and frozen state before asking for confirmation.
    view = finder.findRequiredView(source, R.id.delete, "field '_delete' and method 'onDeleteClicked'");
    target._delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.common_treatment_time = null;
    target.common_doctor = null;
    target.common_assistant = null;
    target.common_template = null;
    target.tv_first = null;
    target.tv_not_first = null;
    target.line_main_statement = null;
    target.line_history = null;
    target.line_post_history = null;
    target.record_oral_examination = null;
    target.record_radiologyCheck = null;
    target.record_diagnose = null;
    target.record_treatmentPlan = null;
    target.record_cureRecords = null;
    target.line_advice = null;
    target.line_comment = null;
    target._delete = null;
  }
}
