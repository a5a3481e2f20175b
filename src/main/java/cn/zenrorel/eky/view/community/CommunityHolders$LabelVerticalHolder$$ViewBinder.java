/*
 * Assigns the three views of a LabelVerticalHolder in bind and nulls them in unbind. Each lookup
 * throws, with the quoted field name in its message, when source lacks the id or the view has the
 * wrong type. Fields set before the failing lookup stay assigned.
 */
package cn.zenrorel.eky.view.community;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommunityHolders$LabelVerticalHolder$$ViewBinder<T extends CommunityHolders.LabelVerticalHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_img, "field 'headerImg'");
    target.headerImg = finder.castView(view, R.id.header_img, "field 'headerImg'");
    view = finder.findRequiredView(source, R.id.followup, "field 'followup'");
    target.followup = finder.castView(view, R.id.followup, "field 'followup'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.headerImg = null;
    target.followup = null;
    target.name = null;
  }
}
