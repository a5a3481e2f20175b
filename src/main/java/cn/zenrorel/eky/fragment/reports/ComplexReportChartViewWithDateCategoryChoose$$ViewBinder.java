/*
 * ButterKnife binder that looks up four required views in source by their layout ids and casts
 * each one into the matching field of the target. unbind clears the same four fields so the target
 * no longer holds the views.
 */
package cn.zenrorel.eky.fragment.reports;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

import com.google.android.material.tabs.TabLayout;

public class ComplexReportChartViewWithDateCategoryChoose$$ViewBinder<T extends ComplexReportChartViewWithDateCategoryChoose> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when an id is absent, so
    // every id here must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.date_tabLayout, "field 'mDateTabLayout'");
    target.mDateTabLayout = finder.castView(view, R.id.date_tabLayout, "field 'mDateTabLayout'");
    view = finder.findRequiredView(source, R.id.fl_chart_container, "field 'mFlChartContainer'");
    target.mFlChartContainer = finder.castView(view, R.id.fl_chart_container, "field 'mFlChartContainer'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.fl_detail_container, "field 'mFlDetailContainer'");
    target.mFlDetailContainer = finder.castView(view, R.id.fl_detail_container, "field 'mFlDetailContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mDateTabLayout = null;
    target.mFlChartContainer = null;
    target.mTabLayout = null;
    target.mFlDetailContainer = null;
  }
}
