/*
 * Copies the fragment's three state strings (open id, access token and dialing code) into a Bundle
 * on save, and back onto the fragment on restore. Each value is stored under its field name
 * through the shared helper H. Both methods also call the superclass injector.
 */
package cn.zenrorel.eky.fragment.web;

import android.os.Bundle;

import icepick.Injector;

public class ConfirmUnregisterPhoneFragment$$Icepick<T extends ConfirmUnregisterPhoneFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.web.ConfirmUnregisterPhoneFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle the fields keep their declared initial values, such as the "86" default
    // of _inteCode.
    if (state == null) {
      return;
    }
    target._openid = H.getString(state, "_openid");
    target._accessToken = H.getString(state, "_accessToken");
    target._inteCode = H.getString(state, "_inteCode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_openid", target._openid );
    H.putString(state, "_accessToken", target._accessToken );
    H.putString(state, "_inteCode", target._inteCode );
  }
}
