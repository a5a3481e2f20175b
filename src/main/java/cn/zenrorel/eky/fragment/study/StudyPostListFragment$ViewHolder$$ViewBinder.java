/*
 * Finds the picture and title views inside one list row and stores them in the holder, failing if
 * either id is absent; unbind clears both references. The row holder's constructor calls bind once
 * for each inflated row.
 */
package cn.zenrorel.eky.fragment.study;

import android.view.View;

import butterknife.ButterKnife;

public class StudyPostListFragment$ViewHolder$$ViewBinder<T extends StudyPostListFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.zenrorel.eky.R.id.pic, "field '_pic'");
    target._pic = finder.castView(view, cn.zenrorel.eky.R.id.pic, "field '_pic'");
    view = finder.findRequiredView(source, cn.zenrorel.eky.R.id.title, "field '_title'");
    target._title = finder.castView(view, cn.zenrorel.eky.R.id.title, "field '_title'");
  }

  @Override public void unbind(T target) {
    target._pic = null;
    target._title = null;
  }
}
