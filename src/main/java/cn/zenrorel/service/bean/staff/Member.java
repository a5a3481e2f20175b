/*
 * Organisation member with id, name, phone, membership status and tenant id and name. Name, phone
 * and tenant id can be set; status, id and tenant name are read-only.
 */
package cn.zenrorel.service.bean.staff;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 机构成员；status为join、inviting、left、rejected
 */
public class Member extends BaseBean {

    private String id;
    private String name;
    private String phone;
    private String status;
    private String tenantId;
    private String tenantName;
    /**
     * These three are public fields with no accessors, so code reads and writes them directly.
     */
    public String account;
    public String source;
    public String tenantUserId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }
}
