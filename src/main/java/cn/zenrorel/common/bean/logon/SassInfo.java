/*
 * Holds a token, a user list and a list of inviting members; getters return and setters store the
 * list references as given.
 */
package cn.zenrorel.common.bean.logon;

import cn.zenrorel.common.bean.BaseBean;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.staff.Member;

import java.util.ArrayList;
import java.util.List;

public class SassInfo extends BaseBean{


    private String sassToken;
    /**
     * Starts as an empty list, so getUsers gives non-null until setUsers passes null.
     */
    private List<SassUser> users=new ArrayList<SassUser>();

    /**
     * No initializer, so getInvitings returns null until set.
     */
    private List<Member> invitings;



    public String getSassToken() {
        return sassToken;
    }
    public void setSassToken(String sassToken) {
        this.sassToken = sassToken;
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
