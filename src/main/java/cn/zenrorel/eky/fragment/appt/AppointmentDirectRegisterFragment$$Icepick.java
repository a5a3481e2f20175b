/*
 * Saves the fragment's two JSON strings and its charge toggle into a Bundle, and reads them back,
 * through the Icepick helper H, using keys scoped by the class-name prefix given to H.
 */
package cn.zenrorel.eky.fragment.appt;

import android.os.Bundle;

import icepick.Injector;

public class AppointmentDirectRegisterFragment$$Icepick<T extends AppointmentDirectRegisterFragment>
    extends Injector.Object<T> {
  private static final Injector.Helper H =
      new Injector.Helper("cn.zenrorel.eky.fragment.appt.AppointmentDirectRegisterFragment$$Icepick.");

  /**
   * A null Bundle means there is no saved state, so the fields keep the values they already have.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._apptJson = H.getString(state, "_apptJson");
    target._patientJson = H.getString(state, "_patientJson");
    target._isOpenCharge = H.getBoolean(state, "_isOpenCharge");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_apptJson", target._apptJson);
    H.putString(state, "_patientJson", target._patientJson);
    H.putBoolean(state, "_isOpenCharge", target._isOpenCharge);
  }
}
