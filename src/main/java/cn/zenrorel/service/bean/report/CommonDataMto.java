/*
 * A generic name and count node used by the report breakdowns, which can nest child nodes of its
 * own type and sorts by count.
 */
package cn.zenrorel.service.bean.report;

import cn.zenrorel.service.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonDataMto extends BaseBean implements Comparable<CommonDataMto> {
    public CommonDataMto(List<CommonDataMto> child, float count, String name) {
        this.child = child;
        this.count = count;
        this.name = name;
    }

    /**
     * Leaves child null, so callers must check it before iterating.
     */
    public CommonDataMto(float count, String name) {
        this.count = count;
        this.name = name;
    }

    public CommonDataMto() {
    }

    /**
     * Gson fills count from any of these keys, so one class reads counts, amounts and prices
     * alike; child and name work the same way.
     */
    @SerializedName(alternate = {"totalCount", "totalActualPriceAmount", "actualPrice"}, value = "count")
    public float count;
	@SerializedName(alternate = {"sourceTypeData", "detailItemTypeDistributionAmountData"}, value = "child")
    public List<CommonDataMto> child;
	@SerializedName(alternate = {"patientName"}, value = "name")
    public String name;
	
    @Override
    public int compareTo(CommonDataMto another) {
        if (count > another.count) {
            return 1;
        } else if (count == another.count) {
            return 0;
        } else {
            return -1;
        }
    }
}
