/*
 * Saves and restores the drawer fragment's checked row index through a Bundle. save writes it
 * after the superclass state, and restore reads it back but returns at once when the Bundle is
 * null.
 */
package cn.zenrorel.eky.fragment.web;

import android.os.Bundle;

import icepick.Injector;

public class StudyNavDrawerFragment$$Icepick<T extends cn.zenrorel.eky.fragment.web.StudyNavDrawerFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.web.StudyNavDrawerFragment$$Icepick.");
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
