/*
 * Binds a complaint row: bind looks up the required R.id.content view inside the row and stores it
 * as the holder's TextView content, and unbind sets that field back to null.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ComplaintFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.ComplaintFragment.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.content = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.content = null;
  }
}
