/*
 * Binds MedalFactorFragment's three text views by id and wires click handlers for two views. The
 * show view calls onShowClicked and the back view calls onBackClicked, each through a
 * DebouncingOnClickListener that drops rapid repeat clicks. unbind clears the fields but leaves
 * the listeners on their views.
 */
package cn.zenrorel.eky.fragment.medal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class MedalFactorFragment$$ViewBinder<T extends MedalFactorFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show, "field 'show' and method 'onShowClicked'");
    target.show = finder.castView(view, R.id.show, "field 'show'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_factor, "field 'tvFactor'");
    target.tvFactor = finder.castView(view, R.id.tv_factor, "field 'tvFactor'");
    view = finder.findRequiredView(source, R.id.tv_current_factor, "field 'tvCurrentFactor'");
    target.tvCurrentFactor = finder.castView(view, R.id.tv_current_factor, "field 'tvCurrentFactor'");
    // The back view is bound only for its click, so there is no field for it and nothing for
    // unbind to clear.
    view = finder.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.show = null;
    target.tvFactor = null;
    target.tvCurrentFactor = null;
  }
}
