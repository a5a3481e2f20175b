/*
 * Binds MyBarChart's title text and bar container by id from its inflated layout, failing with the
 * quoted field name if either is missing. unbind clears both fields again.
 */
package cn.zenrorel.eky.fragment.reports;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class MyBarChart$$ViewBinder<T extends MyBarChart> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.bar_chart, "field 'mBarChart'");
    target.mBarChart = finder.castView(view, R.id.bar_chart, "field 'mBarChart'");
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mBarChart = null;
  }
}
