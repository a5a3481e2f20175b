/*
 * Binds the view with id progress from the given source into the fragment's _lottieAnimationView
 * field, failing through findRequiredView if it is absent, and clears that field again in unbind.
 */
package cn.zenrorel.eky.fragment.account;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

import com.airbnb.lottie.LottieAnimationView;

public class SwitchOfficeFragment$$ViewBinder<T extends SwitchOfficeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.progress, "field '_lottieAnimationView'");
    target._lottieAnimationView = finder.castView(view, R.id.progress, "field '_lottieAnimationView'");
  }

  @Override
  public void unbind(T target) {
    target._lottieAnimationView = null;
  }
}
