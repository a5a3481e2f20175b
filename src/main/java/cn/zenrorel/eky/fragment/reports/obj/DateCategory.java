/*
 * Time granularities a report can be grouped by, from day to year.
 */
package cn.zenrorel.eky.fragment.reports.obj;

public enum DateCategory {
    DAY(),
    /**
     * 按周统计
     */
    WEEK(),
    /**
     * 按月统计
     */
    MONTH(),
    /**
     * 按季度统计
     */
    QUARTER(),
    /**
     * 按年统计
     */

    YEAR();
}
