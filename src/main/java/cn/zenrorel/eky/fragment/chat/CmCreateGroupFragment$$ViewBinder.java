/*
 * ButterKnife binder for CmCreateGroupFragment. bind finds the required list view in source and
 * casts it into _compoundedLoadRecyclerView, failing if it is absent. unbind sets that field back
 * to null.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CmCreateGroupFragment$$ViewBinder<T extends CmCreateGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedLoadRecyclerView'");
    target._compoundedLoadRecyclerView = finder.castView(view, R.id.list, "field '_compoundedLoadRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedLoadRecyclerView = null;
  }
}
