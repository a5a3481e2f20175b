/*
 * Saves the activity's appointment, delete flag and placeholder resource into a Bundle under
 * class-prefixed keys and reads them back on restore. Restore does nothing for a null bundle, and
 * both methods also pass through the superclass injector.
 */
package cn.zenrorel.eky;

import android.os.Bundle;

import cn.zenrorel.service.bean.Appointment;

import icepick.Injector;

public class ImagePreviewActivity$$Icepick<T extends cn.zenrorel.eky.ImagePreviewActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.ImagePreviewActivity$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._appt = (Appointment) H.getSerializable(state, "_appt");
    target.isDelete = H.getBoolean(state, "isDelete");
    target._placeHolder = H.getInt(state, "_placeHolder");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "_appt", target._appt);
    H.putBoolean(state, "isDelete", target.isDelete);
    H.putInt(state, "_placeHolder", target._placeHolder);
  }
}
