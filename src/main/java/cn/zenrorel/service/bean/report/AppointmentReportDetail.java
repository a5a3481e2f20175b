/*
 * Holds the appointment report summary: a total count, three rates, and five breakdown lists of
 * CommonDataMto entries, each of which may carry nested child entries.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;

public class AppointmentReportDetail extends BaseBean {
    public int appointmentTotalCount;
    public double appointmentRate;
    public double examineRate;
    public double chargeRate;
    public ArrayList<CommonDataMto> superSourceData;
    public ArrayList<CommonDataMto> officeData;
    public ArrayList<CommonDataMto> firstVisitData;
    public ArrayList<CommonDataMto> doctorData;
    public ArrayList<CommonDataMto> chargeItemData;
}
