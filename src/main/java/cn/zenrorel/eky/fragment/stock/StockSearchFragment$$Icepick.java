/*
 * Saves the fragment's _type and _index ints into a Bundle and reads them back through a helper
 * built with this class's name. restore ignores a null Bundle, and both methods also call the
 * superclass injector.
 */
package cn.zenrorel.eky.fragment.stock;

import android.os.Bundle;

import icepick.Injector;

// Generated code from Icepick. Do not modify!
public class StockSearchFragment$$Icepick<T extends cn.zenrorel.eky.fragment.stock.StockSearchFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.stock.StockSearchFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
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
