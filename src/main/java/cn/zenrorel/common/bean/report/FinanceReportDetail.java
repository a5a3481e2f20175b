/*
 * Finance report detail: charge rate, recharge and overdue figures, plan and actual sums, and
 * name-value breakdowns by office, doctor, first visit, source, item type and pay type.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

import java.util.ArrayList;

/**
 * 财务统计报表详情数据样本类
 *
 */
public class FinanceReportDetail extends BaseBean {

    public double chargeRate;

    public ArrayList<CommonDataMto> officeData;

    public ArrayList<CommonDataMto> doctorData;

    public ArrayList<CommonDataMto> firstVisitData;

    public ArrayList<CommonDataMto> superSourceData;

    public ArrayList<CommonDataMto> superItemTypeDistributionAmountData;

    public double rechargeBalance;

    public double overDueVariableAmount;

    public double rechargeVariableAmount;

    public double detailActualSum;

    public double detailPlanSum;

    public ArrayList<CommonDataMto> payTypeData;

}
