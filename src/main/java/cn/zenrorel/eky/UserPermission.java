/*
 * Grants patient contact only when the list holds exactly "patientMgmt.contact".
 */
package cn.zenrorel.eky;

import java.util.List;

public class UserPermission {

    public static boolean isPatientContactAllowed(List<String> permissions) {
        return permissions.contains("patientMgmt.contact");
    }
}
