/*
 * Looks up the type label and the list container by their layout ids and stores them in the income
 * list fragment's fields, before rows are added.
 */
package cn.zenrorel.report.fragment.income;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class IncomeListFragment$$ViewInject implements Bind<IncomeListFragment> {

    @Override
    public void bindView(IncomeListFragment target, Object source, Finder finder) {
        target.mType = (TextView) finder.findView(source, R.id.type);
        target.mCashList = (LinearLayout) finder.findView(source, R.id.cash_list);
    }
}
