/*
 * Saves and restores DoctorListFragment's _selectDate, _isVisable and _appointments to and from a
 * Bundle through Icepick, under keys prefixed by the H helper's class-name string.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import icepick.Injector;

import java.util.ArrayList;

public class DoctorListFragment$$Icepick<T extends DoctorListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.DoctorListFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields and the superclass state are left as
    // they are.
    if (state == null) {
      return;
    }
    target._selectDate = H.getInt(state, "_selectDate");
    target._isVisable = H.getBoolean(state, "_isVisable");
    target._appointments = (ArrayList) H.getSerializable(state, "_appointments");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_selectDate", target._selectDate);
    H.putBoolean(state, "_isVisable", target._isVisable);
    H.putSerializable(state, "_appointments", target._appointments);
  }
}
