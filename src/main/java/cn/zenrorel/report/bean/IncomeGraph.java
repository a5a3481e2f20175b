/*
 * Per-date income rows plus two average prices, one by visit and one by person.
 */
package cn.zenrorel.report.bean;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class IncomeGraph extends BaseBean {
    public List<CommonData> items;
    public double priceByVisit;
    public double priceByPerson;
}
