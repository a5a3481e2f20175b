/*
 * Holds a combined report split into CommonDataMto breakdown lists, plus one money value and one
 * rank.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;

public class ComplexSplitReportDetail extends BaseBean {
    /**
     * Each list starts empty rather than null, so callers can add to it or loop over it without a
     * null check.
     */
    public ArrayList<CommonDataMto> officeData = new ArrayList<>();
    public ArrayList<CommonDataMto> doctorData = new ArrayList<>();
    public ArrayList<CommonDataMto> nurseData = new ArrayList<>();
    public ArrayList<CommonDataMto> consultantData = new ArrayList<>();
    public ArrayList<CommonDataMto> doctorAssistantData = new ArrayList<>();
    public ArrayList<CommonDataMto> firstVisitData = new ArrayList<>();
    public ArrayList<CommonDataMto> superItemTypeDistributionAmountData = new ArrayList<>();
    public double money;
    public int rank;
}
