/*
 * Fills a NewHolder's five view fields from views found by resource id in the bound source, and
 * clears them on unbind. bind must run before the holder's onBind touches these fields. Each
 * lookup uses findRequiredView, which fails during bind if the layout lacks the id, naming the
 * field from the given description. Otherwise a missing view would only show up later as a null
 * field.
 */
package cn.zenrorel.eky.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommunityHolders$NewHolder$$ViewBinder<T extends CommunityHolders.NewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag, "field '_tag'");
    target._tag = finder.castView(view, R.id.tag, "field '_tag'");
    view = finder.findRequiredView(source, R.id.content_img, "field '_contentImage'");
    target._contentImage = finder.castView(view, R.id.content_img, "field '_contentImage'");
    view = finder.findRequiredView(source, R.id.title, "field '_title'");
    target._title = finder.castView(view, R.id.title, "field '_title'");
    view = finder.findRequiredView(source, R.id.comment, "field '_counter'");
    target._counter = finder.castView(view, R.id.comment, "field '_counter'");
    view = finder.findRequiredView(source, R.id.time, "field '_time'");
    target._time = finder.castView(view, R.id.time, "field '_time'");
  }

  /**
   * Nulling every field drops the holder's references to the old view tree, so a later onBind call
   * would hit null fields until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target._tag = null;
    target._contentImage = null;
    target._title = null;
    target._counter = null;
    target._time = null;
  }
}
