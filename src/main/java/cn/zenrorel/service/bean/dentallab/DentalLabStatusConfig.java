/*
 * Pairs an office id with the list of DentalLabStatus entries configured for it, the same status
 * type a DentalLabOrder carries as its displayed status.
 */
package cn.zenrorel.service.bean.dentallab;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class DentalLabStatusConfig extends BaseBean {

    private int officeId;
    private List<DentalLabStatus> orderStatusDisplays;


    public int getOfficeId() {
        return officeId;
    }

    public void setOfficeId(int officeId) {
        this.officeId = officeId;
    }

    public List<DentalLabStatus> getOrderStatusDisplays() {
        return orderStatusDisplays;
    }

    public void setOrderStatusDisplays(List<DentalLabStatus> orderStatusDisplays) {
        this.orderStatusDisplays = orderStatusDisplays;
    }

}
