/*
 * Writes the fragment's _type and _index into a Bundle and reads them back, each key prefixed with
 * a fixed class-name string through the helper.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.os.Bundle;

import icepick.Injector;

public class PurchaseSearchFragment$$Icepick<T extends PurchaseSearchFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.purchase.PurchaseSearchFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so both fields keep their current values and the
    // superclass restore is skipped.
    if (state == null) {
      return;
    }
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
