/*
 * Saves and restores the three @State fields of PurchaseReceivedFragment (tradeNo, mOrderPackage,
 * mOrderBillV2s) in a Bundle with Icepick, so they survive recreation. Each key is the field name,
 * passed to the helper built with this class's name. save writes the fields after the superclass
 * has saved its own, and restore reads them before handing on to the superclass.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.os.Bundle;

import cn.zenrorel.service.bean.purchase.OrderPackage;

import icepick.Injector;

import java.util.ArrayList;

public class PurchaseReceivedFragment$$Icepick<T extends cn.zenrorel.eky.fragment.purchase.PurchaseReceivedFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.purchase.PurchaseReceivedFragment$$Icepick.");

  
  public void restore(T target, Bundle state) {
    // A null bundle means there is nothing to restore, so the fields keep their initial values;
    // mOrderBillV2s, for example, stays an empty list.
    if (state == null) {
      return;
    }
    target.tradeNo = H.getString(state, "tradeNo");
    target.mOrderPackage = (OrderPackage) H.getSerializable(state, "mOrderPackage");
    target.mOrderBillV2s = (ArrayList<cn.zenrorel.service.bean.purchase.OrderBillV2>) H.getSerializable(state, "mOrderBillV2s");
    super.restore(target, state);
  }

  
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "tradeNo", target.tradeNo);
    H.putSerializable(state, "mOrderPackage", target.mOrderPackage);
    H.putSerializable(state, "mOrderBillV2s", target.mOrderBillV2s);
  }

}
