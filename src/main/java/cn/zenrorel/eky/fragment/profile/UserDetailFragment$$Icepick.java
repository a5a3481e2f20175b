/*
 * Saves and restores the fragment's follow flag in a Bundle under a key prefixed with this class's
 * name, and chains to the parent injector.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;

import icepick.Injector;

public class UserDetailFragment$$Icepick<T extends UserDetailFragment> extends Injector.Object<T> { 
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.profile.UserDetailFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is nothing to restore, so the field keeps its default of false.
    if (state == null) {
      return;
    }
    target._isFollow = H.getBoolean(state, "_isFollow");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "_isFollow", target._isFollow);
  }

}
