/*
 * Binds the progress view of a RequestFragmentDailog: bind finds it by id, requires it and casts
 * it to LottieAnimationView, and unbind sets the field back to null.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

import com.airbnb.lottie.LottieAnimationView;

public class RequestFragmentDailog$$ViewBinder<T extends RequestFragmentDailog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field '_lottieAnimationView'");
    target._lottieAnimationView = (LottieAnimationView) finder.castView(view, R.id.progress,
        "field '_lottieAnimationView'");
  }

  @Override
  public void unbind(T target) {
    target._lottieAnimationView = null;
  }
}
