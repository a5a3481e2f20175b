/*
 * Copies the search fragment's _type and _index ints into a state Bundle on save and back onto the
 * fragment on restore, with the key names prefixed by the helper's string.
 */
package cn.zenrorel.eky.fragment.stock;

import android.os.Bundle;

import icepick.Injector;

public class CommoditySearchFragment$$Icepick<T extends CommoditySearchFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.stock.CommoditySearchFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle the fields keep their current values and the superclass restore is
    // skipped.
    if (state == null) return;
    target._type = H.getInt(state, "_type");
    target._index = H.getInt(state, "_index");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_type", target._type);
    H.putInt(state, "_index", target._index);
  }
}
