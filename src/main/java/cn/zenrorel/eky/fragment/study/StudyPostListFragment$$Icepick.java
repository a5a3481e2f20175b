/*
 * Saves _labelId into a Bundle and reads it back, under keys prefixed by the helper's class-name
 * string; restore returns early on a null bundle, so the field keeps its default.
 */
package cn.zenrorel.eky.fragment.study;

import android.os.Bundle;

import icepick.Injector;

public class StudyPostListFragment$$Icepick<T extends StudyPostListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.study.StudyPostListFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target._labelId = H.getInt(state, "_labelId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_labelId", target._labelId);
  }
}
