/*
 * Fills a LableHolder's top view, header label and group checkbox from its item_lable_doctor row,
 * and nulls them on unbind.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChooseDoctorListFragment$LableHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.ChooseDoctorListFragment.LableHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top, "field '_top'");
    // _top is declared as a plain View, so it is stored without castView; the other two are cast
    // to their widget types.
    target._top = view;
    view = finder.findRequiredView(source, R.id.label, "field '_label'");
    target._label = finder.castView(view, R.id.label, "field '_label'");
    view = finder.findRequiredView(source, R.id.checkbox, "field '_checkBox'");
    target._checkBox = finder.castView(view, R.id.checkbox, "field '_checkBox'");
  }

  @Override
  public void unbind(T target) {
    target._top = null;
    target._label = null;
    target._checkBox = null;
  }
}
