/*
 * Saves and restores the header fragment's two @State fields, the int _boundSize and the String
 * _imageFilePath, in a Bundle under their field names. On restore a null bundle changes nothing,
 * and the fields are set before the superclass runs; save calls the superclass first.
 */
package cn.zenrorel.eky.fragment.customer;

import android.os.Bundle;

import icepick.Injector;

public class CustomerProfileHeaderImageFragment$$Icepick<T extends CustomerProfileHeaderImageFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.customer.CustomerProfileHeaderImageFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._boundSize = H.getInt(state, "_boundSize");
    target._imageFilePath = H.getString(state, "_imageFilePath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_boundSize", target._boundSize);
    H.putString(state, "_imageFilePath", target._imageFilePath);
  }
}
