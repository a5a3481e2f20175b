/*
 * Holds one dental lab order behind plain getters and setters: its number, patient, private id,
 * submit time, dealer, disabled flag, product items and displayed status.
 */
package cn.zenrorel.service.bean.dentallab;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class DentalLabOrder extends BaseBean {

    private String orderNo;
    private String patientName;
    private String privateId;
    private String submitTime;
    private String dealer;
    /**
     * The accessors are isDisabled() and setDisabled(), so by JavaBeans naming the property reads
     * as disabled while the field keeps the is prefix.
     */
    private boolean isDisabled;
    /**
     * setItems stores the caller's list reference, so later changes to that list show through
     * getItems.
     */
    private List<DentalLabProductItem> items;
    /**
     * Holds the same DentalLabStatus type that DentalLabStatusConfig lists per office.
     */
    private DentalLabStatus orderStatusDisplay;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPrivateId() {
        return privateId;
    }

    public void setPrivateId(String privateId) {
        this.privateId = privateId;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public List<DentalLabProductItem> getItems() {
        return items;
    }

    public void setItems(List<DentalLabProductItem> items) {
        this.items = items;
    }

    public DentalLabStatus getOrderStatusDisplay() {
        return orderStatusDisplay;
    }

    public void setOrderStatusDisplay(DentalLabStatus orderStatusDisplay) {
        this.orderStatusDisplay = orderStatusDisplay;
    }

}
