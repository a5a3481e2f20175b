/*
 * Saves and restores the fragment's selected appointment, record index, appointment id, patient id
 * and has-record flag through a Bundle, using Icepick's Injector and its helper for the key
 * prefix.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.os.Bundle;

import cn.zenrorel.service.bean.Appointment;

import icepick.Injector;

public class CustomerDetailViewMedicalRecordFragment$$Icepick<T extends cn.zenrorel.eky.fragment.medicalrecord.CustomerDetailViewMedicalRecordFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.medicalrecord.CustomerDetailViewMedicalRecordFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle leaves every field unchanged, so a first launch keeps the values set in
    // onCreate.
    if (state == null) return;
    target._appt = (Appointment) H.getSerializable(state, "_appt");
    target._currentMedicalIndex = H.getInt(state, "_currentMedicalIndex");
    target._currentApptId = H.getLong(state, "_currentApptId");
    target._patientId = H.getLong(state, "_patientId");
    target._hasMedical = H.getBoolean(state, "_hasMedical");
    // The parent injector restores its own fields after this class's fields are set.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The parent injector saves first, and this class then adds its own entries to the same
    // Bundle.
    super.save(target, state);
    H.putSerializable(state, "_appt", target._appt);
    H.putInt(state, "_currentMedicalIndex", target._currentMedicalIndex);
    H.putLong(state, "_currentApptId", target._currentApptId);
    H.putLong(state, "_patientId", target._patientId);
    H.putBoolean(state, "_hasMedical", target._hasMedical);
  }
}
