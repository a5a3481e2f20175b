/*
 * Looks up the seven views of one medal item row by id in source and stores them on a Holer,
 * casting the text and image views to their types. unbind nulls the same seven fields. Holer's
 * constructor triggers this through ButterKnife.bind right after the row is inflated, before it
 * reads icNext's layout params.
 */
package cn.zenrorel.eky.fragment.medal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class MedalListFragment$Holer$$ViewBinder<T extends cn.zenrorel.eky.fragment.medal.MedalListFragment.Holer> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.type, "field 'tvType'");
    target.tvType = (TextView) finder.castView(view, R.id.type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = (TextView) finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.ic_next, "field 'icNext'");
    target.icNext = (ImageView) finder.castView(view, R.id.ic_next, "field 'icNext'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = (TextView) finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.count_bg, "field 'countBg'");
    // countBg and bg are declared as plain View because only their visibility and background are
    // changed, so no cast is needed.
    target.countBg = view;
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bg = view;
  }

  @Override
  public void unbind(T target) {
    target.tvType = null;
    target.desc = null;
    target.image = null;
    target.icNext = null;
    target.count = null;
    target.countBg = null;
    target.bg = null;
  }
}
