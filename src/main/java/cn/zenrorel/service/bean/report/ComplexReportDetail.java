/*
 * Holds the combined report summary: planned and actual sums, charge count and unit price. It also
 * holds per-group distribution lists and a performance ranking.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;

public class ComplexReportDetail extends BaseBean {
    public double detailPlanSum;
    public double detailActualSum;
    public int chargeCount;
    public double unitPrice;

    public ArrayList<DistributionDataMto> superItemTypeDistributionAmountData;
    public ArrayList<DistributionDataMto> officeData;
    public ArrayList<DistributionDataMto> doctorData;
    public ArrayList<DistributionDataMto> nurseData;
    public ArrayList<DistributionDataMto> consultantData;
    public ArrayList<DistributionDataMto> doctorAssistantData;
    public ArrayList<DistributionDataMto> firstVisitData;
    public RankBean performanceRanking;

    /**
     * RankBean is a non-static inner class, so creating one in code needs an enclosing
     * ComplexReportDetail instance.
     */
    public class RankBean extends BaseBean {
        public int planPriceRank;
        public int actualPriceRank;
    }
}
