/*
 * Connects FavFragment's list and error-view fields to views in its layout. bind must run after
 * the layout is inflated, and unbind nulls both fields so the fragment no longer holds those
 * views.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.eky.R;

public class FavFragment$$ViewBinder<T extends FavFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the failure raised when the layout lacks this id
    // or the view has another type.
    view = (View) finder.findRequiredView(source, R.id.list, "field '_list'");
    target._list = (RecyclerView) finder.castView(view, R.id.list, "field '_list'");
    view = (View) finder.findRequiredView(source, R.id.error_view, "field '_errorView'");
    target._errorView = (ErrorView) finder.castView(view, R.id.error_view, "field '_errorView'");
  }

  @Override
  public void unbind(T target) {
    target._list = null;
    target._errorView = null;
  }
}
