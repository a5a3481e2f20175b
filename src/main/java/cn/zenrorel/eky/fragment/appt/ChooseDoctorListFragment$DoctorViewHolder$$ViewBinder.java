/*
 * Fills a DoctorViewHolder's name, appointment count and checkbox from its item_value_doctor row,
 * failing with the quoted field name if an id is absent; unbind nulls them again.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChooseDoctorListFragment$DoctorViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.ChooseDoctorListFragment.DoctorViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.count, "field 'tvCount'");
    // The lookup is scoped to this row's view, so sharing the checkbox id with header rows causes
    // no clash.
    view = finder.findRequiredView(source, R.id.checkbox, "field '_checked'");
    target._checked = finder.castView(view, R.id.checkbox, "field '_checked'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.tvCount = null;
    target._checked = null;
  }
}
