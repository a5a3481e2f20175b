/*
 * Holds the patient report summary: a patient count, three percentages, and seven CommonDataMto
 * breakdown lists.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;

public class PatientReportDetail extends BaseBean {
    public int patientCount;
    public double membershipPatientPercentage;
    public double overDuePatientPercentage;
    public double femalePercentage;


    public ArrayList<CommonDataMto> superSourceData;
	public ArrayList<CommonDataMto> officeData;
	public ArrayList<CommonDataMto> ageData;
    public ArrayList<CommonDataMto> tagData;
    public ArrayList<CommonDataMto> membershipTypeData;
	/**
	 * The two top-ten lists hold no size limit of their own; their length is whatever the lists
	 * contain.
	 */
	public ArrayList<CommonDataMto> refereeTopTenData;
    public ArrayList<CommonDataMto> chargeAmountTopTenData;
	

}
