/*
 * Holds SQLite table names as constants; ContentProviderImpl passes FAV as both the read table and
 * the write table for the Fav URIs.
 */
package cn.zenrorel.eky.model;

public class Tables {
    public static final String APPOINTMENTS = "appointments";
    public static final String APPOINTMENTS_DETAIL = "appointments_detail";
    public static final String APPOINTMENT_OPERATIONS = "appointmentOperations";

    public static final String OPERATIONS = "operations";

    public static final String FAV = "fav";

    public static final String CUSTOMERS = "customers";
}
