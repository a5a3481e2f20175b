/*
 * Binds eleven view fields of a TrainingHolder and clears them in unbind. Unlike the Live, New and
 * Video holders, which use tag_wrap, this one reads tags_wrap and attaches no click listener, so
 * this binder routes no taps to the holder. Each lookup throws with the quoted field name if
 * source lacks the id or the view does not fit the field's type.
 */
package cn.zenrorel.eky.view.community;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommunityHolders$TrainingHolder$$ViewBinder<T extends CommunityHolders.TrainingHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tags_wrap is stored as a plain View and bound first, so it is already set if a later lookup
    // fails.
    view = finder.findRequiredView(source, R.id.tags_wrap, "field '_tagsWrap'");
    target._tagsWrap = view;
    view = finder.findRequiredView(source, R.id.header_img, "field '_tagImage'");
    target._tagImage = finder.castView(view, R.id.header_img, "field '_tagImage'");
    view = finder.findRequiredView(source, R.id.name, "field '_tvName'");
    target._tvName = finder.castView(view, R.id.name, "field '_tvName'");
    view = finder.findRequiredView(source, R.id.content_img, "field '_contentImg'");
    target._contentImg = finder.castView(view, R.id.content_img, "field '_contentImg'");
    // The tv_ ids for way, sponsor, type, title, time, address and price each go to the matching
    // _tv field. All of them must exist in the layout, since none is optional.
    view = finder.findRequiredView(source, R.id.tv_way, "field '_tvWay'");
    target._tvWay = finder.castView(view, R.id.tv_way, "field '_tvWay'");
    view = finder.findRequiredView(source, R.id.tv_sponsor, "field '_tvSponsor'");
    target._tvSponsor = finder.castView(view, R.id.tv_sponsor, "field '_tvSponsor'");
    view = finder.findRequiredView(source, R.id.tv_type, "field '_tvType'");
    target._tvType = finder.castView(view, R.id.tv_type, "field '_tvType'");
    view = finder.findRequiredView(source, R.id.tv_title, "field '_tvTitle'");
    target._tvTitle = finder.castView(view, R.id.tv_title, "field '_tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_time, "field '_tvTime'");
    target._tvTime = finder.castView(view, R.id.tv_time, "field '_tvTime'");
    view = finder.findRequiredView(source, R.id.tv_address, "field '_tvAddress'");
    target._tvAddress = finder.castView(view, R.id.tv_address, "field '_tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_price, "field '_tvPrice'");
    target._tvPrice = finder.castView(view, R.id.tv_price, "field '_tvPrice'");
  }

  @Override
  public void unbind(T target) {
    target._tagsWrap = null;
    target._tagImage = null;
    target._tvName = null;
    target._contentImg = null;
    target._tvWay = null;
    target._tvSponsor = null;
    target._tvType = null;
    target._tvTitle = null;
    target._tvTime = null;
    target._tvAddress = null;
    target._tvPrice = null;
  }
}
