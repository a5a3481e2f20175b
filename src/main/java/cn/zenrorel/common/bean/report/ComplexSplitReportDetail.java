/*
 * Flattened complex report: seven name-value lists per staff or item group, one money figure and a
 * rank.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

import java.util.ArrayList;

public class ComplexSplitReportDetail extends BaseBean {
    /**
     * This list and the six below start empty rather than null, so callers can add or iterate
     * without null checks.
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
