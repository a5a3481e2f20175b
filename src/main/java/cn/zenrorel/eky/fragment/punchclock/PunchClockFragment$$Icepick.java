/*
 * Saves the fragment's chosen office and attendance type into a Bundle and restores them. The
 * superclass saves its state first and restores its state last.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.os.Bundle;

import cn.zenrorel.service.bean.Office;

import icepick.Injector;

public class PunchClockFragment$$Icepick<T extends PunchClockFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.punchclock.PunchClockFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their current values.
    if (state == null) return;
    target.mOffice = (Office) H.getSerializable(state, "mOffice");
    target._attendanceType = H.getInt(state, "_attendanceType");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "mOffice", target.mOffice);
    H.putInt(state, "_attendanceType", target._attendanceType);
  }
}
