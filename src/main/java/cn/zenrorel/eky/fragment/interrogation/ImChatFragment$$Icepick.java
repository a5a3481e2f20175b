/*
 * Copies the fragment's image path, base height difference and conversation into a Bundle and
 * back, each under its field name through the shared helper.
 */
package cn.zenrorel.eky.fragment.interrogation;

import android.os.Bundle;

import cn.zenrorel.imlib.bean.ImConversation;

import icepick.Injector;

public class ImChatFragment$$Icepick<T extends ImChatFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.interrogation.ImChatFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their current values.
    if (state == null) return;
    target._imageFilePath = H.getString(state, "_imageFilePath");
    target._baseDiff = H.getInt(state, "_baseDiff");
    target._conversation = (ImConversation) H.getSerializable(state, "_conversation");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_imageFilePath", target._imageFilePath);
    H.putInt(state, "_baseDiff", target._baseDiff);
    H.putSerializable(state, "_conversation", target._conversation);
  }
}
