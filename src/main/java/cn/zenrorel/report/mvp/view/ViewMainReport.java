/*
 * Callbacks for the main report view: one delivers an income summary, the other a list of
 * inventory records.
 */
package cn.zenrorel.report.mvp.view;

import cn.zenrorel.report.bean.IncomeSummary;
import cn.zenrorel.report.bean.Inventory;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface ViewMainReport extends View {
    void responseIncome(IncomeSummary data);

    void responseInventory(List<Inventory> list);
}
