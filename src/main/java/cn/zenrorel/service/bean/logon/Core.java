/*
 * Read-only login result from the account center: an access token, a ticket and the user, which is
 * the only field with a setter.
 */
package cn.zenrorel.service.bean.logon;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 登录后的账号中心信息
 */
public class Core extends BaseBean {

    private String accessToken;
    private String ticket;
    private User user;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTicket() {
        return ticket;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
