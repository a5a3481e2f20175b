/*
 * Finds the view with id list inside the source, casts it and stores it in the fragment's
 * _compoundedRecyclerView field; unbind clears that field again.
 */
package cn.zenrorel.eky.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

public class MessageMixFragment$$ViewBinder<T extends MessageMixFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    // castView fails, quoting the field description, if the found view is not a
    // CompoundedRecyclerView.
    target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
