/*
 * Copies the fragment's _url field into a state Bundle on save and reads it back on restore, with
 * the superclass step run before saving and after restoring; a null Bundle leaves the fragment
 * unchanged.
 */
package cn.zenrorel.eky.fragment.web;

import android.os.Bundle;

import icepick.Injector;

public class SmartCardWebViewFragment$$Icepick<T extends SmartCardWebViewFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.web.SmartCardWebViewFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._url = H.getString(state, "_url");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_url", target._url);
  }
}
