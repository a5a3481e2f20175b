/*
 * Saves CommodityListFragment's _index page counter into a Bundle and restores it, chaining to the
 * parent injector; keys carry this class's name as prefix, and a null Bundle leaves _index
 * untouched.
 */
package cn.zenrorel.eky.fragment.stock;

import android.os.Bundle;

import icepick.Injector;

public class CommodityListFragment$$Icepick<T extends CommodityListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.stock.CommodityListFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._index = H.getInt(state, "_index");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_index", target._index);
  }
}
