/*
 * Connects an ImagChoosePager to its inflated views: bind finds the background, popup and list
 * container by id in source, failing if any is absent, and stores them in the target's fields;
 * unbind clears the same three fields.
 */
package cn.zenrorel.eky.appt;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ImagChoosePager$$ViewBinder<T extends ImagChoosePager> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = view;
    view = finder.findRequiredView(source, R.id.layout_pop, "field 'layoutPop'");
    target.layoutPop = view;
    view = finder.findRequiredView(source, R.id.clinics, "field '_clinics'");
    target._clinics = (ViewGroup) finder.castView(view, R.id.clinics, "field '_clinics'");
  }

  @Override
  public void unbind(T target) {
    target.background = null;
    target.layoutPop = null;
    target._clinics = null;
  }
}
