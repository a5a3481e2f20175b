/*
 * Connects the views of CustomerPurchaseHistoryFragment's layout to its fields through
 * ButterKnife. bind looks up each view by id in source and assigns it to its field. unbind clears
 * the same seventeen fields, so the fragment holds no view references afterwards.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CustomerPurchaseHistoryFragment$$ViewBinder<T extends CustomerPurchaseHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // _memberShip, _messageContent and _viewNoData are declared as plain View, so they are
    // assigned without castView; the fragment only toggles their visibility.
    view = finder.findRequiredView(source, R.id.member_ship, "field '_memberShip'");
    target._memberShip = view;
    view = finder.findRequiredView(source, R.id.message_cotent, "field '_messageContent'");
    target._messageContent = view;
    view = finder.findRequiredView(source, R.id.total_owe, "field '_totalOwe'");
    target._totalOwe = finder.castView(view, R.id.total_owe, "field '_totalOwe'");
    view = finder.findRequiredView(source, R.id.number, "field '_number'");
    target._number = finder.castView(view, R.id.number, "field '_number'");
    view = finder.findRequiredView(source, R.id.vip_type, "field '_vipType'");
    target._vipType = finder.castView(view, R.id.vip_type, "field '_vipType'");
    view = finder.findRequiredView(source, R.id.card_time, "field '_cardTime'");
    target._cardTime = finder.castView(view, R.id.card_time, "field '_cardTime'");
    view = finder.findRequiredView(source, R.id.point, "field '_point'");
    target._point = finder.castView(view, R.id.point, "field '_point'");
    view = finder.findRequiredView(source, R.id.tv_member_name, "field '_tvMemberName'");
    target._tvMemberName = finder.castView(view, R.id.tv_member_name, "field '_tvMemberName'");
    view = finder.findRequiredView(source, R.id.tv_member_type, "field '_tvMemberType'");
    target._tvMemberType = finder.castView(view, R.id.tv_member_type, "field '_tvMemberType'");
    view = finder.findRequiredView(source, R.id.tv_member, "field '_tvMember'");
    target._tvMember = finder.castView(view, R.id.tv_member, "field '_tvMember'");
    view = finder.findRequiredView(source, R.id.tv_member_time, "field '_tvMemberTime'");
    target._tvMemberTime = finder.castView(view, R.id.tv_member_time, "field '_tvMemberTime'");
    view = finder.findRequiredView(source, R.id.balance, "field '_balance'");
    target._balance = finder.castView(view, R.id.balance, "field '_balance'");
    view = finder.findRequiredView(source, R.id.tv_gift, "field '_tvGift'");
    target._tvGift = finder.castView(view, R.id.tv_gift, "field '_tvGift'");
    view = finder.findRequiredView(source, R.id.total_recharge, "field '_totalRecharge'");
    target._totalRecharge = finder.castView(view, R.id.total_recharge, "field '_totalRecharge'");
    view = finder.findRequiredView(source, R.id.total_consumption, "field '_totalConsumption'");
    target._totalConsumption = finder.castView(view, R.id.total_consumption, "field '_totalConsumption'");
    view = finder.findRequiredView(source, R.id.tv_capital, "field '_tvCapital'");
    target._tvCapital = finder.castView(view, R.id.tv_capital, "field '_tvCapital'");
    view = finder.findRequiredView(source, R.id.view_no_data, "field '_viewNoData'");
    target._viewNoData = view;
  }

  @Override
  public void unbind(T target) {
    target._memberShip = null;
    target._messageContent = null;
    target._totalOwe = null;
    target._number = null;
    target._vipType = null;
    target._cardTime = null;
    target._point = null;
    target._tvMemberName = null;
    target._tvMemberType = null;
    target._tvMember = null;
    target._tvMemberTime = null;
    target._balance = null;
    target._tvGift = null;
    target._totalRecharge = null;
    target._totalConsumption = null;
    target._tvCapital = null;
    target._viewNoData = null;
  }
}
