/*
 * Fills a label row holder's six view fields from its item layout through ButterKnife's Finder.
 * Each view is looked up by resource id and, except bottomLine, cast to its widget type. unbind
 * sets all six back to null.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class UserLabelFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.profile.UserLabelFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_img, "field 'headerImg'");
    target.headerImg = (ImageView) finder.castView(view, R.id.header_img, "field 'headerImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.content_count, "field 'contentCount'");
    target.contentCount = (TextView) finder.castView(view, R.id.content_count, "field 'contentCount'");
    view = finder.findRequiredView(source, R.id.follow_count, "field 'followCount'");
    target.followCount = (TextView) finder.castView(view, R.id.follow_count, "field 'followCount'");
    view = finder.findRequiredView(source, R.id.followup, "field 'followup'");
    target.followup = (TextView) finder.castView(view, R.id.followup, "field 'followup'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    // bottomLine is kept as a plain View, so no cast is needed.
    target.bottomLine = view;
  }

  @Override
  public void unbind(T target) {
    // Once every field is null the holder no longer references the row's views, so bind must run
    // again before onBind touches them.
    target.headerImg = null;
    target.name = null;
    target.contentCount = null;
    target.followCount = null;
    target.followup = null;
    target.bottomLine = null;
  }
}
