/*
 * Saves the fragment's _isEdit flag into a Bundle and reads it back, using a helper that prefixes
 * each key with this class's name, so the edit or create mode survives state loss.
 */
package cn.zenrorel.eky.fragment.community;

import android.os.Bundle;

import icepick.Injector;

public class ModifyImageFragment$$Icepick<T extends ModifyImageFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.community.ModifyImageFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the target keeps its current flag and the
    // superclass restore is skipped.
    if (state == null) return;
    target._isEdit = H.getBoolean(state, "_isEdit");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "_isEdit", target._isEdit);
  }
}
