/*
 * Patient report detail: patient count, overdue, female and membership percentages, and name-value
 * lists for source, top-ten charge and referee, membership type, tag, office and age.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

import java.util.ArrayList;

/**
 * 患者统计报表详情数据样本类
 */
public class PatientReportDetail extends BaseBean {

    public ArrayList<CommonDataMto> superSourceData;

    public ArrayList<CommonDataMto> chargeAmountTopTenData;

    public ArrayList<CommonDataMto> membershipTypeData;

    public ArrayList<CommonDataMto> tagData;

    public ArrayList<CommonDataMto> officeData;

    public ArrayList<CommonDataMto> refereeTopTenData;

    public ArrayList<CommonDataMto> ageData;

    public double overDuePatientPercentage;

    public double femalePercentage;

    public int patientCount;

    public double membershipPatientPercentage;
}
