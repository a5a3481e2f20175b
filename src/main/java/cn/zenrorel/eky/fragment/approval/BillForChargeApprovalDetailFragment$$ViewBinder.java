/*
 * Wires the views of the charge-approval detail fragment's layout into the fragment's fields, and
 * releases them again. bind looks up each view id in the source and casts it to the widget type of
 * its field before assigning it. It also attaches a click handler to the owner-name row that calls
 * the fragment's onChargeDetailClicked. unbind clears each of the sixteen fields that bind set, so
 * the fields hold views only between the two calls.
 */
package cn.zenrorel.eky.fragment.approval;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;

/**
 * Binding T to the fragment type lets this code assign fields of the fragment or of any subclass.
 * It works only because those fields are not private and this class sits in the same package.
 */
public class BillForChargeApprovalDetailFragment$$ViewBinder<T extends BillForChargeApprovalDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView throws, quoting the description text, when the id
   * is absent from source, and castView throws with the same text when the view has another type.
   * So a layout change that drops or retypes one of these ids fails at bind time instead of
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tvApprovalStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_approval_status, "field 'tvApprovalStatus'"), R.id.tv_approval_status, "field 'tvApprovalStatus'");
    // The owner-name view is looked up once and serves both the field and the listener, which is
    // why its description names both uses.
    view = (View) finder.findRequiredView(source, R.id.owner_name_view, "field 'ownerNameView' and method 'onChargeDetailClicked'");
    target.ownerNameView = (CommonTitleContentView) finder.castView(view, R.id.owner_name_view, "field 'ownerNameView'");
    // The debouncing listener drops a click that follows too soon after one it has just handled,
    // so a quick double tap opens the charge detail only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onChargeDetailClicked();
      }
    });
    target.mrnView = (CommonTitleContentView) finder.castView((View) finder.findRequiredView(source, R.id.mrn_view, "field 'mrnView'"), R.id.mrn_view, "field 'mrnView'");
    target.phoneView = (CommonTitleContentView) finder.castView((View) finder.findRequiredView(source, R.id.phone_view, "field 'phoneView'"), R.id.phone_view, "field 'phoneView'");
    target.practiceView = (CommonTitleContentView) finder.castView((View) finder.findRequiredView(source, R.id.practice_view, "field 'practiceView'"), R.id.practice_view, "field 'practiceView'");
    target.encounterTypeView = (CommonTitleContentView) finder.castView((View) finder.findRequiredView(source, R.id.encounter_type_view, "field 'encounterTypeView'"), R.id.encounter_type_view, "field 'encounterTypeView'");
    target.apptProjectTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.appt_project_tv, "field 'apptProjectTv'"), R.id.appt_project_tv, "field 'apptProjectTv'");
    target.applyDateView = (CommonTitleContentView) finder.castView((View) finder.findRequiredView(source, R.id.apply_date_view, "field 'applyDateView'"), R.id.apply_date_view, "field 'applyDateView'");
    target.applyPracticeView = (CommonTitleContentView) finder.castView((View) finder.findRequiredView(source, R.id.apply_practice_view, "field 'applyPracticeView'"), R.id.apply_practice_view, "field 'applyPracticeView'");
    target.applyNameView = (CommonTitleContentView) finder.castView((View) finder.findRequiredView(source, R.id.apply_name_view, "field 'applyNameView'"), R.id.apply_name_view, "field 'applyNameView'");
    target.approveNameView = (CommonTitleContentView) finder.castView((View) finder.findRequiredView(source, R.id.approve_name_view, "field 'approveNameView'"), R.id.approve_name_view, "field 'approveNameView'");
    target.historyList = (CustomListView) finder.castView((View) finder.findRequiredView(source, R.id.history_list, "field 'historyList'"), R.id.history_list, "field 'historyList'");
    target.historyLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.history_ll, "field 'historyLl'"), R.id.history_ll, "field 'historyLl'");
    target.tvLeft = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'"), R.id.tv_left, "field 'tvLeft'");
    target.tvRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'"), R.id.tv_right, "field 'tvRight'");
    target.bottomWrap = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_wrap, "field 'bottomWrap'"), R.id.bottom_wrap, "field 'bottomWrap'");
  }

  /**
   * Only the fields are cleared. The click listener set in bind stays on its view and goes away
   * with the layout.
   */
  @Override public void unbind(T target) {
    target.tvApprovalStatus = null;
    target.ownerNameView = null;
    target.mrnView = null;
    target.phoneView = null;
    target.practiceView = null;
    target.encounterTypeView = null;
    target.apptProjectTv = null;
    target.applyDateView = null;
    target.applyPracticeView = null;
    target.applyNameView = null;
    target.approveNameView = null;
    target.historyList = null;
    target.historyLl = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.bottomWrap = null;
  }
}
