/*
 * Binds the drafts list fragment's only view field. bind finds the view with id list in the source
 * and casts it into the target's _compoundedRecyclerView. unbind clears that reference.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

public class DraftsListFragment$$ViewBinder<T extends DraftsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description is passed so that a missing view is reported by field name.
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = finder.<CompoundedRecyclerView>castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
