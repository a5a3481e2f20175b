/*
 * Copies the fragment's three saved strings, _openid, _accessToken and _inteCode, into an Android
 * Bundle on save and back onto the fragment on restore.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import icepick.Injector;

public class CheckPhoneFragment$$Icepick<T extends CheckPhoneFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.CheckPhoneFragment$$Icepick.");

  /**
   * A null bundle, as on a first launch, leaves the fields at their defaults and skips the
   * superclass restore as well.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._openid = H.getString(state, "_openid");
    target._accessToken = H.getString(state, "_accessToken");
    target._inteCode = H.getString(state, "_inteCode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_openid", target._openid);
    H.putString(state, "_accessToken", target._accessToken);
    H.putString(state, "_inteCode", target._inteCode);
  }
}
