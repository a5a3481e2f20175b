/*
 * Saves the fragment's two @State string fields, the URL and the showNag title, into a Bundle and
 * reads them back, with keys made from a class-specific prefix plus the field name. save writes
 * the superclass entries before its own; restore reads its own fields first and then delegates.
 */
package cn.zenrorel.eky.fragment.customer;

import android.os.Bundle;

import icepick.Injector;

public class CustomerWebViewFragment$$Icepick<T extends CustomerWebViewFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.customer.CustomerWebViewFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the fields keep whatever values they already
    // hold.
    if (state == null) return;
    target._url = H.getString(state, "_url");
    target._showNag = H.getString(state, "_showNag");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_url", target._url);
    H.putString(state, "_showNag", target._showNag);
  }
}
