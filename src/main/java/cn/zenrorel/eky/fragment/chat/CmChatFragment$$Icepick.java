/*
 * Saves the fragment's _conversation and _baseDiff fields into a Bundle and reads them back, using
 * keys that Injector.Helper builds from the prefix it is given; the superclass's save or restore
 * runs as well.
 */
package cn.zenrorel.eky.fragment.chat;

import android.os.Bundle;

import cn.zenrorel.cmlib.bean.ImConversation;

import icepick.Injector;

public class CmChatFragment$$Icepick<T extends CmChatFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.chat.CmChatFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so restore returns before touching the fields
    // or calling super.
    if (state == null) {
      return;
    }
    target._conversation = (ImConversation) H.getSerializable(state, "_conversation");
    target._baseDiff = H.getInt(state, "_baseDiff");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "_conversation", target._conversation);
    H.putInt(state, "_baseDiff", target._baseDiff);
  }
}
