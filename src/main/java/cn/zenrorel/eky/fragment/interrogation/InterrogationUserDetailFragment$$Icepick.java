/*
 * Saves and restores the fragment's _conversation field through a Bundle under the key
 * "_conversation", stored as a Serializable value. restore leaves the fragment unchanged when no
 * Bundle is given.
 */
package cn.zenrorel.eky.fragment.interrogation;

import android.os.Bundle;

import cn.zenrorel.service.bean.interrogation.Conversation;

import icepick.Injector;

/**
 * Do not modify!
 * 不要修改！
 * 这个类是自动生成
 *
 */
public class InterrogationUserDetailFragment$$Icepick<T extends cn.zenrorel.eky.fragment.interrogation.InterrogationUserDetailFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.interrogation.InterrogationUserDetailFragment$$Icepick.");

  /**
   * The field is set before super.restore, so any state handled by the parent injector is restored
   * after it.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._conversation = (cn.zenrorel.service.bean.interrogation.Conversation) H.getSerializable(state, "_conversation");
    super.restore(target, state);
  }

  /**
   * Parent state is written first, then the conversation under the same key that restore reads.
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "_conversation", target._conversation);
  }
}
