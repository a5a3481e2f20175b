/*
 * Fills the header's type and value labels and the row container from the inflated layout by
 * resource id through the Finder. All three fields stay null until this runs.
 */
package cn.zenrorel.report.fragment.consumables;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ConsumablesListFragment$$ViewInject implements Bind<ConsumablesListFragment> {
  @Override
  public void bindView(ConsumablesListFragment target, Object source, Finder finder) {
    target.mType = (TextView) finder.findView(source, R.id.type);
    target.mValue = (TextView) finder.findView(source, R.id.value);
    target.mReportList = (LinearLayout) finder.findView(source, R.id.report_list);
  }
}
