/*
 * Binds the view with id progress to the _lottieAnimationView field of a SwitchOfficeFragmentV2,
 * requiring the view to be present in the source, and sets the field back to null on unbind.
 */
package cn.zenrorel.eky.fragment.account;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

import com.airbnb.lottie.LottieAnimationView;

public class SwitchOfficeFragmentV2$$ViewBinder<T extends SwitchOfficeFragmentV2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field '_lottieAnimationView'");
    target._lottieAnimationView = finder.castView(view, R.id.progress, "field '_lottieAnimationView'");
  }

  @Override public void unbind(T target) {
    target._lottieAnimationView = null;
  }
}
