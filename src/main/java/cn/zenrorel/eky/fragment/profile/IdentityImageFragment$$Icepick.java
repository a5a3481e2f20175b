/*
 * Saves and restores IdentityImageFragment's _currentIndex in a Bundle under a key prefixed with
 * this class name. restore does nothing on null state; both methods also call the superclass
 * injector.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;

import icepick.Injector;

public class IdentityImageFragment$$Icepick<T extends cn.zenrorel.eky.fragment.profile.IdentityImageFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.profile.IdentityImageFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._currentIndex = H.getInt(state, "_currentIndex");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_currentIndex", target._currentIndex);
  }
}
