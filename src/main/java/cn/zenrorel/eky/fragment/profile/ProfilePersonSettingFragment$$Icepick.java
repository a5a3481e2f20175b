/*
 * Saves the fragment's two @State fields, the bound-phone flag and the phone number, into a Bundle
 * and reads them back on restore, using keys prefixed with the helper's class-name string.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;

import icepick.Injector;

public class ProfilePersonSettingFragment$$Icepick<T extends ProfilePersonSettingFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.profile.ProfilePersonSettingFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so both fields keep their initial values.
    if (state == null) {
      return;
    }
    target._isBinder = H.getBoolean(state, "_isBinder");
    target._phonenumber = H.getString(state, "_phonenumber");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "_isBinder", target._isBinder);
    H.putString(state, "_phonenumber", target._phonenumber);
  }
}
