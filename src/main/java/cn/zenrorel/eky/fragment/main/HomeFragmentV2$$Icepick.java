/*
 * Saves and restores the fragment's _phoneNumber string in a Bundle, under a key prefixed with
 * this class's name. A null state on restore leaves the field unchanged.
 */
package cn.zenrorel.eky.fragment.main;

import android.os.Bundle;

import icepick.Injector;

public class HomeFragmentV2$$Icepick<T extends HomeFragmentV2> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.main.HomeFragmentV2$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._phoneNumber = H.getString(state,"_phoneNumber");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state,"_phoneNumber", target._phoneNumber);
  }
}
