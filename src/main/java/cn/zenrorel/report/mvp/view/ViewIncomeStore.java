/*
 * Callback that delivers income to the view as a list of per-office records.
 */
package cn.zenrorel.report.mvp.view;

import cn.zenrorel.report.bean.OfficeData;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface ViewIncomeStore extends View {
    void responseIncome(List<OfficeData> list);
}
