/*
 * Appointment report detail: three rates, a total count, and name-value breakdown lists by office,
 * doctor, first visit, charge item and source.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

import java.util.ArrayList;

/**
 * 预约统计报表详情数据样本类
 *
 */
public class AppointmentReportDetail extends BaseBean {

    public double appointmentRate;

    public ArrayList<CommonDataMto> officeData;

    public ArrayList<CommonDataMto> doctorData;

    public ArrayList<CommonDataMto> firstVisitData;

    public double chargeRate;

    public ArrayList<CommonDataMto> chargeItemData;

    public double examineRate;

    public int appointmentTotalCount;

    public ArrayList<CommonDataMto> superSourceData;


}
