/*
 * Copies the fragment's @State fields into a Bundle and back. save writes the parent's state first
 * and then each field under a key named after it. restore casts each value back to its field's
 * type, so the Date, Followup and Doctor values must stay Serializable.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Followup;

import icepick.Injector;

import java.util.Date;

public class ReviewEditFragment$$Icepick<T extends ReviewEditFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.ReviewEditFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so every field, and the parent's state, keeps its
    // current value.
    if (state == null) return;
    target._pickedDate = (Date) H.getSerializable(state, "_pickedDate");
    target._pickedApptId = H.getLong(state, "_pickedApptId");
    target._activityTitle = H.getString(state, "_activityTitle");
    target._changed = H.getBoolean(state, "_changed");
    target._isEdit = H.getBoolean(state, "_isEdit");
    target._followup = (Followup) H.getSerializable(state, "_followup");
    target._provider = (Doctor) H.getSerializable(state, "_provider");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "_pickedDate", target._pickedDate);
    H.putLong(state, "_pickedApptId", target._pickedApptId);
    H.putString(state, "_activityTitle", target._activityTitle);
    H.putBoolean(state, "_changed", target._changed);
    H.putBoolean(state, "_isEdit", target._isEdit);
    H.putSerializable(state, "_followup", target._followup);
    H.putSerializable(state, "_provider", target._provider);
  }
}
