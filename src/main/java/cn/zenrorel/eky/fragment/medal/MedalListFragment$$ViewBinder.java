/*
 * Wires MedalListFragment's layout to its fields and click handlers. bind looks up each view by id
 * in source, casts it to the field's type and stores it on target, then attaches click listeners
 * that call onYinZiClicked and onBackClicked on the fragment. unbind clears the view fields so the
 * fragment stops holding those views. bind has to run on an inflated layout, which
 * MedalListFragment.onViewCreated does through ButterKnife.bind.
 */
package cn.zenrorel.eky.fragment.medal;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CircleImageView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.MyPtrFrameLayout;

public class MedalListFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.medal.MedalListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup; each step finds and then casts, and the string names the
    // field or method in the error raised when the id is missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = (CircleImageView) finder.castView(view, R.id.photo, "field 'photo'");
    // yinzi is both a field and a click target, so the same found view is cast for the field and
    // then receives the listener.
    view = finder.findRequiredView(source, R.id.yinzi, "field 'yinzi' and method 'onYinZiClicked'");
    target.yinzi = (TextView) finder.castView(view, R.id.yinzi, "field 'yinzi'");
    // DebouncingOnClickListener ignores clicks that follow another one too closely, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onYinZiClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = (MyPtrFrameLayout) finder.castView(view, R.id.pull_to_refresh, "field 'pullToRefresh'");
    view = finder.findRequiredView(source, R.id.work_recyclerview, "field 'workRecyclerview'");
    target.workRecyclerview = (RecyclerView) finder.castView(view, R.id.work_recyclerview, "field 'workRecyclerview'");
    view = finder.findRequiredView(source, R.id.model_recyclerview, "field 'modelRecyclerview'");
    target.modelRecyclerview = (RecyclerView) finder.castView(view, R.id.model_recyclerview, "field 'modelRecyclerview'");
    view = finder.findRequiredView(source, R.id.follower_recyclerview, "field 'followerRecyclerview'");
    target.followerRecyclerview = (RecyclerView) finder.castView(view, R.id.follower_recyclerview, "field 'followerRecyclerview'");
    view = finder.findRequiredView(source, R.id.identify_recyclerview, "field 'identifyRecyclerview'");
    target.identifyRecyclerview = (RecyclerView) finder.castView(view, R.id.identify_recyclerview, "field 'identifyRecyclerview'");
    // back is only a click target with no field, so it is found but not cast or stored, and unbind
    // has nothing to clear for it.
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
    // Only the nine view fields are nulled; the click listeners set in bind stay on their views.
    target.photo = null;
    target.yinzi = null;
    target.name = null;
    target.scrollView = null;
    target.pullToRefresh = null;
    target.workRecyclerview = null;
    target.modelRecyclerview = null;
    target.followerRecyclerview = null;
    target.identifyRecyclerview = null;
  }
}
