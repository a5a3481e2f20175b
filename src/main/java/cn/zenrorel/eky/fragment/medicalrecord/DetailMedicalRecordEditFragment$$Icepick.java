/*
 * Saves and restores two fields of DetailMedicalRecordEditFragment through an Android Bundle: the
 * edited record as a Serializable and the counter _createId as an int, each under a key that
 * helper H prefixes with this class name. restore does nothing for a null bundle, and both methods
 * also run the superclass injector.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.os.Bundle;

import cn.zenrorel.service.bean.medical.MedicalRecord;

import icepick.Injector;

public class DetailMedicalRecordEditFragment$$Icepick<T extends DetailMedicalRecordEditFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.medicalrecord.DetailMedicalRecordEditFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._medicalRecord = (MedicalRecord) H.getSerializable(state, "_medicalRecord");
    target._createId = H.getInt(state, "_createId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "_medicalRecord", target._medicalRecord);
    H.putInt(state, "_createId", target._createId);
  }
}
