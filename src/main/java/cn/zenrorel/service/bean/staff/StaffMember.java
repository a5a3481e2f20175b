/*
 * Wraps a tenant's member list as an ArrayList that can be read or replaced.
 */
package cn.zenrorel.service.bean.staff;

import cn.zenrorel.service.bean.BaseBean;

import java.util.ArrayList;

/**
 * 机构的成员列表
 */
public class StaffMember extends BaseBean {

    private ArrayList<Member> members;

    public ArrayList<Member> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<Member> members) {
        this.members = members;
    }
}
