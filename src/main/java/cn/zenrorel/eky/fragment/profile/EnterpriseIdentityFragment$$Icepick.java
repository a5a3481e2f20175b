/*
 * Saves the fragment's _imagePath string into a Bundle and reads it back, chaining to the
 * superclass injector so inherited state is also handled.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;

import icepick.Injector;

public class EnterpriseIdentityFragment$$Icepick<T extends EnterpriseIdentityFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.profile.EnterpriseIdentityFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the field keeps its current value.
    if (state == null) return;
    target._imagePath = H.getString(state, "_imagePath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_imagePath", target._imagePath);
  }
}
