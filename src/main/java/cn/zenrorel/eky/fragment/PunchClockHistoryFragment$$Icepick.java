/*
 * Copies the fragment's selected month into a Bundle on save and reads it back on restore, under a
 * key prefixed with this class's name. A null bundle on restore leaves the target unchanged.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import icepick.Injector;

public class PunchClockHistoryFragment$$Icepick<T extends PunchClockHistoryFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.PunchClockHistoryFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target._currentMonth = H.getInt(state, "_currentMonth");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_currentMonth", target._currentMonth);
  }
}
