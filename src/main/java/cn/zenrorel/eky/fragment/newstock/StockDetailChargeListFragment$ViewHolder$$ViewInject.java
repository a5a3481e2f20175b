/*
 * Looks up five ids in the source through the finder and stores each view, cast to TextView, in
 * the matching field of a charge-list ViewHolder. The holder's constructor calls BindView.bindView
 * on its item view, and bind later writes the record's text into these fields.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.widget.TextView;

import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class StockDetailChargeListFragment$ViewHolder$$ViewInject implements Bind<StockDetailChargeListFragment.ViewHolder> {
    @Override
    public void bindView(StockDetailChargeListFragment.ViewHolder target, Object source, Finder finder) {
        target.mDate = (TextView) finder.findView(source, R.id.date);
        target.mCharge = (TextView) finder.findView(source, R.id.charge);
        target.mChargeWay = (TextView) finder.findView(source, R.id.charge_way);
        target.mAmountPrice = (TextView) finder.findView(source, R.id.amount_price);
        target.mCount = (TextView) finder.findView(source, R.id.count);
    }
}
