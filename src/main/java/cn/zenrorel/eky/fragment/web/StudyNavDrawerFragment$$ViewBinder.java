/*
 * Binds the drawer fragment's list field to the view with id list, failing through the finder if
 * that view is absent. unbind nulls the field so the fragment keeps no reference to a destroyed
 * view.
 */
package cn.zenrorel.eky.fragment.web;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class StudyNavDrawerFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.web.StudyNavDrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._list = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field '_list'"), R.id.list, "field '_list'");
  }

  @Override
  public void unbind(T target) {
    target._list = null;
  }
}
