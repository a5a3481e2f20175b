/*
 * Saves the fragment's _imageFilePath string into an Icepick Bundle and reads it back, so the path
 * outlives recreation of the fragment.
 */
package cn.zenrorel.eky.fragment.account;

import android.os.Bundle;

import icepick.Injector;

public class BasicsInfoEnterpriseFragment$$Icepick<T extends BasicsInfoEnterpriseFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.account.BasicsInfoEnterpriseFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // With no bundle the field keeps its current value; restore sets this class's field before
    // calling super, while save calls super first.
    if (state == null) return;
    target._imageFilePath = H.getString(state, "_imageFilePath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_imageFilePath", target._imageFilePath);
  }
}
