/*
 * Saves and restores the fragment's camera image path in its instance-state bundle, so a path set
 * before the activity is recreated is still there when the camera result is handled.
 */
package cn.zenrorel.eky.fragment.account;

import android.os.Bundle;

import icepick.Injector;

public class BasicsInfoPersonalFragment$$Icepick<T extends cn.zenrorel.eky.fragment.account.BasicsInfoPersonalFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.account.BasicsInfoPersonalFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the field and the superclass state are both left
    // untouched.
    if (state == null) return;
    target._imageFilePath = H.getString(state, "_imageFilePath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_imageFilePath", target._imageFilePath);
  }
}
