/*
 * Copies the fragment's two @State fields, _appt and _patient, between the fragment and a Bundle
 * as serializable values keyed by their field names. restore does nothing for a null bundle and
 * fills the fields before the superclass restore runs, while save runs the superclass first.
 */
package cn.zenrorel.eky.fragment.customer;

import android.os.Bundle;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Patient;

import icepick.Injector;

public class CustomerImagingPhilipPickFragment$$Icepick<T extends CustomerImagingPhilipPickFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.customer.CustomerImagingPhilipPickFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._appt = (Appointment) H.getSerializable(state, "_appt");
    target._patient = (Patient) H.getSerializable(state, "_patient");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "_appt", target._appt);
    H.putSerializable(state, "_patient", target._patient);
  }
}
