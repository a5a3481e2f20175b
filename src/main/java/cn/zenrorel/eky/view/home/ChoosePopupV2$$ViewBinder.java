/*
 * Connects the three views a ChoosePopupV2 uses to their layout ids. bind looks each one up as a
 * required view and casts the clinics container to ViewGroup. unbind sets the same three fields
 * back to null.
 */
package cn.zenrorel.eky.view.home;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChoosePopupV2$$ViewBinder<T extends ChoosePopupV2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = view;
    view = finder.findRequiredView(source, R.id.layout_pop, "field 'layoutPop'");
    target.layoutPop = view;
    view = finder.findRequiredView(source, R.id.clinics, "field '_clinics'");
    // castView takes the view that was just found; the field description only serves as a label in
    // any error it raises.
    target._clinics = (ViewGroup) finder.castView(view, R.id.clinics, "field '_clinics'");
  }

  @Override
  public void unbind(T target) {
    target.background = null;
    target.layoutPop = null;
    target._clinics = null;
  }
}
