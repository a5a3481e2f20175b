/*
 * Saves and restores the fragment's @State fields (image path, appointment list, category id,
 * selected and current appointment, picked file paths and patient) through a Bundle, so they
 * survive the fragment being recreated. Each field is stored under its own name. restore returns
 * at once on a null Bundle and leaves every field untouched. save writes the parent's fields
 * first, and restore reads them last.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Patient;

import icepick.Injector;

import java.util.ArrayList;

public class UploadImagingFragment$$Icepick<T extends UploadImagingFragment> extends Injector.Object<T> {
  /**
   * Every key is prefixed with this class name, so these entries cannot clash with other keys in
   * the same Bundle.
   */
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.UploadImagingFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so nothing is overwritten.
    if (state == null) return;
    target._imagePath = H.getString(state, "_imagePath");
    target._appointments = (ArrayList<Appointment>) H.getSerializable(state, "_appointments");
    target._categrayId = H.getInt(state, "_categrayId");
    target._selectAppt = (Appointment) H.getSerializable(state, "_selectAppt");
    target._filePaths = H.getStringArrayList(state, "_filePaths");
    target._appt = (Appointment) H.getSerializable(state, "_appt");
    target._patient = (Patient) H.getSerializable(state, "_patient");
    // The parent's state is restored after this class's fields, while save writes it before them.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_imagePath", target._imagePath);
    H.putSerializable(state, "_appointments", target._appointments);
    H.putInt(state, "_categrayId", target._categrayId);
    H.putSerializable(state, "_selectAppt", target._selectAppt);
    H.putStringArrayList(state, "_filePaths", target._filePaths);
    H.putSerializable(state, "_appt", target._appt);
    H.putSerializable(state, "_patient", target._patient);
  }
}
