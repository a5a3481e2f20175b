/*
 * Persists the fragment's two @State fields across instance state: _stockDetail as a Serializable
 * and offset as an int, keyed through a helper built with this class's name. Save writes after
 * super.save; restore skips a null bundle and reads before super.restore.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.os.Bundle;

import cn.zenrorel.service.bean.newstock.StockDetail;

import icepick.Injector;

 public class StockDetailFragmentV1$$Icepick<T extends cn.zenrorel.eky.fragment.newstock.StockDetailFragmentV1> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.newstock.StockDetailFragmentV1$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target._stockDetail = (StockDetail) H.getSerializable(state, "_stockDetail");
    target.offset = H.getInt(state, "offset");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "_stockDetail", target._stockDetail);
    H.putInt(state, "offset", target.offset);
  }
}
