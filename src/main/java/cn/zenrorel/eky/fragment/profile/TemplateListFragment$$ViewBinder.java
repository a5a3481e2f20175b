/*
 * Wires a TemplateListFragment's list widget into its _compoundedRecyclerView field on bind and
 * nulls it again on unbind.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class TemplateListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.TemplateListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout has no view with this id; the message names the field.
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
