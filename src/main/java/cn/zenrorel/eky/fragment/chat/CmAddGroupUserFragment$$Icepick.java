/*
 * Saves the fragment's mode and group id into a state Bundle under keys prefixed with this class's
 * name, and reads them back on restore; a null Bundle skips the whole restore, including the
 * superclass call.
 */
package cn.zenrorel.eky.fragment.chat;

import android.os.Bundle;

import icepick.Injector;

public class CmAddGroupUserFragment$$Icepick<T extends CmAddGroupUserFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.chat.CmAddGroupUserFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._type = H.getLong(state, "_type");
    target._groupId = H.getLong(state, "_groupId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "_type", target._type);
    H.putLong(state, "_groupId", target._groupId);
  }
}
