/*
 * Fills a LabelHorizontalHolder's view fields from its item layout and clears them again. bind
 * looks up each id in source through the Finder, casts the view to the field's declared type and
 * assigns it. unbind sets the same six fields back to null, so bind must run before the holder
 * touches them.
 */
package cn.zenrorel.eky.view.community;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommunityHolders$LabelHorizontalHolder$$ViewBinder<T extends CommunityHolders.LabelHorizontalHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_img, "field 'headerImg'");
    target.headerImg = finder.castView(view, R.id.header_img, "field 'headerImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.content_count, "field 'contentCount'");
    target.contentCount = finder.castView(view, R.id.content_count, "field 'contentCount'");
    view = finder.findRequiredView(source, R.id.follow_count, "field 'followCount'");
    target.followCount = finder.castView(view, R.id.follow_count, "field 'followCount'");
    view = finder.findRequiredView(source, R.id.followup, "field 'followup'");
    target.followup = finder.castView(view, R.id.followup, "field 'followup'");
    // bottom_line is kept as a plain View, so there is no cast step and no type mismatch can fail
    // here.
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.bottomLine = view;
  }

  @Override
  public void unbind(T target) {
    target.headerImg = null;
    target.name = null;
    target.contentCount = null;
    target.followCount = null;
    target.followup = null;
    target.bottomLine = null;
  }
}
