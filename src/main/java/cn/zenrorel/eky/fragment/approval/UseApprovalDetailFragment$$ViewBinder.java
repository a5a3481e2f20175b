/*
 * Connects the views of a UseApprovalDetailFragment's layout to its fields and hooks the copy
 * button's click to the fragment's onCopyClick, following ButterKnife's ViewBinder contract. bind
 * looks up each view by resource id through the Finder in the source, casts it to the field's
 * declared type and stores it on the target. unbind later clears the same fields so the fragment
 * no longer holds views that were torn down. The two methods must list the same fields, so adding
 * or removing a bound field means editing both.
 */
package cn.zenrorel.eky.fragment.approval;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.core.widget.TitleContentWithLine;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;

public class UseApprovalDetailFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.approval.UseApprovalDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable reused for every lookup, because each view is stored on the target
    // right after it is found.
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every binding here is mandatory and never leaves a field null.
    view = finder.findRequiredView(source, R.id.tv_approval_status, "field '_tvApprovalStatus'");
    target._tvApprovalStatus = (TextView) finder.castView(view, R.id.tv_approval_status, "field '_tvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.ll_products, "field 'll_products'");
    target.ll_products = (SimulateListView) finder.castView(view, R.id.ll_products, "field 'll_products'");
    view = finder.findRequiredView(source, R.id.title_content_code, "field 'title_content_code'");
    target.title_content_code = (TitleContentWithLine) finder.castView(view, R.id.title_content_code, "field 'title_content_code'");
    view = finder.findRequiredView(source, R.id.title_content_time, "field 'title_content_time'");
    target.title_content_time = (TitleContentWithLine) finder.castView(view, R.id.title_content_time, "field 'title_content_time'");
    view = finder.findRequiredView(source, R.id.title_content_clinic, "field 'title_content_clinic'");
    target.title_content_clinic = (TitleContentWithLine) finder.castView(view, R.id.title_content_clinic, "field 'title_content_clinic'");
    view = finder.findRequiredView(source, R.id.title_content_applicantName, "field 'title_content_applicantName'");
    target.title_content_applicantName = (TitleContentWithLine) finder.castView(view, R.id.title_content_applicantName, "field 'title_content_applicantName'");
    view = finder.findRequiredView(source, R.id.title_content_note, "field 'title_content_note'");
    target.title_content_note = (TitleContentWithLine) finder.castView(view, R.id.title_content_note, "field 'title_content_note'");
    view = finder.findRequiredView(source, R.id.history_label, "field '_historyLabel'");
    // _historyLabel and _bottomWrap are declared as plain View, so the found view is stored
    // without a cast.
    target._historyLabel = view;
    view = finder.findRequiredView(source, R.id.history_list, "field '_customListView'");
    target._customListView = (CustomListView) finder.castView(view, R.id.history_list, "field '_customListView'");
    view = finder.findRequiredView(source, R.id.tv_left, "field '_btnLeft'");
    target._btnLeft = (TextView) finder.castView(view, R.id.tv_left, "field '_btnLeft'");
    view = finder.findRequiredView(source, R.id.tv_right, "field '_btnRight'");
    target._btnRight = (TextView) finder.castView(view, R.id.tv_right, "field '_btnRight'");
    view = finder.findRequiredView(source, R.id.bottom_wrap, "field '_bottomWrap'");
    target._bottomWrap = view;
    // tv_copy has no field on the fragment; only its listener is set, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_copy, "method 'onCopyClick'");
    // The debouncing listener suppresses rapid repeat clicks before it calls doClick, so one burst
    // of taps copies only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCopyClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set in bind; the click listener stays on the tv_copy view itself.
    target._tvApprovalStatus = null;
    target.ll_products = null;
    target.title_content_code = null;
    target.title_content_time = null;
    target.title_content_clinic = null;
    target.title_content_applicantName = null;
    target.title_content_note = null;
    target._historyLabel = null;
    target._customListView = null;
    target._btnLeft = null;
    target._btnRight = null;
    target._bottomWrap = null;
  }
}
