/*
 * View callbacks that receive a loaded memo's detail and whether the schedule is invalid.
 */
package cn.zenrorel.agenda.mvp.view;

import cn.zenrorel.service.bean.Memo;
import cn.zenrorel.service.mvp.View;

/**
 * 预约详情的View层的抽象接口
 *
 */
public interface ViewScheduleDetail extends View {
    void responseDetail(Memo memo);

    void responseInvalidSchedule(boolean isInvalid);
}
