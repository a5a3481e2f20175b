/*
 * One named group with planned and actual price totals, which can nest more groups of the same
 * type.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;

public class DistributionDataMto extends BaseBean {
    public String name;
    public double totalPlanPriceAmount;
    public double totalActualPriceAmount;
    public ArrayList<DistributionDataMto> detailItemTypeDistributionAmountData;
}
