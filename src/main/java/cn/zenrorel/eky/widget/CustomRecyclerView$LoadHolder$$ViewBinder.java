/*
 * Fills the three footer views of a CustomRecyclerView.LoadHolder from its item view by id and
 * nulls them on unbind. _loadWrap is assigned without a cast because its field is a plain View.
 */
package cn.zenrorel.eky.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

import com.airbnb.lottie.LottieAnimationView;

// Generated code from Butter Knife. Do not modify!
public class CustomRecyclerView$LoadHolder$$ViewBinder<T extends cn.zenrorel.eky.widget.CustomRecyclerView.LoadHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the item_load layout that LoadHolder passes as source, or
   * findRequiredView fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_wrap, "field '_loadWrap'");
    target._loadWrap = view;
    view = finder.findRequiredView(source, R.id.process_loading, "field '_lottieAnimationView'");
    target._lottieAnimationView = finder.castView(view, R.id.process_loading, "field '_lottieAnimationView'");
    view = finder.findRequiredView(source, R.id.loading_status, "field '_loadingStatus'");
    target._loadingStatus = finder.castView(view, R.id.loading_status, "field '_loadingStatus'");
  }

  @Override public void unbind(T target) {
    target._loadWrap = null;
    target._lottieAnimationView = null;
    target._loadingStatus = null;
  }
}
