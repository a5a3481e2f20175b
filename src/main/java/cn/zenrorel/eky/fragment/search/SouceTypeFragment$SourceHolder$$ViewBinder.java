/*
 * Binds the tv_title view found in the given source to the holder's _tvTitle field, and unbind
 * clears that field so the holder stops referencing the view.
 */
package cn.zenrorel.eky.fragment.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class SouceTypeFragment$SourceHolder$$ViewBinder<T extends SouceTypeFragment.SourceHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field '_tvTitle'"), R.id.tv_title, "field '_tvTitle'");
  }

  @Override
  public void unbind(T target) {
    target._tvTitle = null;
  }
}
