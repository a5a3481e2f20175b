/*
 * Column names shared by the appointment contracts Appointments and AppointmentsWithDetail.
 */
package cn.zenrorel.eky.model.provider;

public interface AppointmentColumns {

    String CUSTOMER_ID = "customerId";
    String START_TIME = "startTime";
    String DURATION = "duration";
    String COMMENT = "comment";
    String IS_FIRST_TIME = "isFirstTime";
}
