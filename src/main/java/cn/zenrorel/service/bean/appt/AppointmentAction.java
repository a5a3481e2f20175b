/*
 * An appointment state code and name, with a flag for whether that state is enabled.
 */
package cn.zenrorel.service.bean.appt;

import cn.zenrorel.service.bean.BaseBean;

public class AppointmentAction extends BaseBean {

    public int stateCode;
    public String stateName;
    public boolean isEnable;

}
