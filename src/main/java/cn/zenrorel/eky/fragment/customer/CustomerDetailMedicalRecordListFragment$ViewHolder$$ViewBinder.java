/*
 * Butter Knife binder for a record list row. bind finds the date, type and diagnosis text views in
 * the inflated row and assigns them to the holder's fields, and unbind sets all three back to
 * null. Every lookup is required, so the row layout must contain all three ids.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class CustomerDetailMedicalRecordListFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.customer.CustomerDetailMedicalRecordListFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field '_date'");
    // castView checks that the found view fits the TextView field, and it names the field in its
    // error if it does not.
    target._date = (TextView) finder.castView(view, R.id.date, "field '_date'");
    view = finder.findRequiredView(source, R.id.type, "field '_type'");
    target._type = (TextView) finder.castView(view, R.id.type, "field '_type'");
    view = finder.findRequiredView(source, R.id.diagnoseRecords, "field '_diagnoseRecords'");
    target._diagnoseRecords = (TextView) finder.castView(view, R.id.diagnoseRecords, "field '_diagnoseRecords'");
  }

  @Override public void unbind(T target) {
    target._date = null;
    target._type = null;
    target._diagnoseRecords = null;
  }
}
