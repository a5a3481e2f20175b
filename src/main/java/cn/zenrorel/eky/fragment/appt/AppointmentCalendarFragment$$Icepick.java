/*
 * Copies _thisYear and _thisMonth into a Bundle on save and back out on restore. A null Bundle
 * leaves both fields untouched, so a fresh fragment keeps a zero year, which onCreateViewBody
 * treats as "no saved month".
 */
package cn.zenrorel.eky.fragment.appt;

import android.os.Bundle;

import icepick.Injector;

public class AppointmentCalendarFragment$$Icepick<T extends cn.zenrorel.eky.fragment.appt.AppointmentCalendarFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.appt.AppointmentCalendarFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target._thisYear = H.getInt(state, "_thisYear");
    target._thisMonth = H.getInt(state, "_thisMonth");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_thisYear", target._thisYear);
    H.putInt(state, "_thisMonth", target._thisMonth);
  }
}
