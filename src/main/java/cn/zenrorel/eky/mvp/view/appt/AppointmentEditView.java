/*
 * View callback for appointment editing that receives the default check-in type.
 */
package cn.zenrorel.eky.mvp.view.appt;

import cn.zenrorel.service.mvp.View;

public interface AppointmentEditView extends View{
    void responseDefaultCheckInType(String data);//获取默认签到方式回调
}
