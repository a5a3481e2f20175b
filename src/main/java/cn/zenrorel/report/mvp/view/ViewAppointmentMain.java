/*
 * View callbacks for appointments: one delivers the appointment data, the other a list of common
 * entries.
 */
package cn.zenrorel.report.mvp.view;

import cn.zenrorel.report.bean.AppointmentData;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface ViewAppointmentMain extends View {
    void responseAppointmentData(AppointmentData data);

    void responseListData(List<CommonData> data);
}
