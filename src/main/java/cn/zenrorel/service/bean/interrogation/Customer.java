/*
 * Read-only details of the patient in a consultation: name, avatar, mobile number and a note.
 */
package cn.zenrorel.service.bean.interrogation;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 问诊的用户
 */
public class Customer extends BaseBean {

    private String name;
    private String avatar;
    private String mobile;
    private String note;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNote() {
        return note;
    }
}
