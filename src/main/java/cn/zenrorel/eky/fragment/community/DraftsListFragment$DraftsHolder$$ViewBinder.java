/*
 * Fills a draft row holder's three text views from its row layout. bind resolves the title,
 * content_text and time ids in turn and casts each one to TextView. unbind nulls all three fields,
 * so the holder keeps no view references after it is released.
 */
package cn.zenrorel.eky.fragment.community;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class DraftsListFragment$DraftsHolder$$ViewBinder<T extends DraftsListFragment.DraftsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field '_title'");
    target._title = finder.<TextView>castView(view, R.id.title, "field '_title'");
    view = finder.findRequiredView(source, R.id.content_text, "field '_contentText'");
    target._contentText = finder.<TextView>castView(view, R.id.content_text, "field '_contentText'");
    view = finder.findRequiredView(source, R.id.time, "field '_time'");
    target._time = finder.<TextView>castView(view, R.id.time, "field '_time'");
  }

  @Override
  public void unbind(T target) {
    target._title = null;
    target._contentText = null;
    target._time = null;
  }
}
