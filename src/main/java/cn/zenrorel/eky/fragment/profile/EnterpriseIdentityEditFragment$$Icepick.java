/*
 * Keeps the fragment's camera path across recreation: save writes _imagePath into the state bundle
 * under its own key, and restore reads it back only when a bundle is present.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;

import icepick.Injector;

public class EnterpriseIdentityEditFragment$$Icepick<T extends EnterpriseIdentityEditFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.profile.EnterpriseIdentityEditFragment$$Icepick.");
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
