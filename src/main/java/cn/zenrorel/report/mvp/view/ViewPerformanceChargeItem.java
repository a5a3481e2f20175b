/*
 * Callback that hands a loaded ChargeItem result to the view.
 */
package cn.zenrorel.report.mvp.view;

import cn.zenrorel.report.bean.ChargeItem;
import cn.zenrorel.service.mvp.View;

public interface ViewPerformanceChargeItem extends View {
    void responseData(ChargeItem data);
}
