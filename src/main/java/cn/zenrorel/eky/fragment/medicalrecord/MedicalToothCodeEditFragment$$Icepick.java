/*
 * Saves the fragment's five state fields into a Bundle and restores them from it, each under a key
 * made from the prefix given to the helper plus the field name. restore returns at once on a null
 * bundle and casts the record back from Serializable. save calls the parent first, while restore
 * calls it last.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.os.Bundle;

import cn.zenrorel.service.bean.Record;

import icepick.Injector;

public class MedicalToothCodeEditFragment$$Icepick<T extends MedicalToothCodeEditFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.medicalrecord.MedicalToothCodeEditFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._title = H.getString(state, "_title");
    target.editType = H.getInt(state, "editType");
    target._contentInfo = H.getString(state, "_contentInfo");
    target._record = (Record) H.getSerializable(state, "_record");
    target.mStringArray = H.getStringArrayList(state, "mStringArray");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_title", target._title);
    H.putInt(state, "editType", target.editType);
    H.putString(state, "_contentInfo", target._contentInfo);
    H.putSerializable(state, "_record", target._record);
    H.putStringArrayList(state, "mStringArray", target.mStringArray);
  }
}
