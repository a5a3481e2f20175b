/*
 * Binds the three TextViews of one relationship row to a RelationHolder through ButterKnife and
 * clears them again in unbind. Each lookup is required and is cast to TextView.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CustomerRelationshipFragment$RelationHolder$$ViewBinder<T extends CustomerRelationshipFragment.RelationHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field '_tvName'");
    target._tvName = finder.castView(view, R.id.tv_name, "field '_tvName'");
    // The view with id tv_status goes into the field _tvShip, which the holder fills with the
    // relation type.
    view = finder.findRequiredView(source, R.id.tv_status, "field '_tvShip'");
    target._tvShip = finder.castView(view, R.id.tv_status, "field '_tvShip'");
    view = finder.findRequiredView(source, R.id.tv_mark, "field '_tvMark'");
    target._tvMark = finder.castView(view, R.id.tv_mark, "field '_tvMark'");
  }

  @Override
  public void unbind(T target) {
    target._tvName = null;
    target._tvShip = null;
    target._tvMark = null;
  }
}
