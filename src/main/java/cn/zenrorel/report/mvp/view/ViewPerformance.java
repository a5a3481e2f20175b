/*
 * Callback that hands a loaded PerformanceData result to the view.
 */
package cn.zenrorel.report.mvp.view;

import cn.zenrorel.report.bean.PerformanceData;
import cn.zenrorel.service.mvp.View;

public interface ViewPerformance extends View {
    void responseData(PerformanceData data);
}
