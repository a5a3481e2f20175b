/*
 * Connects the views of the fragment's inflated layout to its fields and hooks up the copy button.
 * bind looks up each layout id as a required view and casts it to the type of the matching field.
 * unbind clears those same fields afterwards. bind must run before the fragment touches any of
 * these fields, and after unbind they read as null again.
 */
package cn.zenrorel.eky.fragment.approval;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class BuckleApprovalDetailFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.approval.BuckleApprovalDetailFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted description when the id is not in the layout, so
     * every id below must exist in the layout used by source. There are no optional bindings here.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same local view is reused for every lookup. castView casts to the declared type of
        // the target field, which the compiler infers from the assignment, so a layout widget of
        // the wrong class fails at this point rather than later.
        view = finder.findRequiredView(source, R.id.tv_approval_status, "field '_tvApprovalStatus'");
        target._tvApprovalStatus = finder.castView(view, R.id.tv_approval_status, "field '_tvApprovalStatus'");
        view = finder.findRequiredView(source, R.id.title_content_step, "field 'title_content_step'");
        target.title_content_step = finder.castView(view, R.id.title_content_step, "field 'title_content_step'");
        view = finder.findRequiredView(source, R.id.title_content_percent, "field 'title_content_percent'");
        target.title_content_percent = finder.castView(view, R.id.title_content_percent, "field 'title_content_percent'");
        view = finder.findRequiredView(source, R.id.title_content_isRepeatable, "field 'title_content_isRepeatable'");
        target.title_content_isRepeatable = finder.castView(view, R.id.title_content_isRepeatable, "field 'title_content_isRepeatable'");
        view = finder.findRequiredView(source, R.id.title_content_working_hours, "field 'title_content_working_hours'");
        target.title_content_working_hours = finder.castView(view, R.id.title_content_working_hours, "field 'title_content_working_hours'");
        view = finder.findRequiredView(source, R.id.title_content_doctor, "field 'title_content_doctor'");
        target.title_content_doctor = finder.castView(view, R.id.title_content_doctor, "field 'title_content_doctor'");
        view = finder.findRequiredView(source, R.id.title_content_nurse, "field 'title_content_nurse'");
        target.title_content_nurse = finder.castView(view, R.id.title_content_nurse, "field 'title_content_nurse'");
        view = finder.findRequiredView(source, R.id.title_content_other_people, "field 'title_content_other_people'");
        target.title_content_other_people = finder.castView(view, R.id.title_content_other_people, "field 'title_content_other_people'");
        view = finder.findRequiredView(source, R.id.title_content_executionTime, "field 'title_content_executionTime'");
        target.title_content_executionTime = finder.castView(view, R.id.title_content_executionTime, "field 'title_content_executionTime'");
        view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
        target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
        view = finder.findRequiredView(source, R.id.title_content_code, "field 'title_content_code'");
        target.title_content_code = finder.castView(view, R.id.title_content_code, "field 'title_content_code'");
        view = finder.findRequiredView(source, R.id.title_content_time, "field 'title_content_time'");
        target.title_content_time = finder.castView(view, R.id.title_content_time, "field 'title_content_time'");
        view = finder.findRequiredView(source, R.id.title_content_clinic, "field 'title_content_clinic'");
        target.title_content_clinic = finder.castView(view, R.id.title_content_clinic, "field 'title_content_clinic'");
        view = finder.findRequiredView(source, R.id.title_content_applicantName, "field 'title_content_applicantName'");
        target.title_content_applicantName = finder.castView(view, R.id.title_content_applicantName, "field 'title_content_applicantName'");
        // _historyLabel and _bottomWrap are declared as plain View, so the found view is stored
        // directly without a cast.
        view = finder.findRequiredView(source, R.id.history_label, "field '_historyLabel'");
        target._historyLabel = view;
        view = finder.findRequiredView(source, R.id.history_list, "field '_customListView'");
        target._customListView = finder.castView(view, R.id.history_list, "field '_customListView'");
        view = finder.findRequiredView(source, R.id.tv_left, "field '_btnLeft'");
        target._btnLeft = finder.castView(view, R.id.tv_left, "field '_btnLeft'");
        view = finder.findRequiredView(source, R.id.tv_right, "field '_btnRight'");
        target._btnRight = finder.castView(view, R.id.tv_right, "field '_btnRight'");
        view = finder.findRequiredView(source, R.id.bottom_wrap, "field '_bottomWrap'");
        target._bottomWrap = view;
        // tv_copy has no field of its own. It is looked up only so a click listener can be
        // attached, which is why unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_copy, "method 'onCopyClick'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid
        // double tap calls onCopyClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onCopyClick();
          }
        });
    }

    /**
     * Nulls each of the 19 fields that bind assigned, so the fragment keeps no references to views
     * it no longer shows. The tv_copy listener stays on its view and goes away when the view is
     * discarded.
     */
    @Override public void unbind(T target) {
        target._tvApprovalStatus = null;
        target.title_content_step = null;
        target.title_content_percent = null;
        target.title_content_isRepeatable = null;
        target.title_content_working_hours = null;
        target.title_content_doctor = null;
        target.title_content_nurse = null;
        target.title_content_other_people = null;
        target.title_content_executionTime = null;
        target.tvRemark = null;
        target.title_content_code = null;
        target.title_content_time = null;
        target.title_content_clinic = null;
        target.title_content_applicantName = null;
        target._historyLabel = null;
        target._customListView = null;
        target._btnLeft = null;
        target._btnRight = null;
        target._bottomWrap = null;
    }
}
