/*
 * Saves and restores the fragment's _pickMode flag in a Bundle for Icepick, under a key prefixed
 * by H. restore does nothing on a null bundle and reads the flag before calling super; save calls
 * super first.
 */
package cn.zenrorel.eky.fragment.customer;

import android.os.Bundle;

import icepick.Injector;

public class CustomerSearchFragment$$Icepick<T extends CustomerSearchFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.customer.CustomerSearchFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._pickMode = H.getBoolean(state, "_pickMode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "_pickMode", target._pickMode);
  }
}
