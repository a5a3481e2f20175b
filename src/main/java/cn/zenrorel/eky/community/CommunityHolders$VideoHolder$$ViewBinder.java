/*
 * Fills a VideoHolder's six view fields from its item layout by resource id, and nulls them on
 * unbind. The countdown field is cast to the app's TimerTextView, so the surplus_time view in the
 * layout must be of that type. Lookups use findRequiredView, so a missing id fails during bind.
 */
package cn.zenrorel.eky.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.TimerTextView;

public class CommunityHolders$VideoHolder$$ViewBinder<T extends CommunityHolders.VideoHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.surplus_time, "field '_timerTextView'");
    target._timerTextView = finder.castView(view, R.id.surplus_time, "field '_timerTextView'");
    view = finder.findRequiredView(source, R.id.content_img, "field '_contentImg'");
    target._contentImg = finder.castView(view, R.id.content_img, "field '_contentImg'");
    view = finder.findRequiredView(source, R.id.status, "field '_status'");
    target._status = finder.castView(view, R.id.status, "field '_status'");
    view = finder.findRequiredView(source, R.id.tip, "field '_tip'");
    target._tip = finder.castView(view, R.id.tip, "field '_tip'");
    view = finder.findRequiredView(source, R.id.title, "field '_title'");
    target._title = finder.castView(view, R.id.title, "field '_title'");
    view = finder.findRequiredView(source, R.id.sub_title, "field '_subTitle'");
    target._subTitle = finder.castView(view, R.id.sub_title, "field '_subTitle'");
  }

  /**
   * Nulling the fields drops the views. Any countdown listener set on the old TimerTextView stays
   * attached to that view object.
   */
  @Override
  public void unbind(T target) {
    target._timerTextView = null;
    target._contentImg = null;
    target._status = null;
    target._tip = null;
    target._title = null;
    target._subTitle = null;
  }
}
