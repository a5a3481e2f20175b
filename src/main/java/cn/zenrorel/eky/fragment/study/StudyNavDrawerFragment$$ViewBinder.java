/*
 * Binds the ListView with id list into the fragment's _list field, where findRequiredView fails if
 * the layout lacks it, and unbind clears the field so the view is not held.
 */
package cn.zenrorel.eky.fragment.study;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class StudyNavDrawerFragment$$ViewBinder<T extends StudyNavDrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field '_list'");
    target._list = finder.castView(view, R.id.list, "field '_list'");
  }

  @Override public void unbind(T target) {
    target._list = null;
  }
}
