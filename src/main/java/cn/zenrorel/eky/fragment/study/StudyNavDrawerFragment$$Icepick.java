/*
 * Saves and restores StudyNavDrawerFragment's _checkedPosition in a Bundle under a class-prefixed
 * key. restore returns early on a null bundle, so a first creation keeps the field's default of 0.
 */
package cn.zenrorel.eky.fragment.study;

import android.os.Bundle;

import icepick.Injector;

public class StudyNavDrawerFragment$$Icepick<T extends cn.zenrorel.eky.fragment.study.StudyNavDrawerFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.study.StudyNavDrawerFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._checkedPosition = H.getInt(state, "_checkedPosition");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_checkedPosition", target._checkedPosition);
  }

}
