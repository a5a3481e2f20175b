/*
 * Saves the fragment's chosen country code into a Bundle and reads it back, so the choice survives
 * the fragment being recreated.
 */
package cn.zenrorel.eky.fragment.account;

import android.os.Bundle;

import icepick.Injector;

public class PhoneBindingFragment$$Icepick<T extends cn.zenrorel.eky.fragment.account.PhoneBindingFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.account.PhoneBindingFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the field keeps its default of "86".
    if (state == null) return;
    target._inteCode = H.getString(state, "_inteCode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_inteCode", target._inteCode);
  }
}
