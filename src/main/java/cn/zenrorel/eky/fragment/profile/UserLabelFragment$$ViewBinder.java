/*
 * Finds the view with id list in the source, casts it to CompoundedRecyclerView and stores it in
 * the fragment's _compoundedRecyclerView. unbind clears that field.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

public class UserLabelFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.UserLabelFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the string names the field in that error.
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
    target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target._compoundedRecyclerView = null;
  }
}
