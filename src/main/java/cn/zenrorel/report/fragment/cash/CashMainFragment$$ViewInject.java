/*
 * Fills the view fields of a CashMainFragment by looking up each layout id through the given
 * Finder on the source and casting the result to that field's widget type. CashMainFragment reads
 * these fields just after calling BindView.bindView, so all ten must be set before its listeners
 * are attached.
 */
package cn.zenrorel.report.fragment.cash;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class CashMainFragment$$ViewInject implements Bind<CashMainFragment> {

  @Override
  public void bindView(final CashMainFragment host, Object source, Finder finder) {
    host.mScrollView = ((ScrollView) (finder.findView(source, R.id.scroll_view)));
    host.mCashList = ((LinearLayout) (finder.findView(source, R.id.cash_list)));
    host.mLineChartView = ((LineChartView) (finder.findView(source, R.id.line_chart_view)));
    host.mPreview = ((FrameLayout) (finder.findView(source, R.id.preview)));
    host.mPreviewImage = ((ImageView) (finder.findView(source, R.id.preview_image)));
    host.mNext = ((FrameLayout) (finder.findView(source, R.id.next)));
    host.mNextImage = ((ImageView) (finder.findView(source, R.id.next_image)));
    host.mCashStore = ((LinearLayout) (finder.findView(source, R.id.cash_store)));
    host.mCashDetail = ((LinearLayout) (finder.findView(source, R.id.cash_detail)));
    host.mCashPayWay = ((LinearLayout) (finder.findView(source, R.id.cash_pay_way)));
  }
}
