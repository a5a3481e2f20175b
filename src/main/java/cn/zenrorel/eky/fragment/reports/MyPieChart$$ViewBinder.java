/*
 * Wires the views of an inflated pie-chart layout into a MyPieChart's package-visible fields, and
 * clears them again. bind looks up each id in source and casts the view to the field's type; a
 * missing view makes findRequiredView fail, naming the quoted field. unbind sets the same seven
 * fields to null so the target no longer holds the views.
 */
package cn.zenrorel.eky.fragment.reports;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

import com.github.mikephil.charting.charts.PieChart;

public class MyPieChart$$ViewBinder<T extends MyPieChart> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only names the field in the error raised when the id is absent from
    // source.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.pieChart, "field 'mPieChart'");
    target.mPieChart = finder.castView(view, R.id.pieChart, "field 'mPieChart'");
    view = finder.findRequiredView(source, R.id.tv_sub_title, "field 'mTvSubTitle'");
    target.mTvSubTitle = finder.castView(view, R.id.tv_sub_title, "field 'mTvSubTitle'");
    view = finder.findRequiredView(source, R.id.sub_pieChart, "field 'mSubPieChart'");
    target.mSubPieChart = finder.castView(view, R.id.sub_pieChart, "field 'mSubPieChart'");
    view = finder.findRequiredView(source, R.id.ll_sub, "field 'mLlSub'");
    target.mLlSub = finder.castView(view, R.id.ll_sub, "field 'mLlSub'");
    view = finder.findRequiredView(source, R.id.ll_legend, "field 'llLegend'");
    target.llLegend = finder.castView(view, R.id.ll_legend, "field 'llLegend'");
    view = finder.findRequiredView(source, R.id.ll_legend2, "field 'llLegend2'");
    target.llLegend2 = finder.castView(view, R.id.ll_legend2, "field 'llLegend2'");
  }

  /**
   * After this the target's view fields are null, so code that uses them must not run until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mPieChart = null;
    target.mTvSubTitle = null;
    target.mSubPieChart = null;
    target.mLlSub = null;
    target.llLegend = null;
    target.llLegend2 = null;
  }
}
