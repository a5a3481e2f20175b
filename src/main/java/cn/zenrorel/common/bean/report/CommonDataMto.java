/*
 * Name-count pair with optional children, shared by report breakdowns; Gson serialized names let
 * several JSON keys fill one field.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 通用的对应数据样本类：名称与数值
 *
 */
public class CommonDataMto extends BaseBean implements Comparable<CommonDataMto> {
    /**
     * Gson reads this from child or either alternate key; output uses child.
     */
    @SerializedName(alternate = {"sourceTypeData","detailItemTypeDistributionAmountData"},value = "child")
    public List<CommonDataMto> child;
    /**
     * Any of these keys fills count, so totalCount 12 becomes 12.0.
     */
    @SerializedName(alternate = {"totalCount","totalActualPriceAmount","actualPrice"},value = "count")
    public float count;
    @SerializedName(alternate = {"patientName"},value = "name")
    public String name;

    public CommonDataMto(List<CommonDataMto> child, float count, String name) {
        this.child = child;
        this.count = count;
        this.name = name;
    }

    public CommonDataMto(float count, String name) {
        this.count = count;
        this.name = name;
    }

    public CommonDataMto() {
    }

    @Override
    public int compareTo(CommonDataMto another) {
        // Orders ascending by count: 3.0 against 5.0 gives -1, equal gives 0.
        return this.count > another.count ? 1 : (this.count == another.count ? 0 : -1);
    }
}
