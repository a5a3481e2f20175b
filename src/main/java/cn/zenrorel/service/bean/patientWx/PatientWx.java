/*
 * Read-only name of the WeChat account bound to a patient.
 */
package cn.zenrorel.service.bean.patientWx;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 患者绑定的微信
 */
public class PatientWx extends BaseBean {

    private String name;

    public String getName() {
        return name;
    }
}
