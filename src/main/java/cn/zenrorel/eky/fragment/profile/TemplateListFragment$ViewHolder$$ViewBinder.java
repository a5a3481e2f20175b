/*
 * Binds the label view of a TemplateListFragment row holder from its inflated item view and clears
 * it on unbind.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class TemplateListFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.TemplateListFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A row layout without this id makes binding throw, so each item layout must contain it.
    view = finder.findRequiredView(source, R.id.label, "field '_label'");
    target._label = finder.castView(view, R.id.label, "field '_label'");
  }

  @Override public void unbind(T target) {
    target._label = null;
  }
}
