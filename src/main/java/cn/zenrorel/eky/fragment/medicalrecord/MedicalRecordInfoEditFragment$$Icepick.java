/*
 * Copies the fragment's four state fields into a saved-state Bundle and back, through a helper
 * that adds a fixed prefix to each key, so the title, edit type, text and record survive the
 * fragment being recreated.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.os.Bundle;

import cn.zenrorel.service.bean.Record;

import icepick.Injector;

public class MedicalRecordInfoEditFragment$$Icepick<T extends MedicalRecordInfoEditFragment>
		extends Injector.Object<T> {
	private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.medicalrecord.MedicalRecordInfoEditFragment$$Icepick.");

	@Override public void restore(T target, Bundle state) {
		// With no bundle nothing is read, and the fields keep whatever values they already hold.
		if (state == null) return;
		target._title = H.getString(state, "_title");
		target.editType = H.getInt(state, "editType");
		target._contentInfo = H.getString(state, "_contentInfo");
		target._record = (Record) H.getSerializable(state, "_record");
		super.restore(target, state);
	}

	@Override public void save(T target, Bundle state) {
		super.save(target, state);
		H.putString(state, "_title", target._title);
		H.putInt(state, "editType", target.editType);
		H.putString(state, "_contentInfo", target._contentInfo);
		H.putSerializable(state, "_record", target._record);
	}
}
