/*
 * Copies four ImagingListFragment fields into and out of a Bundle so they survive recreation. save
 * writes the superclass state first and then a long, an int and two strings; restore reads the
 * same keys back. Keys in both methods must match exactly.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import icepick.Injector;

@SuppressWarnings("unchecked")
public class ImagingListFragment$$Icepick<T extends cn.zenrorel.eky.fragment.ImagingListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.ImagingListFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means a first creation, so the fields keep their defaults and super.restore is
    // skipped as well.
    if (state == null) {
      return;
    }
    target._currentPreviewImageId = H.getLong(state, "_currentPreviewImageId");
    target._requestCategoryId = H.getInt(state, "_requestCategoryId");
    target._apptJson = H.getString(state, "_apptJson");
    target._patientJson = H.getString(state, "_patientJson");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "_currentPreviewImageId", target._currentPreviewImageId);
    H.putInt(state, "_requestCategoryId", target._requestCategoryId);
    H.putString(state, "_apptJson", target._apptJson);
    H.putString(state, "_patientJson", target._patientJson);
  }
}
