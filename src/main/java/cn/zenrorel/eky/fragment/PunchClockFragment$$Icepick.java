/*
 * Copies _currentOffice into a Bundle when state is saved and reads it back on restore. A null
 * Bundle restores nothing, and each method calls the superclass in the order shown.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import icepick.Injector;

public class PunchClockFragment$$Icepick<T extends PunchClockFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.PunchClockFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target._currentOffice = H.getInt(state, "_currentOffice");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_currentOffice", target._currentOffice);
  }
}
