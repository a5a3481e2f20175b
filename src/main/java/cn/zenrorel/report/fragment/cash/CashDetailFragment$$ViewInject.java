/*
 * Looks up the type, value and cash_list views in the given content view through the Finder and
 * stores them, cast to TextView and LinearLayout, in CashDetailFragment's fields.
 */
package cn.zenrorel.report.fragment.cash;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class CashDetailFragment$$ViewInject implements Bind<CashDetailFragment> {
  
    @Override
    public void bindView(final CashDetailFragment target, Object contentView, Finder finder) {
        target.mType = (TextView) finder.findView(contentView,R.id.type);
        target.mValue = (TextView) finder.findView(contentView,R.id.value);
        target.mCashList = (LinearLayout) finder.findView(contentView,R.id.cash_list);
    }
}
