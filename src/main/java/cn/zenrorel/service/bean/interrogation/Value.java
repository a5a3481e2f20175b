/*
 * Read-only content of a certification change notice: the new state and the tenant id it applies
 * to.
 */
package cn.zenrorel.service.bean.interrogation;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 认证状态变更通知的内容
 */
public class Value extends BaseBean {

    private String state;
    private String tenantId;

    public String getState() {
        return state;
    }

    public String getTenantId() {
        return tenantId;
    }
}
