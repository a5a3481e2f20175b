/*
 * Connects a search-result row holder to its layout. bind finds each of four views by id in source
 * and casts it into the matching holder field, and unbind nulls the same fields so the holder
 * stops referring to the views.
 */
package cn.zenrorel.eky.fragment.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class OverallConsumerFragment$ViewHolder$$ViewBinder<T extends OverallConsumerFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is missing from source, and the quoted field name appears
    // in that error.
    target.headerImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.header_img, "field 'headerImage'"), R.id.header_img, "field 'headerImage'");
    target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.isIden = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.is_iden, "field 'isIden'"), R.id.is_iden, "field 'isIden'");
    target.followup = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.followup, "field 'followup'"), R.id.followup, "field 'followup'");
  }

  @Override
  public void unbind(T target) {
    target.headerImage = null;
    target.name = null;
    target.isIden = null;
    target.followup = null;
  }
}
