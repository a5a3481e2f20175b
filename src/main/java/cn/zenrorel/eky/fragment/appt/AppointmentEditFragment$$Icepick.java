/*
 * Saves and restores thirteen fields of the appointment edit fragment in a Bundle, so picks and
 * selections survive recreation. Each value is stored under its field name behind the helper's
 * class-name prefix. Primitives and strings use typed put/get calls, while the date, office and
 * doctor objects go through the serializable route and so must be Serializable. Save and restore
 * must list the same keys with matching types.
 */
package cn.zenrorel.eky.fragment.appt;

import android.os.Bundle;

import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;

import icepick.Injector;

import java.util.Date;

public class AppointmentEditFragment$$Icepick<T extends AppointmentEditFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.appt.AppointmentEditFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // Without a bundle the fields keep their current values, and the superclass restore is skipped
    // as well.
    if (state == null) {
      return;
    }
    target._pickedStartTime = (Date) H.getSerializable(state, "_pickedStartTime");
    target._pickedDurationInMinutes = H.getInt(state, "_pickedDurationInMinutes");
    target._pickedRoomId = H.getLong(state, "_pickedRoomId");
    target._changed = H.getBoolean(state, "_changed");
    target._type = H.getInt(state, "_type");
    target._assistantId = H.getLong(state, "_assistantId");
    target._assistantName = H.getString(state, "_assistantName");
    target._consultantId = H.getLong(state, "_consultantId");
    target._consultantName = H.getString(state, "_consultantName");
    target._selectOffice = (Office) H.getSerializable(state, "_selectOffice");
    target._selectDoctor = (Doctor) H.getSerializable(state, "_selectDoctor");
    target._isPending = H.getBoolean(state, "_isPending");
    target._provider = (Doctor) H.getSerializable(state, "_provider");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Superclass state is written first on save and restored last on restore.
    super.save(target, state);
    H.putSerializable(state, "_pickedStartTime", target._pickedStartTime);
    H.putInt(state, "_pickedDurationInMinutes", target._pickedDurationInMinutes);
    H.putLong(state, "_pickedRoomId", target._pickedRoomId);
    H.putBoolean(state, "_changed", target._changed);
    H.putInt(state, "_type", target._type);
    H.putLong(state, "_assistantId", target._assistantId);
    H.putString(state, "_assistantName", target._assistantName);
    H.putLong(state, "_consultantId", target._consultantId);
    H.putString(state, "_consultantName", target._consultantName);
    H.putSerializable(state, "_selectOffice", target._selectOffice);
    H.putSerializable(state, "_selectDoctor", target._selectDoctor);
    H.putBoolean(state, "_isPending", target._isPending);
    H.putSerializable(state, "_provider", target._provider);
  }
}
