/*
 * Writes the fragment's chosen office index into a Bundle and reads it back, chaining to the
 * parent injector.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import icepick.Injector;

/**
 * This codes are generated automatically. Do not modify!
 */

public class ChooseClinicFragment$$Icepick<T extends cn.zenrorel.eky.fragment.ChooseClinicFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.ChooseClinicFragment$$Icepick.");

  public void restore(T target, Bundle state) {
    // With no saved Bundle the field keeps its initial value of -1, and the parent restore is
    // skipped as well.
    if (state == null) return;
    target._chosenOfficeIndex = H.getInt(state, "_chosenOfficeIndex");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_chosenOfficeIndex", target._chosenOfficeIndex);
  }

}
