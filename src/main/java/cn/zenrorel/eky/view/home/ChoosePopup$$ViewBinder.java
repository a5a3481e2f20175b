/*
 * Wires a ChoosePopup's three view fields to the views with the matching ids in the given source,
 * reporting the quoted field name when a view is missing, and clears those fields again on unbind.
 */
package cn.zenrorel.eky.view.home;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChoosePopup$$ViewBinder<T extends cn.zenrorel.eky.view.home.ChoosePopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = view;
    view = finder.findRequiredView(source, R.id.layout_pop, "field 'layoutPop'");
    target.layoutPop = view;
    view = finder.findRequiredView(source, R.id.clinics, "field '_clinics'");
    // _clinics is declared as a ViewGroup, so the found view is cast to that type, with the id and
    // field name passed along for the error message.
    target._clinics = finder.castView(view, R.id.clinics, "field '_clinics'");
  }

  /**
   * Nulling the fields drops the target's references to its views.
   */
  @Override public void unbind(T target) {
    target.background = null;
    target.layoutPop = null;
    target._clinics = null;
  }
}
