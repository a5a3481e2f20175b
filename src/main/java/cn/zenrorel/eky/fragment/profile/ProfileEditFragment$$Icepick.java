/*
 * Saves and restores ProfileEditFragment's @State field _content in a Bundle, under a key prefixed
 * with this class's name. restore does nothing for a null bundle, and both methods chain to the
 * superclass.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;

import icepick.Injector;

public class ProfileEditFragment$$Icepick<T extends cn.zenrorel.eky.fragment.profile.ProfileEditFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.profile.ProfileEditFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._content = H.getString(state, "_content");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_content", target._content);
  }
}
