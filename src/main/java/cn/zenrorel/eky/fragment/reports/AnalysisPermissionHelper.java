/*
 * Builds a static bit mask of the current user's report permissions and answers whether the
 * company business report may be shown. update resets the mask and rebuilds it from the user's
 * permissions. canShowCompanyBusinessReport reads whatever mask the last update call left, which
 * is 0 before any update.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

public class AnalysisPermissionHelper {
    public static final int PERMISSION_APPOINTMENT_ANALYSIS = 1;
    public static final int PERMISSION_APPOINTMENT_TREND = 1 << 1;

    /**
     * Each SHOW_ mask pairs two bits, and a group counts only when both of its bits are set.
     */
    public static final int SHOW_COMPANY_APPOINTMENT = PERMISSION_APPOINTMENT_ANALYSIS | PERMISSION_APPOINTMENT_TREND;

    public static final int PERMISSION_PATIENT_ANALYSIS = 1 << 2;
    public static final int PERMISSION_NEW_PATIENT = 1 << 3;

    public static final int SHOW_COMPANY_PATIENT = PERMISSION_NEW_PATIENT | PERMISSION_PATIENT_ANALYSIS;

    public static final int PERMISSION_FINANCE_ANALYSIS = 1 << 4;
    public static final int PERMISSION_FINANCE_TREND = 1 << 5;

    public static final int SHOW_COMPANY_FINANCE = PERMISSION_FINANCE_ANALYSIS | PERMISSION_FINANCE_TREND;

    public static int permissionFlag;

    /**
     * For example, flag 3 (both appointment bits) returns true. Flag 21 (bits 0, 2 and 4) has one
     * bit from each pair, so it returns false.
     */
    public static boolean canShowCompanyBusinessReport() {
        return (((permissionFlag & SHOW_COMPANY_APPOINTMENT) == SHOW_COMPANY_APPOINTMENT) ||
                (permissionFlag & SHOW_COMPANY_PATIENT) == SHOW_COMPANY_PATIENT ||
                (permissionFlag & SHOW_COMPANY_FINANCE) == SHOW_COMPANY_FINANCE);
    }

    public static void update(Context context) {
        // Starts from zero so that permissions the user no longer has are cleared.
        permissionFlag = 0;
        ValidateUtil validateUtil = ValidateUtil.getInstance(context);
        String type = Session.getInstance(context).getSassUser().getType();
        boolean saas = TextUtils.equals(type,"saas");
        if (validateUtil.isHasPermission("operation.apptAnalysis", false)) {
            permissionFlag |= PERMISSION_APPOINTMENT_ANALYSIS;
        }
        if (validateUtil.isHasPermission("tenantReport.apptTrend", false)) {
            permissionFlag |= PERMISSION_APPOINTMENT_TREND;
        }

        if (validateUtil.isHasPermission("operation.patienttAnalysis", false)) {
            permissionFlag |= PERMISSION_PATIENT_ANALYSIS;
        }
        if (validateUtil.isHasPermission("tenantReport.newPatients", false)) {
            permissionFlag |= PERMISSION_NEW_PATIENT;
        }

        // Finance analysis also requires the user type to be exactly "saas". TextUtils.equals
        // returns false for a null type, so the bit is not set in that case.
        if (validateUtil.isHasPermission("operation.amounttAnalysis", false) && saas) {
            permissionFlag |= PERMISSION_FINANCE_ANALYSIS;
        }
        if (validateUtil.isHasPermission("tenantReport.incomeTrend", false)) {
            permissionFlag |= PERMISSION_FINANCE_TREND;
        }
    }
}
