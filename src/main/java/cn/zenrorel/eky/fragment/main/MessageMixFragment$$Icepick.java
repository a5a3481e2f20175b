/*
 * Saves the fragment's _hasPermission flag into the Bundle on save and copies it back onto the
 * fragment on restore.
 */
package cn.zenrorel.eky.fragment.main;

import android.os.Bundle;

import icepick.Injector;

public class MessageMixFragment$$Icepick<T extends MessageMixFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.main.MessageMixFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so the field keeps its default of false.
    if (state == null) return;
    target._hasPermission = H.getBoolean(state, "_hasPermission");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "_hasPermission", target._hasPermission);
  }
}
