/*
 * Wrapper exposing one complex report detail under the field data.
 */
package cn.zenrorel.common.bean.report;

import cn.zenrorel.common.bean.BaseBean;

public class ComplexReportDetailData extends BaseBean{

    public ComplexReportDetail data;

}
