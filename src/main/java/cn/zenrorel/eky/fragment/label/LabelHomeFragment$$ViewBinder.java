/*
 * Connects a LabelHomeFragment's list field to the view with id list. bind looks the view up as
 * required and casts it into the field, and unbind sets the field back to null.
 */
package cn.zenrorel.eky.fragment.label;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

public class LabelHomeFragment$$ViewBinder<T extends LabelHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
