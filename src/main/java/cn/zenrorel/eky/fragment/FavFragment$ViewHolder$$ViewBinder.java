/*
 * Fills a favorite row's thumbnail, title and date fields from the inflated row view, and nulls
 * them on unbind. The ViewHolder constructor calls ButterKnife.bind with its itemView, so each row
 * is bound once, when it is created.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class FavFragment$ViewHolder$$ViewBinder<T extends FavFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a row layout missing one of these ids fails at bind time rather
    // than later when the field is used.
    view = (View) finder.findRequiredView(source, R.id.thumbnail, "field '_thumbnail'");
    target._thumbnail = (ImageView) finder.castView(view, R.id.thumbnail, "field '_thumbnail'");
    view = (View) finder.findRequiredView(source, R.id.title, "field '_title'");
    target._title = (TextView) finder.castView(view, R.id.title, "field '_title'");
    view = (View) finder.findRequiredView(source, R.id.date, "field '_date'");
    target._date = (TextView) finder.castView(view, R.id.date, "field '_date'");
  }

  @Override
  public void unbind(T target) {
    target._thumbnail = null;
    target._title = null;
    target._date = null;
  }
}
