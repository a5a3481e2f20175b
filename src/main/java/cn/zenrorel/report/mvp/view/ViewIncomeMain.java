/*
 * View callbacks that each deliver an IncomeGraph, one as general data, one as income.
 */
package cn.zenrorel.report.mvp.view;

import cn.zenrorel.report.bean.IncomeGraph;
import cn.zenrorel.service.mvp.View;

public interface ViewIncomeMain extends View {
    void responseData(IncomeGraph data);

    void responseIncome(IncomeGraph data);
}
