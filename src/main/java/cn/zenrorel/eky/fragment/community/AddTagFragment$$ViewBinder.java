/*
 * Binds the tag container view from the layout into an AddTagFragment's _tagContent field and
 * clears that field again on unbind.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AddTagFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.community.AddTagFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tag_content, "field '_tagContent'");
    target._tagContent = (RelativeLayout) finder.castView(view, R.id.tag_content, "field '_tagContent'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference on unbind stops the fragment from keeping the old view.
    target._tagContent = null;
  }
}
