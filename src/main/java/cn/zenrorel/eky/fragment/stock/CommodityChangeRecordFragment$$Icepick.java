/*
 * Writes the fragment's _index page counter into a state Bundle and restores it through the helper
 * H, with the superclass handler run around each step.
 */
package cn.zenrorel.eky.fragment.stock;

import android.os.Bundle;

import icepick.Injector;

public class CommodityChangeRecordFragment$$Icepick<T extends CommodityChangeRecordFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.stock.CommodityChangeRecordFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // With no saved bundle, _index is left as it already is.
    if (state == null) {
      return;
    }
    target._index = H.getInt(state, "_index");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_index", target._index);
  }
}
