/*
 * Moves five @State fields of ChooseDoctorListFragment between the fragment and a Bundle so they
 * survive recreation. save stores the superclass state first and then each field under its own
 * name, and restore reads the same keys back before the superclass restores.
 */
package cn.zenrorel.eky.fragment.appt;

import android.os.Bundle;

import icepick.Injector;

import java.util.ArrayList;

public class ChooseDoctorListFragment$$Icepick<T extends ChooseDoctorListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.appt.ChooseDoctorListFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // On a first launch there is no saved bundle, so the values set in onCreate are kept.
    if (state == null) return;
    target._selectDate = H.getInt(state, "_selectDate");
    target._isVisable = H.getBoolean(state, "_isVisable");
    target._appointments = (ArrayList) H.getSerializable(state, "_appointments");
    target._isMulti = H.getBoolean(state, "_isMulti");
    target._officeId = H.getLong(state, "_officeId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_selectDate", target._selectDate);
    H.putBoolean(state, "_isVisable", target._isVisable);
    H.putSerializable(state, "_appointments", target._appointments);
    H.putBoolean(state, "_isMulti", target._isMulti);
    H.putLong(state, "_officeId", target._officeId);
  }
}
