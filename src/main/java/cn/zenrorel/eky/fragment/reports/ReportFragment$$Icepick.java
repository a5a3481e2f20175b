/*
 * Saves a ReportFragment's date selections, mode strings and permission flags into a Bundle and
 * reads them back, so they survive when the fragment is recreated. Save and restore must use the
 * same key and the same type for each field.
 */
package cn.zenrorel.eky.fragment.reports;

import android.os.Bundle;

import icepick.Injector;

public class ReportFragment$$Icepick<T extends cn.zenrorel.eky.fragment.reports.ReportFragment> extends Injector.Object<T> {
  /**
   * Every key goes through this helper, which is built with the class-qualified prefix, so both
   * save and restore must go through it for the keys to match.
   */
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.reports.ReportFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the field defaults set by the fragment are
    // kept.
    if (state == null) {
      return;
    }
    target._selectDayMonth = H.getInt(state, "_selectDayMonth");
    target._selectDayWeek = H.getInt(state, "_selectDayWeek");
    target._selectDayDay = H.getInt(state, "_selectDayDay");
    target._currentMode = H.getString(state, "_currentMode");
    target._currentViewMode = H.getString(state, "_currentViewMode");
    target._prermissionTenantReports = H.getBoolean(state, "_prermissionTenantReports");
    target._hasPermission = H.getBoolean(state, "_hasPermission");
    target._prermissionTenantReportsAppt = H.getBoolean(state, "_prermissionTenantReportsAppt");
    target._prermissionTenantReportsIcome = H.getBoolean(state, "_prermissionTenantReportsIcome");
    target._prermissionTenantReportsPatient = H.getBoolean(state, "_prermissionTenantReportsPatient");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_selectDayMonth", target._selectDayMonth);
    H.putInt(state, "_selectDayWeek", target._selectDayWeek);
    H.putInt(state, "_selectDayDay", target._selectDayDay);
    H.putString(state, "_currentMode", target._currentMode);
    H.putString(state, "_currentViewMode", target._currentViewMode);
    H.putBoolean(state, "_prermissionTenantReports", target._prermissionTenantReports);
    H.putBoolean(state, "_hasPermission", target._hasPermission);
    H.putBoolean(state, "_prermissionTenantReportsAppt", target._prermissionTenantReportsAppt);
    H.putBoolean(state, "_prermissionTenantReportsIcome", target._prermissionTenantReportsIcome);
    H.putBoolean(state, "_prermissionTenantReportsPatient", target._prermissionTenantReportsPatient);
  }
}
