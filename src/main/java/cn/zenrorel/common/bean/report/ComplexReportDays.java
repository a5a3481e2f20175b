/*
 * Wraps the list of per-day complex report amounts under data.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

import java.util.ArrayList;

public class ComplexReportDays extends BaseBean{

    public ArrayList<ComplexReportPerDay> data;

}
