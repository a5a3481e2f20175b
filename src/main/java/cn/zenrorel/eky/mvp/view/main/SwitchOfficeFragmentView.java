/*
 * Callbacks for a view that receives permissions, the result of switching office wrapped in
 * ResponseData, a staff list and a list of work times, each through its own method.
 */
package cn.zenrorel.eky.mvp.view.main;

import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.mvp.View;

import java.util.List;

public interface SwitchOfficeFragmentView extends View {
    void responsePermission(List<String> permissions);
    void responseSwitchOffice(ResponseData<LoginInfo> data);
    void responseStaff(List<Doctor> staffs);
    void responseWorkTimes(List<WorkTime> workTimes);
}
