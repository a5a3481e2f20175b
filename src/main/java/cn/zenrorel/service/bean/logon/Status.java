/*
 * Holds a user's status flags: certification state and password-set flag, both settable, plus a
 * read-only profile completeness value.
 */
package cn.zenrorel.service.bean.logon;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 用户状态；certification为认证状态（none、pending、passed、rejected）
 */
public class Status extends BaseBean {

    private String certification;
    private String profile;//资料是否完整，如"incomplete"
    private boolean passwordSet;

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getProfile() {
        return profile;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public void setPasswordSet(boolean passwordSet) {
        this.passwordSet = passwordSet;
    }
}
