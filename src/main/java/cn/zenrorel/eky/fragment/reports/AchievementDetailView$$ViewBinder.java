/*
 * Fills the four view fields of the achievement detail view from the given source by resource id,
 * and unbind clears them again. findRequiredView fails when an id is absent from the source.
 * castView fails when the found view is not the declared type. So a layout missing any of these
 * ids breaks binding at once rather than leaving a null field.
 */
package cn.zenrorel.eky.fragment.reports;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AchievementDetailView$$ViewBinder<T extends cn.zenrorel.eky.fragment.reports.AchievementDetailView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mTvTotalMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_total_money, "field 'mTvTotalMoney'"), R.id.tv_total_money, "field 'mTvTotalMoney'");
    target.mTvChargePen = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_charge_pen, "field 'mTvChargePen'"), R.id.tv_charge_pen, "field 'mTvChargePen'");
    target.mTvUnitPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_unit_price, "field 'mTvUnitPrice'"), R.id.tv_unit_price, "field 'mTvUnitPrice'");
    target.mRlDetailContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_detail_container, "field 'mRlDetailContainer'"), R.id.rl_detail_container, "field 'mRlDetailContainer'");
  }

  /**
   * Nulls exactly the fields that bind sets, so the target stops holding views from the old
   * layout. Any field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.mTvTotalMoney = null;
    target.mTvChargePen = null;
    target.mTvUnitPrice = null;
    target.mRlDetailContainer = null;
  }
}
