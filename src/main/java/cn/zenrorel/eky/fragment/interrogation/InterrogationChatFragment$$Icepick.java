/*
 * Saves and restores the chat fragment's four @State fields (_imagings, _imageFilePath, _baseDiff,
 * _conversation) through a Bundle, with each key matching its field name.
 */
package cn.zenrorel.eky.fragment.interrogation;

import android.os.Bundle;

import cn.zenrorel.service.bean.interrogation.Conversation;

import icepick.Injector;

import java.util.ArrayList;

public class InterrogationChatFragment$$Icepick<T extends InterrogationChatFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.interrogation.InterrogationChatFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is nothing to restore, so the fields keep their defaults and
    // super.restore is not reached either.
    if (state == null) return;
    target._imagings = (ArrayList<cn.zenrorel.service.bean.Imaging>) H.getSerializable(state, "_imagings");
    target._imageFilePath = H.getString(state, "_imageFilePath");
    target._baseDiff = H.getInt(state, "_baseDiff");
    target._conversation = (Conversation) H.getSerializable(state, "_conversation");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The superclass writes its state first, and the order is reversed in restore, where the
    // subclass fields are read before super.restore.
    super.save(target, state);
    H.putSerializable(state, "_imagings", target._imagings);
    H.putString(state, "_imageFilePath", target._imageFilePath);
    H.putInt(state, "_baseDiff", target._baseDiff);
    H.putSerializable(state, "_conversation", target._conversation);
  }
}
