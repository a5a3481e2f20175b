/*
 * Saves and restores the fragment's office id and month in a Bundle through the Icepick helper.
 * restore stops early on a null Bundle; otherwise it sets both fields and then hands off to the
 * parent injector.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.os.Bundle;

import icepick.Injector;

public class PunchClockDetailHistoryFragment$$Icepick<T extends PunchClockDetailHistoryFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.punchclock.PunchClockDetailHistoryFragment$$Icepick.");
  @Override
  public void restore(T target, Bundle state) {
    // On a null Bundle the fields keep their current values, such as the argument values set in
    // the fragment's onCreate.
    if (state == null) {
      return;
    }
    target._officeId = H.getLong(state, "_officeId");
    target._currentMonth = H.getInt(state, "_currentMonth");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "_officeId", target._officeId);
    H.putInt(state, "_currentMonth", target._currentMonth);
  }
}
