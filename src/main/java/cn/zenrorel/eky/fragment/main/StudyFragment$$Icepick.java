/*
 * Saves StudyFragment's _checkedPosition into a Bundle and restores it from one, under a key
 * prefixed with this class's name. Restore does nothing when the Bundle is null.
 */
package cn.zenrorel.eky.fragment.main;

import android.os.Bundle;

import icepick.Injector;

public class StudyFragment$$Icepick<T extends StudyFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.main.StudyFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // Read before super.restore, which mirrors save: there the value is written after super.save.
    target._checkedPosition = H.getInt(state, "_checkedPosition");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_checkedPosition", target._checkedPosition);
  }
}
