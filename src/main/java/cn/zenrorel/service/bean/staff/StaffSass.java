/*
 * Keeps a list of SassUser entries behind a getter and setter. The setter stores the given list
 * itself, so later changes to it show through.
 */
package cn.zenrorel.service.bean.staff;

import cn.zenrorel.service.bean.BaseBean;
import cn.zenrorel.service.bean.SassUser;

import java.util.ArrayList;

/**
 * 诊所端员工用户
 */
public class StaffSass extends BaseBean {
    private ArrayList<SassUser> saas;

    public ArrayList<SassUser> getSaas() {
        return saas;
    }

    public void setSaas(ArrayList<SassUser> saas) {
        this.saas = saas;
    }
}
