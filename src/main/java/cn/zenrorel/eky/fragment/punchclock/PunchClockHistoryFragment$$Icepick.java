/*
 * Copies the fragment's two saved fields, the office id and the selected month, into a Bundle on
 * save and reads them back on restore, so both survive recreation of the fragment.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.os.Bundle;

import icepick.Injector;

public class PunchClockHistoryFragment$$Icepick<T extends PunchClockHistoryFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.punchclock.PunchClockHistoryFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so both fields keep their current values.
    if (state == null) return;
    target._officeId = H.getLong(state, "_officeId");
    target._currentMonth = H.getInt(state, "_currentMonth");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "_officeId", target._officeId);
    H.putInt(state, "_currentMonth", target._currentMonth);
  }
}
