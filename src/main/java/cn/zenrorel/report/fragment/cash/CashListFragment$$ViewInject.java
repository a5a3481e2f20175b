/*
 * Looks up the type, value and cash_list views through the Finder and stores them in
 * CashListFragment's fields. The ids match those of the cash detail layout that fragment inflates.
 */
package cn.zenrorel.report.fragment.cash;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class CashListFragment$$ViewInject implements Bind<CashListFragment> {
  
    @Override
    public void bindView(final CashListFragment target, Object contentView, Finder finder) {
        target.mType = (TextView) finder.findView(contentView,R.id.type);
        target.mValue = (TextView) finder.findView(contentView,R.id.value);
        target.mCashList = (LinearLayout) finder.findView(contentView,R.id.cash_list);
    }
}
