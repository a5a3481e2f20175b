/*
 * Fills the six view fields of a label header holder from its inflated layout, and clears them all
 * on unbind. bind looks up each view by id as required, so a layout missing any of them fails when
 * bind runs instead of leaving a null field.
 */
package cn.zenrorel.eky.fragment.label;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class LabelHomeFragment$LabelViewHolder$$ViewBinder<T extends LabelHomeFragment.LabelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    // bottomLine is declared as a plain View, so unlike the other five fields it is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.bottomLine = view;
  }

  @Override public void unbind(T target) {
    target.headerImg = null;
    target.name = null;
    target.contentCount = null;
    target.followCount = null;
    target.followup = null;
    target.bottomLine = null;
  }
}
