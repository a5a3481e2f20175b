/*
 * Saves the fragment's _url into a state Bundle and reads it back, keyed by "_url" through a
 * helper built with this class's name; restore leaves the fragment untouched when the Bundle is
 * null.
 */
package cn.zenrorel.eky.fragment.customer;

import android.os.Bundle;

import icepick.Injector;

public class InvoicingWebViewFragment$$Icepick<T extends InvoicingWebViewFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.customer.InvoicingWebViewFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target._url = H.getString(state, "_url");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_url", target._url);
  }
}
