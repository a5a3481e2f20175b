/*
 * Persists the fragment's _type field into a Bundle and reads it back under a key prefixed with
 * this class's name. restore does nothing when the bundle is null, and save calls the superclass
 * first.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;

import icepick.Injector;

public class UserFollowFragment$$Icepick<T extends UserFollowFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.profile.UserFollowFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._type = H.getInt(state, "_type");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_type", target._type);
  }
}
