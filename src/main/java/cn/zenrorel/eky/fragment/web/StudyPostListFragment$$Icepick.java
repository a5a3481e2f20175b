/*
 * Saves and restores the post list fragment's selected label id in a Bundle. save writes it after
 * the superclass state, and restore skips everything when the Bundle is null.
 */
package cn.zenrorel.eky.fragment.web;

import android.os.Bundle;

import icepick.Injector;

public class StudyPostListFragment$$Icepick<T extends cn.zenrorel.eky.fragment.web.StudyPostListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.web.StudyPostListFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._labelId = H.getInt(state, "_labelId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_labelId", target._labelId);
  }
}
