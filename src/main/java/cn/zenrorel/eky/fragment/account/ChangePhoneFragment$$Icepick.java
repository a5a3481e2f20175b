/*
 * Copies the fragment's _inteCode field into a Bundle on save and back out on restore, under the
 * key _inteCode with the helper's class-name prefix. Restore returns early and leaves the field
 * untouched when the Bundle is null.
 */
package cn.zenrorel.eky.fragment.account;

import android.os.Bundle;

import icepick.Injector;

public class ChangePhoneFragment$$Icepick<T extends ChangePhoneFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.account.ChangePhoneFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._inteCode = H.getString(state, "_inteCode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_inteCode", target._inteCode);
  }

}
