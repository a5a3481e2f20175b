/*
 * Saves and restores five AppointmentViewFragment fields through a Bundle: the selected date, the
 * day-view flag, the office and doctor lists, and the operatory id. Each key is a shared
 * class-name prefix plus the field name, so save and restore must use identical key strings.
 */
package cn.zenrorel.eky.fragment.appt;

import android.os.Bundle;

import icepick.Injector;

import java.util.ArrayList;

public class AppointmentViewFragment$$Icepick<T extends AppointmentViewFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.appt.AppointmentViewFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is nothing to restore; the fields keep their current values and
    // the parent restore is skipped as well.
    if (state == null) return;
    target._selectedDate = H.getInt(state, "_selectedDate");
    target._isDayViewShown = H.getBoolean(state, "_isDayViewShown");
    // The lists come back through getSerializable and are cast to a raw ArrayList, so their
    // element types are not checked here.
    target._officeArrayList = (ArrayList) H.getSerializable(state, "_officeArrayList");
    target._doctorArrayList = (ArrayList) H.getSerializable(state, "_doctorArrayList");
    target._operatoryId = H.getLong(state, "_operatoryId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Parent state is written before these fields, while restore reads these fields before calling
    // the parent.
    super.save(target, state);
    H.putInt(state, "_selectedDate", target._selectedDate);
    H.putBoolean(state, "_isDayViewShown", target._isDayViewShown);
    H.putSerializable(state, "_officeArrayList", target._officeArrayList);
    H.putSerializable(state, "_doctorArrayList", target._doctorArrayList);
    H.putLong(state, "_operatoryId", target._operatoryId);
  }
}
