package cn.zenrorel.agenda.mvp.view;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Memo;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.Schedule;
import cn.zenrorel.service.bean.medal.Medal;
import cn.zenrorel.service.mvp.View;

import java.util.HashMap;
import java.util.List;

/**
 * 日程视图层的接口
 */
public interface ViewAgenda extends View {

    /**
     * 日程被预约的接口
     * @param appts
     * @param goDates
     */
    void responseAppts(List<Integer> goDates, List<Appointment> appts);
    
    /**
     * 获得预约分页的接口
     * @param appt
     */
    void responsePaddingAppts(List<Appointment> appt);

    /**
     * 返回用户详情的接口
     * @param doctor
     */
    void responseProvider(Doctor doctor);

    /**
     * 返回预约信息的接口
     * @param oldAppt
     * @param newAppt
     */
    void responseAppt(Appointment oldAppt, Appointment newAppt);

    /**
     * 返回预约列表的接口
     * @param dateInt
     * @param schedule
     */
    void responseSchedule(int dateInt, List<Schedule> schedule);
    
    /**
     * 获得预约备注的接口
     * @param memo
     * @param format
     * @param isOrigin
     */
    void responseMemoDetail(Memo memo, String format, String isOrigin);

    /**
     * 返回修改状态后的预约
     * @param mapStats
     */
    void responseModifyStatus(Appointment mapStats);

    /**
     * 返回预约统计
     * @param mapStats
     */
    void responseApptsStats(HashMap<String, String> mapStats);

    /**
     * 返回是否是有效的预约的接口
     * @param isInvalid
     */
    void responseInvalidSchedule(boolean isInvalid);

    /**
     * 返回是否删除的接口
     * @param isDelete
     */
    void responseDelete(boolean isDelete);

    /**
     * 医院勋章的接口
     * @param medals
     */
    void responseMedals(ResponseData<PageWrap<Medal>> medals);

    /**
     * 关闭勋章弹窗
     * @param pop
     */
    void closeMedalPopOut(ResponseData pop);
}
