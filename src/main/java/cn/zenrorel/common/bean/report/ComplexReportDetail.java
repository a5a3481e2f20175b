/*
 * Complex report detail: plan and actual amount breakdowns by office, doctor, nurse, consultant,
 * assistant, first visit and item type, plus sums, unit price, charge count and rankings.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

import java.util.ArrayList;

public class ComplexReportDetail extends BaseBean {

    public ArrayList<DistributionDataMto> officeData;

    public ArrayList<DistributionDataMto> doctorData;

    public ArrayList<DistributionDataMto> nurseData;

    public ArrayList<DistributionDataMto> consultantData;

    public ArrayList<DistributionDataMto> doctorAssistantData;

    public ArrayList<DistributionDataMto> firstVisitData;

    public ArrayList<DistributionDataMto> superItemTypeDistributionAmountData;

    public RankBean performanceRanking;

    /**
     * Non-static inner class, so each instance needs an enclosing ComplexReportDetail; holds plan
     * and actual rank positions.
     */
    public class RankBean extends BaseBean{
        public int planPriceRank;

        public int actualPriceRank;
    }

    public double unitPrice;

    public double detailPlanSum;

    public double detailActualSum;

    public int chargeCount;


}
