/*
 * Holds the SaaS side of a login: a token, the users list and a list of members kept as invitings.
 */
package cn.zenrorel.service.bean.logon;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.staff.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * @desction：Sass登录用户集合
 */
public class SassInfo extends BaseBean {
    private String saasToken;
    /**
     * users starts as an empty list, so getUsers returns a list until setUsers is given null;
     * invitings has no default and stays null until set.
     */
    private List<SassUser> users = new ArrayList<>();

    private List<Member> invitings;

    public String getSassToken() {
        return saasToken;
    }

    public void setSassToken(String saasToken) {
        this.saasToken = saasToken;
    }

    public List<SassUser> getUsers() {
        return users;
    }

    public void setUsers(List<SassUser> users) {
        this.users = users;
    }

    public List<Member> getInvitings() {
        return invitings;
    }

    public void setInvitings(List<Member> invitings) {
        this.invitings = invitings;
    }
}
