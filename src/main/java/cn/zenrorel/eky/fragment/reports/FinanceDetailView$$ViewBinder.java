/*
 * Connects FinanceDetailView's annotated fields to the views inflated from its layout. bind looks
 * up each id in the source, casts it to the field's type and stores it on the target. unbind
 * clears the same eight fields, so the target no longer holds those views.
 */
package cn.zenrorel.eky.fragment.reports;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class FinanceDetailView$$ViewBinder<T extends FinanceDetailView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id fails the bind with an error that names the
   * field in the quoted description, instead of leaving the field null. FinanceDetailView binds
   * itself as both target and source, before it styles any of these views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_actual_sum, "field 'mTvActualSum'");
    target.mTvActualSum = finder.castView(view, R.id.tv_actual_sum, "field 'mTvActualSum'");
    view = finder.findRequiredView(source, R.id.tv_cash_flow, "field 'mTvCashFlow'");
    target.mTvCashFlow = finder.castView(view, R.id.tv_cash_flow, "field 'mTvCashFlow'");
    view = finder.findRequiredView(source, R.id.tv_plan_sum, "field 'mTvPlanSum'");
    target.mTvPlanSum = finder.castView(view, R.id.tv_plan_sum, "field 'mTvPlanSum'");
    view = finder.findRequiredView(source, R.id.tv_per_ticket_sales, "field 'mTvPerTicketSales'");
    target.mTvPerTicketSales = finder.castView(view, R.id.tv_per_ticket_sales, "field 'mTvPerTicketSales'");
    view = finder.findRequiredView(source, R.id.tv_recharge_fluctuation, "field 'mTvRechargeFluctuation'");
    target.mTvRechargeFluctuation = finder.castView(view, R.id.tv_recharge_fluctuation, "field 'mTvRechargeFluctuation'");
    view = finder.findRequiredView(source, R.id.tv_recharge_balance, "field 'mTvRechargeBalance'");
    target.mTvRechargeBalance = finder.castView(view, R.id.tv_recharge_balance, "field 'mTvRechargeBalance'");
    view = finder.findRequiredView(source, R.id.tv_arrearage_fluctuation, "field 'mTvArrearageFluctuation'");
    target.mTvArrearageFluctuation = finder.castView(view, R.id.tv_arrearage_fluctuation, "field 'mTvArrearageFluctuation'");
    view = finder.findRequiredView(source, R.id.rl_detail_container, "field 'mRlDetailContainer'");
    target.mRlDetailContainer = finder.castView(view, R.id.rl_detail_container, "field 'mRlDetailContainer'");
  }

  /**
   * Sets every field bound above back to null; the views themselves are not detached or changed.
   */
  @Override public void unbind(T target) {
    target.mTvActualSum = null;
    target.mTvCashFlow = null;
    target.mTvPlanSum = null;
    target.mTvPerTicketSales = null;
    target.mTvRechargeFluctuation = null;
    target.mTvRechargeBalance = null;
    target.mTvArrearageFluctuation = null;
    target.mRlDetailContainer = null;
  }
}
