/*
 * Holds the finance report summary: planned and actual sums, charge rate, cash flow, and recharge
 * and overdue figures. It also holds six CommonDataMto breakdown lists.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;

public class FinanceReportDetail extends BaseBean {
    public double detailPlanSum;
    public double detailActualSum;
    public double chargeRate;
    public double cashFlowSum;
    public double rechargeBalance;
    public double rechargeVariableAmount;
    public double overDueVariableAmount;

    /**
     * These lists start null, unlike in ComplexSplitReportDetail, so a missing list stays null.
     */
    public ArrayList<CommonDataMto> superItemTypeDistributionAmountData;
    public ArrayList<CommonDataMto> officeData;
	public ArrayList<CommonDataMto> superSourceData;
    public ArrayList<CommonDataMto> firstVisitData;
    public ArrayList<CommonDataMto> doctorData;
    public ArrayList<CommonDataMto> payTypeData;
	
}
