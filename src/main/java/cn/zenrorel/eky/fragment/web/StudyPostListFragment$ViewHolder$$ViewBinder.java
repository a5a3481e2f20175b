/*
 * Binds a post row holder's cover image and title views by id, failing through the finder if
 * either is missing, and nulls both on unbind. The holder's constructor calls this binding through
 * ButterKnife.bind on its itemView.
 */
package cn.zenrorel.eky.fragment.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class StudyPostListFragment$ViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.web.StudyPostListFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._pic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pic, "field '_pic'"), R.id.pic, "field '_pic'");
    target._title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field '_title'"), R.id.title, "field '_title'");
  }

  @Override
  public void unbind(T target) {
    target._pic = null;
    target._title = null;
  }
}
