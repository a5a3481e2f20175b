/*
 * Callback that hands a loaded AdvanceData result to the view.
 */
package cn.zenrorel.report.mvp.view;

import cn.zenrorel.report.bean.AdvanceData;
import cn.zenrorel.service.mvp.View;

public interface ViewAdvanceMain extends View {
    void responseAdvance(AdvanceData data);
}
