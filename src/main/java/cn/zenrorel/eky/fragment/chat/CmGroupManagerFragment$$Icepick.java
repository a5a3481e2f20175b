/*
 * Saves and restores the fragment's _imConversation field through a Bundle as a Serializable,
 * under a key prefixed with the injector's class name. restore does nothing when the Bundle is
 * null, and both methods also run the superclass injector.
 */
package cn.zenrorel.eky.fragment.chat;

import android.os.Bundle;

import cn.zenrorel.cmlib.bean.ImConversation;

import icepick.Injector;

public class CmGroupManagerFragment$$Icepick<T extends CmGroupManagerFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.chat.CmGroupManagerFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._imConversation = (ImConversation) H.getSerializable(state, "_imConversation");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "_imConversation", target._imConversation);
  }
}
