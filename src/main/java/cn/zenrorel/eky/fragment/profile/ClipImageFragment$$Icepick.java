/*
 * Saves the fragment's _patch string into the Bundle under a key prefixed with this class's name,
 * and reads it back on restore; a null state restores nothing and leaves the field unchanged.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;

import icepick.Injector;

public class ClipImageFragment$$Icepick<T extends cn.zenrorel.eky.fragment.profile.ClipImageFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.profile.ClipImageFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target._patch = H.getString(state, "_patch");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_patch", target._patch);
  }
}
