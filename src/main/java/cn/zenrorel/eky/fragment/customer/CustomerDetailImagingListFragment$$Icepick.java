/*
 * Saves and restores the fragment's appointment, patient and pick-mode fields in a Bundle, under
 * keys prefixed by the helper's class-name string so they do not clash with other entries; save
 * writes after the parent injector, while restore reads before delegating to it.
 */
package cn.zenrorel.eky.fragment.customer;

import android.os.Bundle;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Patient;

import icepick.Injector;

public class CustomerDetailImagingListFragment$$Icepick<T extends CustomerDetailImagingListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.customer.CustomerDetailImagingListFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null bundle means a first creation, so the fields keep their initial values.
    if (state == null) return;
    target._appt = (cn.zenrorel.service.bean.Appointment) H.getSerializable(state, "_appt");
    target._patient = (cn.zenrorel.service.bean.Patient) H.getSerializable(state, "_patient");
    target._pickMode = H.getBoolean(state, "_pickMode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "_appt", target._appt);
    H.putSerializable(state, "_patient", target._patient);
    H.putBoolean(state, "_pickMode", target._pickMode);
  }
}
