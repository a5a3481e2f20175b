/*
 * Icepick state injector for BindPhoneFragment that writes the openid, access token, chosen
 * dialing code and invitation position into the saved Bundle and reads them back, keyed by field
 * name under the helper's class-named prefix. restore returns early on a null Bundle, so a first
 * launch keeps field defaults such as the 86 dialing code.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import icepick.Injector;

public class BindPhoneFragment$$Icepick<T extends BindPhoneFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.BindPhoneFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._openid = H.getString(state, "_openid");
    target._accessToken = H.getString(state, "_accessToken");
    target._inteCode = H.getString(state, "_inteCode");
    target.invitingIndex = H.getInt(state, "invitingIndex");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_openid", target._openid);
    H.putString(state, "_accessToken", target._accessToken);
    H.putString(state, "_inteCode", target._inteCode);
    H.putInt(state, "invitingIndex", target.invitingIndex);
  }
}
