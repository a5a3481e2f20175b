/*
 * Finds the required content TextView in a complaint row view, casts it, and stores it in the
 * holder's content field. unbind sets that field back to null, so the holder no longer refers to
 * the view.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ComplaintFragment$ViewHolder$$ViewBinder<T extends ComplaintFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.content = null;
  }
}
