/*
 * Saves the fragment's _imagePath string into a Bundle and reads it back through Icepick's helper,
 * using a key prefixed with this class name. Restore does nothing on a null Bundle, and both
 * directions also run the parent Injector's handling.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;

import icepick.Injector;

public class IdentityEditFragment$$Icepick<T extends cn.zenrorel.eky.fragment.profile.IdentityEditFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.profile.IdentityEditFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._imagePath = H.getString(state, "_imagePath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_imagePath", target._imagePath);
  }
}
