/*
 * Name with plan and actual amounts, nesting its own type for item-type subdivisions.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

import java.util.ArrayList;

public class DistributionDataMto extends BaseBean {

    public double totalPlanPriceAmount;

    public double totalActualPriceAmount;

    public String name;

    public ArrayList<DistributionDataMto> detailItemTypeDistributionAmountData;



}
